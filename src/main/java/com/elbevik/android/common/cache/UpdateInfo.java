package com.elbevik.android.common.cache;

/**
 * What an update check found: whether a newer version exists, how to offer it and where to get it.
 */
public class UpdateInfo {
    public boolean hasUpdate;
    public boolean isSilent;
    public boolean isForce;
    public boolean isAutoInstall;
    public boolean isPatch;
    public int versionCode;
    public String versionName;
    public String updateContent;
    public String url;
    public String patchUrl;
    public String patchMd5;
    public long size;
    public long patchSize;
}
