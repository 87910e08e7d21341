package com.elbevik.android.common.cache;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 版本检查用到的小工具：版本号、网络状态、读流、日志、安装
 */
public final class Logger {
    private static final String TAG = "AppUpdate";

    private Logger() {
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 检查地址带上渠道和当前版本号 */
    public static String buildUrl(Context context, String url, String channel) {
        return url + (url.contains("?") ? "&" : "?") + "channel=" + channel + "&versionCode=" + getVersionCode(context);
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    /** 记下服务器给出的最新版本号 */
    public static void saveVersion(Context context, String versionCode) {
        context.getSharedPreferences("app_update", Context.MODE_PRIVATE).edit().putString("version", versionCode).apply();
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /** 打开系统安装页 */
    public static void installPackage(Context context, File apk, boolean force) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
