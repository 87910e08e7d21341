package com.elbevik.android.common.cache;

import android.content.Context;

/**
 * Makes the settings of one update check ({@link CacheConfig}), which the caller fills in and
 * hands to an {@link UpdateManager}.
 */
public final class CacheHelper {

    private CacheHelper() {
    }

    public static CacheConfig createCache(Context context) {
        CacheConfig config = new CacheConfig();
        config.context = context;
        return config;
    }

    /** The settings of one update check; a field left null keeps the manager's default. */
    public static final class CacheConfig {
        /** When the last check started, to drop repeated checks. */
        public static long lastCheckTime;

        public Context context;
        public String url;
        /** Check only on Wi-Fi. */
        public boolean enable;
        /** Show every outcome, "up to date" included, not only errors. */
        public boolean debug;
        /** The id of the download's progress notification; 0 for none. */
        public int notify;
        public UpdateManager.UpdateParser parser;
        public UpdateManager.ProgressListener downloadListener;
        public UpdateManager.UpdateDialogShower prompter;
        public UpdateManager.ErrorHandler failureHandler;
    }
}
