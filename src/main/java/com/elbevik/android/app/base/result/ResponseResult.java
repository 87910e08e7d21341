/*
 * Wraps the result of an HTTP request: a payload of type V, a result code, a message and a sync
 * date string, all set and read through plain accessors with no checks. The constants give the
 * code that marks success, and the code and message used for a server error.
 */
package com.elbevik.android.app.base.result;

import java.io.Serializable;

/**
 * 描述 : http请求返回的包装类，可以获取到实际返回内容的结果
 */
@SuppressWarnings({"WeakerAccess"})
public final class ResponseResult<V> implements Serializable {
    //请求结果 为1时表示请求成功
    public final static int REQUEST_OK = 1;
    //请求结果 为-99999时表示服务器异常
    public final static int REQUEST_SERVER_EXCP = -99999;
    public final static String REQUEST_SERVER_EXCP_MSG = "服务器异常";
    private V Value;
    private String ResultMessage;
    private int ResultCode;
    // Kept as the raw string; nothing here parses it.
    private String SynDate;


    public ResponseResult() {
    }

    public final V getValue() {
        return Value;
    }

    public final void setValue(V value) {
        Value = value;
    }

    public final String getResultMessage() {
        return ResultMessage;
    }

    public final void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public final int getResultCode() {
        return ResultCode;
    }

    public final void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public final String getSynDate() {
        return SynDate;
    }

    public final void setSynDate(String synDate) {
        SynDate = synDate;
    }

}
