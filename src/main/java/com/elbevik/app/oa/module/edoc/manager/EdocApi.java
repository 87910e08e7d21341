package com.elbevik.app.oa.module.edoc.manager;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.base.NetworkRequester;

import java.util.HashMap;

/**
 * Builds the edoc endpoints under the given API root. requestURI must end where the path can be
 * appended directly.
 */
public class EdocApi extends NetworkRequester {

    /**
     * 公文列表
     *
     * @param tag 请求标记
     * @param requestURI 接口根地址
     * @param xxdm 学校代码
     * @param zgh 员工工号
     * @param gnmk 公文类型
     * @param paramValue 查询关键字
     * @param page 请求页号
     * @param requestType 请求类型
     * @param listener 回调
     */
    public void getEdocList(String tag, String requestURI, String xxdm, String zgh, String gnmk, String paramValue,
            int page, int requestType, ErrorCallback<ResponseResult<String>> listener) {
        // Sent as GET, with values placed in the query string exactly as given. Page size is fixed
        // at 20.
        String itemmodel = "mobile_sjjk/xxgw_listXxgw.do";
        StringBuffer urlBuffer = new StringBuffer(requestURI);
        urlBuffer.append(itemmodel);
        urlBuffer.append("?xxdm=" + xxdm);
        urlBuffer.append("&zgh=" + zgh);
        urlBuffer.append("&gnmk=" + gnmk);
        urlBuffer.append("&paramValue=" + paramValue);
        urlBuffer.append("&page=" + page);
        urlBuffer.append("&perofpage=" + 20);

        TypeToken<ResponseResult<String>> token = new TypeToken<ResponseResult<String>>() {
        };
        requestGet(tag, urlBuffer.toString(), token, listener);
    }

    /**
     * 获取公文详情
     *
     * @param tag 请求标记
     * @param requestURI 接口根地址
     * @param xxdm 学校代码
     * @param zgh 员工工号
     * @param jlid 公文ID
     * @param listener 回调
     */
    public void getEdocDetail(String tag, String requestURI, String xxdm, String zgh, String jlid,
            ErrorCallback<ResponseResult<String>> listener) {
        // Sent as GET. The caller parses the string value of the result as JSON.
        String itemmodel = "mobile_sjjk/xxgw_ckGwInfo.do";
        StringBuffer urlBuffer = new StringBuffer(requestURI);
        urlBuffer.append(itemmodel);
        urlBuffer.append("?xxdm=" + xxdm);
        urlBuffer.append("&zgh=" + zgh);
        urlBuffer.append("&jlid=" + jlid);
        TypeToken<ResponseResult<String>> token = new TypeToken<ResponseResult<String>>() {
        };
        requestGet(tag, urlBuffer.toString(), token, listener);
    }

    /**
     * 公文转发
     *
     * @param tag 请求标记
     * @param requestURI 接口根地址
     * @param xxdm 学校代码
     * @param zgh 员工工号
     * @param jlid 公文ID
     * @param zghSplit 被转发人工号
     * @param sffsdx 是否发送短信
     * @param txnr 提醒内容
     * @param listener 回调
     */
    public void getEdocForward(String tag, String requestURI, String xxdm, String zgh, String jlid, String zghSplit,
            String sffsdx, String txnr, ErrorCallback<ResponseResult<String>> listener) {
        // Forwarding sends its parameters as a POST form map, not a query string.
        String itemmodel = "mobile_sjjk/xxgw_saveGwzf.do";
        StringBuffer urlBuffer = new StringBuffer(requestURI);
        urlBuffer.append(itemmodel);
        // A null reminder text is sent as an empty string. Other parameters are put into the map
        // as given.
        if (txnr == null) {
            txnr = "";
        }
        TypeToken<ResponseResult<String>> token = new TypeToken<ResponseResult<String>>() {
        };
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("xxdm", xxdm);
        map.put("zgh", zgh);
        map.put("jlid", jlid);
        map.put("zghSplit", zghSplit);
        map.put("sffsdx", sffsdx);
        map.put("txnr", txnr);
        requestPost(tag, urlBuffer.toString(), map, token, listener);
    }
}
