package com.elbevik.android.common.cache;

/**
 * 一次版本检查的结果：是否有新版本、如何更新、从哪里下载
 */
public final class UpdateInfo {
    public boolean hasUpdate;
    public boolean isSilent;
    public boolean isForce;
    public boolean isAutoInstall;
    public boolean isPatch;
    public int versionCode;
    public String versionName;
    public String updateContent;
    public String url;
    public long size;
    public String patchUrl;
    public String patchMd5;
    public long patchSize;
}
