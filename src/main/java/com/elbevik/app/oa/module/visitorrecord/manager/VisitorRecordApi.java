/*
 * Builds the two visitor-record requests on top of the app's API root and hands them to the
 * inherited requester, which reports to the caller's callback with the body typed as
 * ResponseResult<String>. The list call is a POST carrying school, zgh, paging and search fields;
 * the detail call is a GET carrying jlid in the query string.
 */
package com.elbevik.app.oa.module.visitorrecord.manager;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.NetworkRequester;

import java.util.HashMap;

public class VisitorRecordApi extends NetworkRequester {

    /**
     * 获取登录人相应的访客列表
     */
    public void getVisitorList(String tag, String schoolNumber, String zgh, int page, String searchContent, ErrorCallback<ResponseResult<String>> callback) {
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/fkdj_getList.do";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("xxdm", schoolNumber);
        param.put("zgh", zgh);
        param.put("page", String.valueOf(page));
        // Every list page asks for 20 rows, while the page number itself comes from the caller
        // unchanged.
        param.put("perofpage", "20");
        param.put("paramValue", searchContent);
        requestPost(tag, url, param, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    /**
     * 获取访客记录详情
     */
    public void getVisitorRecordDetail(String tag, String jlid, ErrorCallback<ResponseResult<String>> callback) {
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/fkdj_getById.do?jlid=" + jlid;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }
}
