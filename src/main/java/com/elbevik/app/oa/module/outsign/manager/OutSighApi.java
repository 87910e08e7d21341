/*
 * Builds the HTTP requests for listing, viewing, deleting and saving out-sign records and their
 * drafts and attachments, and hands them to the requestGet and upload methods inherited from
 * NetworkRequester. Every URL starts from AppUtils.getApiRoot(mContext), with mContext coming from
 * the parent class. Read and delete calls put all their values into a GET query string. The two
 * save calls gather their fields in a HashMap and pass it to upload together with the image list.
 * Each call declares ResponseResult<String> as its result type, so callers receive the payload as
 * raw text and parse it themselves.
 */
package com.elbevik.app.oa.module.outsign.manager;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.NetworkRequester;

import java.util.HashMap;
import java.util.List;

public class OutSighApi extends NetworkRequester {

    /**
     * 外勤签到列表
     *
     * @param xxdm
     * @param zgh
     * @param gnmk
     * @param paramValue
     * @param page
     */
    public void getOutSignList(String tag, String xxdm, String zgh, String gnmk, String paramValue, int page,
                               ErrorCallback<ResponseResult<String>> callback) {
        // Page size is fixed at 20 through perofpage, while page is sent exactly as given, so the
        // caller owns the numbering and decides whether counting starts at 0 or 1.
        requestGet(tag, AppUtils.getApiRoot(mContext) + "mobile_sjjk/wqqd_listWqqdWithTips.do?xxdm=" + xxdm + "&zgh=" + zgh
                        + "&gnmk=" + gnmk + "&paramValue=" + paramValue + "&page=" + page + "&perofpage=20",
                new TypeToken<ResponseResult<String>>() {
                }, callback);
    }

    /**
     * 外勤签到详情
     *
     * @param tag
     * @param qdid
     */

    public void getOutSignDetail(String tag, String xxdm, String zgh, String gnmk, String qdid,
                                 ErrorCallback<ResponseResult<String>> callback) {
        requestGet(tag, AppUtils.getApiRoot(mContext) + "mobile_sjjk/wqqd_viewWqqdDetail.do?xxdm=" + xxdm + "&zgh=" + zgh
                        + "&gnmk=" + gnmk + "&qdid=" + qdid,
                new TypeToken<ResponseResult<String>>() {
                }, callback);
    }

    /**
     * 逻辑删除某条签到
     * @param zgh
     * @param qdid
     * @param gnmk
     * @param callback
     */

    public void deleteOutSign(String tag, String zgh, String qdid, String gnmk,
                              ErrorCallback<ResponseResult<String>> callback) {
        // Unlike the other GET calls this one sends no xxdm; only zgh, qdid and gnmk identify the
        // record.
        requestGet(tag, AppUtils.getApiRoot(mContext) + "mobile_sjjk/wqqd_logicDeleteWqqd.do?zgh=" + zgh
                        + "&qdid=" + qdid + "&gnmk=" + gnmk,
                new TypeToken<ResponseResult<String>>() {
                }, callback);
    }

