/*
 * Network calls for the home frame. getMainMenus sends a GET to the menu endpoint under apiRoot,
 * with the staff number and school code as query parameters, and passes the typed result to the
 * callback.
 */
package com.elbevik.app.oa.module.frame.manager;

import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.base.NetworkRequester;
import com.google.gson.reflect.TypeToken;

/**
 * 首页接口
 */
public class FramApi extends NetworkRequester {

    /**
     * 获取当前用户有权限的模块菜单，Value为菜单的JSON数组
     */
    public void getMainMenus(String tag, String apiRoot, String employeeNo, String schoolCode, ErrorCallback<ResponseResult<String>> callback) {
        // apiRoot is joined to the path with no separator, so it has to end with '/'.
        requestGet(tag, apiRoot + "mobile_sjjk/sjjk_getMenus.do?zgh=" + employeeNo + "&xxdm=" + schoolCode, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }
}
