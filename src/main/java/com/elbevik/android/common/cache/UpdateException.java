package com.elbevik.android.common.cache;

/**
 * 版本检查或下载的结果码：1xxx为提示，2xxx为错误
 */
public final class UpdateException extends Exception {
    public final int code;

    public UpdateException(int code) {
        this.code = code;
    }

    public boolean isError() {
        return code >= 2000;
    }

    @Override
    public String toString() {
        switch (code) {
            case 1002:
                return "已是最新版本";
            case 2001:
                return "未获取到版本信息";
            case 2002:
                return "当前不是WIFI网络";
            case 2003:
                return "网络未连接";
            case 2004:
                return "网络请求失败";
            case 2005:
                return "版本信息解析失败";
            default:
                return "更新失败(" + code + ")";
        }
    }
}
