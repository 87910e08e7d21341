/*
 * Builds the URLs and parameter maps for the leave endpoints and hands each request to requestGet,
 * requestPost or upload, which it inherits from NetworkRequester; every call asks for a
 * ResponseResult<String>. Read and delete calls put every value into the query string of a GET.
 * Saving sends a parameter map plus an image list through upload, and auditing sends a parameter
 * map by POST. The class holds no fields, so calls share no state and may be made in any order,
 * and the tag and callback are passed through untouched.
 */
package com.elbevik.app.oa.module.leave.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.base.NetworkRequester;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;

import java.util.HashMap;
import java.util.List;

public class LeaveApi extends NetworkRequester {

    public void getLeaveType(String tag, String apiServer, String key, int curTime,
                             ErrorCallback<ResponseResult<String>> callback) {
        // apiServer is joined to the path with no separator added, so it must already end exactly
        // where the path starts.
        String url = apiServer + "mobile_sjjk/sjjk_listQjlx.do?xxdm=" + key;
        // The empty braces create an anonymous TypeToken subclass, which keeps the generic type
        // ResponseResult<String> available at runtime so the response can be read into it; every
        // request here uses the same pattern.
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    public void getLeaveProcess(String tag, String apiServer, String key, int curTime,
                                ErrorCallback<ResponseResult<String>> callback) {
        String url = apiServer + "mobile_sjjk/sjjk_listQjlc.do?xxdm=" + key;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    public void getLeaveRest(String tag, String apiServer, String key, String zgh, int curTime,
                             ErrorCallback<ResponseResult<String>> callback) {
        String url = apiServer + "mobile_sjjk/sjjk_cxyhtxxx.do?xxdm=" + key + "&zgh=" + zgh;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    public void getLeaveDetailOrDel(String tag, String apiServer, String uri, String key, String zgh, String jlid, int curTime,
                                    ErrorCallback<ResponseResult<String>> callback) {
        // Unlike the other GETs, the path comes from the caller, so the same xxdm, zgh and jlid
        // query can be sent to whichever endpoint uri names.
        String url = apiServer + uri + "?xxdm=" + key + "&zgh=" + zgh + "&jlid=" + jlid;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    public void getLeaveProccessMath(String tag, String apiServer, String key, String zgh, String qjlx, String kssj, String jssj, int curTime,
                                     ErrorCallback<ResponseResult<String>> callback) {
        String url = apiServer + "mobile_sjjk/qjxx_listContainQjlc.do?xxdm=" + key + "&zgh=" + zgh + "&qjlx=" + qjlx + "&qjfs=" + kssj + "&qjsj=" + jssj;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    public void getLeaveDelete(String tag, String apiServer, String key, String fjid, int curTime,
                               ErrorCallback<ResponseResult<String>> callback) {
        String url = apiServer + "mobile_sjjk/qjxx_scQjFj.do?xxdm=" + key + "&fjid=" + fjid;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    public void getLeaveSave(String tag, Context context, String apiServer, String key, String zgh,
                                    String qjlx, String qjlc, String qjsj, String qjfs, String kssj, String jssj,
                                    String qjly, String sydx, String bclx, String sffsdx, String zdshr, String txnr,
                                    String opt, List<ImageItem> list, int mType, String jlid, int mpos, ResponseCallback<ResponseResult<String>> callback) {
		// A null txnr is replaced here, so the txnr entry put into the map below is never null.
		if (txnr == null) {
			txnr = "";
		}
        final String url = apiServer + "mobile_sjjk/qjxx_saveQjxx.do";
        final HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, List<ImageItem>> files = new HashMap<String, List<ImageItem>>();
        params.put("xxdm", key);
        params.put("zgh", zgh);
        params.put("qjlx", qjlx);
        params.put("qjlc", qjlc);
        params.put("qjsj", qjsj);
        params.put("qjfs", qjfs);
        params.put("kssj", kssj);
        params.put("jssj", jssj);
        params.put("qjly", qjly);
        // sydx is sent unchanged only when StringUtils.toInt reads it as a positive number;
        // otherwise "0" is sent. For example "3" stays "3", while "0" or "-2" becomes "0".
        if (StringUtils.toInt(sydx, 0) > 0){
        	params.put("sydx", sydx);
        } else {
        	params.put("sydx", "0");
        }
        params.put("bclx", bclx);
        params.put("sffsdx", sffsdx);
        params.put("zdshr", zdshr);
        params.put("txnr", txnr);
        params.put("opt", opt);
        // jlid is left out when mType is 1 and is sent for any other mType value.
        if (mType !=1){
            params.put("jlid", jlid);
        }
        // The image list goes to upload separately from the string parameters.
        upload(tag, url, params, list, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    /**
     * 审核此流程
     *
     * @param apiServer 接口前半地址
     * @param mAuditor  审核人
     * @param mUserId   当前用户工号
     * @param mJlid     记录标识
     * @param mState    审核状态
     * @param mBzid     过程标识
     * @param mOpinion  审核意见
     * @param sffsdx    为1时一并提交提醒内容
     * @param txnr      提醒内容
     */
    public void getLeaveAudit(String tag, String apiServer, String key, LeaveAuditor mAuditor, String mUserId,
                              String mJlid, String mState, String mBzid, String mOpinion, int sffsdx, String txnr,
                              ErrorCallback<ResponseResult<String>> callback) {
        String url = apiServer + "mobile_sjjk/qjxx_saveQjsh.do";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("xxdm", key);
        // Without an auditor no zdshr key is sent at all, rather than an empty value.
        if (mAuditor != null) {
            params.put("zdshr", mAuditor.getZgh());
        }
        params.put("zgh", mUserId);
        params.put("jlid", mJlid);
        params.put("shzt", mState);
        params.put("bzid", mBzid);
        params.put("shyj", mOpinion);
        // sffsdx is always sent as its decimal text, so 1 becomes "1". txnr is added only when
        // sffsdx equals 1, so for any other value the txnr passed in is dropped.
        params.put("sffsdx", String.valueOf(sffsdx));
        if (sffsdx == 1) {
            params.put("txnr", txnr);
        }
        // Unlike the lookups, the audit goes by POST, with its values in the parameter map instead
        // of the query string.
        requestPost(tag, url, params, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    public void getLeaveAuditPeople(String tag, String apiServer, String key, String jlid, String bzid, int curTime,
                                    ErrorCallback<ResponseResult<String>> callback) {
        String url = apiServer + "mobile_sjjk/qjxx_listQjShr.do?xxdm=" + key + "&jlid=" + jlid + "&bzid=" + bzid;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }


    public void getLeaveList(String tag, String apiServer, String key, String zgh, String shzt, String shsj, int pager,
                             ErrorCallback<ResponseResult<String>> callback) {
        // The page size is fixed at 20, shzt is sent as gnmk and shsj as paramValue; for page 2
        // the query ends with "&page=2&perofpage=20".
        String url = apiServer + "mobile_sjjk/qjxx_listQjxx.do?xxdm=" + key + "&zgh=" + zgh + "&gnmk=" + shzt + "&paramValue=" + shsj + "&page=" + pager + "&perofpage=" + 20;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

}
