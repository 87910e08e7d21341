package com.elbevik.android.common.cache;

import android.content.Context;

/**
 * 版本检查的配置：由调用方填好后交给UpdateManager
 */
public final class CacheHelper {

    private CacheHelper() {
    }

    public static final class CacheConfig {
        /** 上次检查的时间，用来忽略短时间内的重复检查 */
        public static long lastCheckTime;
        public Context context;
        public String url;
        public boolean enable;
        public boolean debug;
        public int notify;
        public UpdateManager.UpdateParser parser;
        public UpdateManager.ProgressListener downloadListener;
        public UpdateManager.UpdateDialogShower prompter;
        public UpdateManager.ProgressListener downloader;
        public UpdateManager.ErrorHandler failureHandler;
    }

    public static CacheConfig createCache(Context context) {
        CacheConfig config = new CacheConfig();
        config.context = context;
        return config;
    }

    /** 没有默认的检查地址：由调用方给出 */
    public static String getDefaultUrl() {
        return "";
    }

    public static String getChannel() {
        return "";
    }
}
