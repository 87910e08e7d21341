/*
 * Builds GET request addresses for the account endpoints and hands each one to the inherited
 * requestGet. Each call passes a Gson TypeToken that names the expected ResponseResult payload
 * type, so the reply reaches the ErrorCallback already typed. Every method except getSchoolServer
 * starts its address with the caller's serverIp and appends a relative path straight after it.
 * serverIp must therefore already end with a "/", or the path runs into its last segment.
 */
package com.elbevik.app.oa.module.account.manager;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.base.NetworkRequester;
import com.elbevik.app.oa.module.account.model.Account;
import com.elbevik.app.oa.module.account.model.SchoolServers;

public class AccountApi extends NetworkRequester {

    /**
     * 手机客户端登录
     */
    public void login(String tag, String serverIp, String xxdm, String yhm, String mm, String token, ErrorCallback<ResponseResult<Account>> callback) {
        // The os and bbh values are fixed. The other four values go through encode. A null
        // argument comes back from encode as null, and string concatenation then writes the
        // literal text "null" into the query.
        requestGet(tag, serverIp + "mobile_sjjk/sjjk_login.do?os=android&xxdm=" + encode(xxdm) + "&yhm=" + encode(yhm) + "&mm=" + encode(mm) + "&token=" + encode(token) + "&bbh=v2.1", new TypeToken<ResponseResult<Account>>() {
        }, callback);
    }

    /**
     * 获取服务器列表
     */
    public void getSchoolServer(String tag, ErrorCallback<ResponseResult<SchoolServers>> callback) {
        // Uses a fixed absolute address instead of serverIp, so it can run before any school
        // server is known. The list it returns is what the other calls later take their serverIp
        // from.
        requestGet(tag, "http://servers.example:8080/szxy/mobile/getMobileIps.jsp", new TypeToken<ResponseResult<SchoolServers>>() {
        }, callback);
    }

    /**
     * 获取绑定手机号验证码
     */
    public void getBindVcode(String tag, String serverIp, String zgh, String xxdm, String sjhm, ErrorCallback<ResponseResult<String>> callback) {
        // zgh, xxdm and sjhm are appended as given, so callers must pass values that are already
        // valid inside a query string.
        requestGet(tag, serverIp + "mobile_sjjk/seekPwd_checkBindMobile.do?zgh=" + zgh + "&xxdm=" + xxdm + "&sjhm=" + sjhm, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    /**
     * 绑定新手机号
     */
    public void bindPhone(String tag, String serverIp, String zgh, String xxdm, String sjhm, String vadCode, ErrorCallback<ResponseResult<String>> callback) {
        requestGet(tag, serverIp + "mobile_sjjk/seekPwd_rebindMobile.do?zgh=" + zgh + "&xxdm=" + xxdm + "&sjhm=" + sjhm + "&vadCode=" + vadCode, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    /**
     * 修改密码
     */
    public void changePSW(String tag, String serverIp, String zgh, String xxdm, String oldMm, String mm1, String mm2, ErrorCallback<ResponseResult<String>>
            callback) {
        // Only the three password values are URL-encoded here. zgh and xxdm go in unchanged.
        requestGet(tag, serverIp + "mobile_sjjk/seekPwd_changePassword.do?zgh=" + zgh + "&xxdm=" + xxdm + "&oldMm=" + encode(oldMm) + "&mm1=" + encode(mm1) + "&mm2=" + encode(mm2), new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    /**
     * 获取忘记密码的验证码
     */
    public void getForgetPSWCode(String tag, String serverIp, String xxdm, String sjhm, ErrorCallback<ResponseResult<String>> callback) {
        requestGet(tag, serverIp + "mobile_sjjk/seekPwd_getValidateCode.do?xxdm=" + xxdm + "&sjhm=" + sjhm, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    /**
     * 找回密码的时候验证验证码是否正确
     */
    public void changeForgetPSW(String tag, String serverIp, String xxdm, String sjhm, String vadCode, ErrorCallback<ResponseResult<String>> callback) {
        requestGet(tag, serverIp + "mobile_sjjk/seekPwd_checkValidationCode.do?xxdm=" + xxdm + "&sjhm=" + sjhm + "&vadCode=" + vadCode, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    /**
     * 重置密码
     */
    public void reseetPSW(String tag, String serverIp, String xxdm, String sjhm, String mm1, String mm2, ErrorCallback<ResponseResult<String>> callback) {
        requestGet(tag, serverIp + "mobile_sjjk/seekPwd_resetPassword.do?xxdm=" + xxdm + "&sjhm=" + sjhm + "&mm1=" + encode(mm1) + "&mm2=" + encode(mm2), new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    /**
     * Applies form URL encoding with UTF-8, so a space becomes "+" and "&" becomes "%26". A
     * password such as "a&b" then stays one parameter instead of splitting into two. A null value
     * passes through unchanged. Every Java platform must support UTF-8, so the catch branch, which
     * returns the raw value, is not expected to run.
     */
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
