package com.elbevik.android.common.cache;

/**
 * Why an update check or download ended without an update: 1xxx are outcomes (1002: no newer
 * version), 2xxx are errors (2001 no version info, 2002 not on Wi-Fi, 2003 no network, 2004
 * network failure, 2005 a reply that does not parse).
 */
public class UpdateException extends Exception {
    public final int code;

    public UpdateException(int code) {
        super(message(code));
        this.code = code;
    }

    public boolean isError() {
        return code >= 2000;
    }

    @Override
    public String toString() {
        return getMessage();
    }

    private static String message(int code) {
        switch (code) {
            case 1002:
                return "已是最新版本";
            case 2001:
                return "未获取到版本信息";
            case 2002:
                return "没有连接WIFI";
            case 2003:
                return "网络未连接";
            case 2004:
                return "网络异常，请稍后再试";
            case 2005:
                return "版本信息有误";
            default:
                return "更新失败(" + code + ")";
        }
    }
}
