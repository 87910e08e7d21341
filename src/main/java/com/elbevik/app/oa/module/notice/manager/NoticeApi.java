/*
 * Builds the server calls for notices, each one a path under host + "mobile_sjjk/", so host must
 * already end with the separator the path needs. List, detail, audit-flow and auditor lookups put
 * their arguments straight into a GET query string. Audit decisions go through requestPost as a
 * form map, and applications go through upload with a map plus an optional file. Every call passes
 * the same TypeToken of ResponseResult<String> and hands back the caller's tag and listener
 * unchanged. The methods keep no state, so they can be called in any order.
 */
package com.elbevik.app.oa.module.notice.manager;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.base.NetworkRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知 API
 */
public class NoticeApi extends NetworkRequester {

    /**
     * 获取通知列表
     */
    public void getNoticeList(String tag, String host, String xxdm, String zgh, String gnmk, String paramValue, int page,
                                ErrorCallback<ResponseResult<String>> listener) {
        // Arguments are joined into the query exactly as given, so a null argument becomes the
        // text "null". Page size is fixed at 20, so page 3 ends the URL with
        // "&page=3&perofpage=20".
        String url = host + "mobile_sjjk/tzgg_listTzgg.do?xxdm=" + xxdm + "&zgh=" + zgh + "&gnmk=" + gnmk + "&paramValue=" + paramValue + "&page=" + page + "&perofpage=20";
        // The empty anonymous subclass keeps the generic type ResponseResult<String> at runtime,
        // which a plain class literal cannot carry.
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, listener);
    }

    /**
     * 通知详情
     */
    public void getNoticeDetail(String tag, String host, String xxdm, String zgh, String jlid, ErrorCallback<ResponseResult<String>> listener) {
        // The record is chosen by jlid, with xxdm and zgh sent alongside it.
        String url = host + "mobile_sjjk/tzgg_ckTzInfo.do?xxdm=" + xxdm + "&zgh=" + zgh + "&jlid=" + jlid;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, listener);
    }

    /**
     * 申请提交
     * opt 为 update 时附带 jlid
     */
    public void getApplaySubmit(String tag, String host, String xxdm, String zgh, String jsr, String tzmc, String tznr, String zdshr,
                                String jzsj, String opt, int sffsdx, String txnr, File file, String jlid, ResponseCallback<ResponseResult<String>> listener) {
        // Nothing goes in the query string here; every field is sent through paramsMap, and the
        // file goes through imgList.
        String url = host + "mobile_sjjk/tzgg_saveTzsq.do";
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        List<ImageItem> imgList = new ArrayList<ImageItem>();
        paramsMap.put("xxdm", xxdm);
        paramsMap.put("zgh", zgh);
        paramsMap.put("jsr", jsr);
        paramsMap.put("tzmc", tzmc);
        paramsMap.put("tznr", tznr);
        paramsMap.put("zdshr", zdshr);
        // When jzsj is empty the key is left out of the map entirely, instead of being sent blank.
        if (!StringUtils.isEmpty(jzsj)) {
            paramsMap.put("jzsj", jzsj);
        }
        paramsMap.put("opt", opt);
        //  是否提交
        paramsMap.put("sftj", "1");
        //  是否发送短信
        paramsMap.put("sffsdx", String.valueOf(sffsdx));
        paramsMap.put("txnr", txnr);
        // The list holds at most one item. With a null file it stays empty, but upload is still
        // called with it.
        if (file != null) {
            ImageItem imgItem = new ImageItem(file.getPath(), file.getName(), 0);
            imgItem.setCompressPath(file.getPath());
            imgList.add(imgItem);
        }
        // opt must not be null, or equals throws. jlid is sent only when opt is exactly "update",
        // so any other opt goes out with no jlid at all.
        if (opt.equals("update")) {
            paramsMap.put("jlid", jlid);
        }
        // This method takes a ResponseCallback, unlike the others, which take an ErrorCallback.
        upload(tag, url, paramsMap, imgList, new TypeToken<ResponseResult<String>>() {
        }, listener);
    }


    /**
     * 通知审核
     */
    public void getAuditSubmit(String tag, String host, String xxdm, String zgh, String jlid, String shzt,
                               String shyj, String zdshr, int sffsdx, String txnr, ErrorCallback<ResponseResult<String>> listener) {
        // Unlike the submit call, no field is optional: every argument is put in the map, nulls
        // included, and no file is sent.
        String url = host + "mobile_sjjk/tzgg_saveTzsh.do";
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("xxdm", xxdm);
        paramsMap.put("zgh", zgh);
        paramsMap.put("jlid", jlid);
        paramsMap.put("shzt", shzt);
        paramsMap.put("shyj", shyj);
        paramsMap.put("zdshr", zdshr);
        //  是否发送短信
        paramsMap.put("sffsdx", String.valueOf(sffsdx));
        paramsMap.put("txnr", txnr);
        // Sent as a form POST with the map built above.
        requestPost(tag, url, paramsMap, new TypeToken<ResponseResult<String>>() {
        }, listener);
    }

    /**
     * 通知审核流程
     */
    public void getAuditFlow(String tag, String host, String xxdm, String jlid, ErrorCallback<ResponseResult<String>> listener) {
        // The audit flow is looked up by xxdm and jlid alone; no zgh is sent.
        String url = host + "mobile_sjjk/tzgg_ckTzsqInfo.do?xxdm=" + xxdm + "&jlid=" + jlid;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, listener);
    }


    /**
     * 获取审核人列表
     */
    public void getApplayAuditor(String tag, String host, String xxdm, String bzjb, ErrorCallback<ResponseResult<String>> listener) {
        // Auditors are listed per xxdm and bzjb.
        String url = host + "mobile_sjjk/tzgg_listShr.do?xxdm=" + xxdm + "&bzjb=" + bzjb;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, listener);
    }

}
