/*
 * Gives the app's default SharedPreferences and makes subfolders under the app's private data
 * directory.
 */
package com.elbevik.android.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * 应用目录与配置
 */
public class CompressDirUtil {

    /**
     * 应用的默认配置
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 应用数据目录下的子目录，不存在时新建；返回的路径以"/"结尾
     */
    public static String getAppDirPath(Context context, String child) {
        File dir = new File(context.getApplicationInfo().dataDir, child);
        // The mkdirs result is ignored, since an existing folder is the usual case; the path is
        // returned either way.
        dir.mkdirs();
        // Example: child "images" gives the data directory path followed by "/images/".
        return dir.getAbsolutePath() + File.separator;
    }
}
