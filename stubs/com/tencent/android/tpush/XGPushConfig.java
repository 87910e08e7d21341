// Stand-in for Tencent XG push (not served): the debug switch and the token of this install, both
// kept in the app's SharedPreferences.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static final String PREFS = "tpush";
    static final String KEY_TOKEN = "token";
    private static final String KEY_DEBUG = "debug";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void enableDebug(Context context, boolean debug) {
        prefs(context).edit().putBoolean(KEY_DEBUG, debug).apply();
    }

    public static boolean isEnableDebug(Context context) {
        return prefs(context).getBoolean(KEY_DEBUG, false);
    }

    /**
     * The token that registerPush gave, or "" while the app is not registered.
     */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }
}