    /**
     * 外勤签到草稿 保存
     * @param tag
     * @param zgh
     * @param xxdm
     * @param qdid
     * @param sffsdx
     * @param dxnr
     * @param qdbt
     * @param qdnr
     * @param qddz
     * @param qdsj
     * @param zghSplit
     * @param opt
     * @param files
     * @param callback
     */
    public void saveOutSignDraft(String tag, String zgh, String xxdm, String qdid, int sffsdx, String dxnr, String qdbt, String
            qdnr, String qddz, String qdsj, String zghSplit, int opt, List<ImageItem> files, ResponseCallback<ResponseResult<String>> callback) {
        // The draft key here is zgh, while saveOutSign sends the sender as fsr. Both save methods
        // fill a fresh map on each call, so no parameters carry over between requests.
        HashMap<String, String> params = new HashMap<>();
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/wqqd_handleWqqdCg.do";
        params.put("zgh", zgh);
        params.put("xxdm", xxdm);
        params.put("qdid", qdid);
        params.put("sffsdx", String.valueOf(sffsdx));
        params.put("dxnr", dxnr);
        // An empty title is replaced by the fixed text "无主题", so qdbt is never sent blank. For
        // example, qdbt "" goes out as "无主题", while "Visit" is sent unchanged.
        params.put("qdbt", StringUtils.isEmpty(qdbt) ? "无主题" : qdbt);
        params.put("qdnr", qdnr);
        params.put("qddz", qddz);
        params.put("qdsj", qdsj);
        params.put("zghSplit", zghSplit);
        // Only 0 maps to "save"; any other value, such as 1 or -1, maps to "submit".
        params.put("opt", opt == 0 ? "save" : "submit");
        // The empty braces create an anonymous TypeToken subclass, which is how Gson keeps the
        // generic type ResponseResult<String> at runtime despite type erasure.
        upload(tag, url, params, files, new TypeToken<ResponseResult<String>>() {

        }, callback);
    }
    /**
     * Publishes an out-sign rather than a draft: sftj travels as its decimal string, and opt is
     * passed through as text instead of being mapped from an int.
     */
    public void saveOutSign(String tag, String fsr, String xxdm, String qdid, int sffsdx, String dxnr, String qdbt, String
            qdnr, String qddz, String qdsj, String zghSplit, int sftj, String action, String opt, String fjid, List<ImageItem> files, ResponseCallback<ResponseResult<String>> callback) {
        HashMap<String, String> params = new HashMap<>();
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/wqqd_saveWqqd.do";
        params.put("fsr", fsr);
        params.put("xxdm", xxdm);
        params.put("zghSplit", zghSplit);
        params.put("qdbt", StringUtils.isEmpty(qdbt) ? "无主题" : qdbt);
        params.put("qddz", qddz);
        params.put("qdsj", qdsj);
        params.put("qdnr", qdnr);
        params.put("sffsdx", String.valueOf(sffsdx));
        params.put("dxnr", dxnr);
        params.put("sftj", String.valueOf(sftj));
        //forward resend reply 的话就设置opt和qdid
        if (action.equals("forward") || action.equals("resend") || action.equals("reply")) {
            params.put("opt", opt);
            params.put("qdid", qdid);
        }
        // fjid is added only when it is non-empty, so an empty attachment id is left out of the
        // request instead of being sent blank.
        if (!StringUtils.isEmpty(fjid)) {
            params.put("fjid", fjid);
        }
        upload(tag, url, params, files, new TypeToken<ResponseResult<String>>() {

        }, callback);
    }

    /**
     * 外勤签到草稿删除
     *
     * @param tag
     * @param zgh
     * @param xxdm
     * @param qdid
     * @param callback
     */
    public void deleteOutSignDraft(String tag, String zgh, String xxdm, String qdid, ErrorCallback<ResponseResult<String>> callback) {
        // Deletes a draft through the same handleWqqdCg endpoint that saveOutSignDraft posts to,
        // told apart only by the fixed opt=delete and sent as a GET.
        requestGet(tag, AppUtils.getApiRoot(mContext) + "mobile_sjjk/wqqd_handleWqqdCg.do?zgh=" + zgh
                        + "&xxdm=" + xxdm + "&qdid=" + qdid + "&opt=" + "delete",
                new TypeToken<ResponseResult<String>>() {
                }, callback);
    }

    /**
     * 外勤签到草稿 删除附件
     *
     * @param tag
     * @param xxdm
     * @param qdid
     * @param fjid
     * @param callback
     */
    public void deleteOutSignAttachment(String tag, String xxdm, String qdid, String fjid, ErrorCallback<ResponseResult<String>> callback) {
        requestGet(tag, AppUtils.getApiRoot(mContext) + "mobile_sjjk/wqqd_scWqqdFj.do?xxdm=" + xxdm + "&qdid=" + qdid
                        + "&fjid=" + fjid,
                new TypeToken<ResponseResult<String>>() {
                }, callback);
    }

}
