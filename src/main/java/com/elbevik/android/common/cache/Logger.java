package com.elbevik.android.common.cache;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.elbevik.android.common.util.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the update checker: the installed version, the network state, reading a reply and
 * handing a downloaded APK to the installer.
 */
public final class Logger {

    private static final String TAG = "AppUpdate";

    private Logger() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /** The installed versionCode, 0 when the package is unknown. */
    public static int getVersionCode(Context context) {
        PackageInfo info = SystemUtils.getPackageInfo2(context);
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isConnected(Context context) {
        return SystemUtils.isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The whole stream as UTF-8 text; the stream is closed. */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Remembers the newest version the server offered. */
    public static void saveVersion(Context context, String versionCode) {
        context.getSharedPreferences("update", Context.MODE_PRIVATE).edit()
                .putString("version", versionCode).apply();
    }

    public static boolean fileExists(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /** Opens the system installer on the APK. */
    public static void installPackage(Context context, File apk, boolean force) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
