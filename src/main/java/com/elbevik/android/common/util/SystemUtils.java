/*
 * Static wrappers over Android system services and intents: package and process info,
 * connectivity, clipboard, SMS and dial screens, screen size, keyboard hiding, a confirm dialog,
 * dp conversion and free storage. Each call looks up its service on the spot and keeps no state.
 * getVersionName builds on getPackageInfo2, the width and height helpers on getScreenSize, and
 * both storage sizes on availableSize.
 */
package com.elbevik.android.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.graphics.Point;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.elbevik.android.common.callback.DialogCallback;

/**
 * 系统信息工具类
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * 当前应用的包信息，取不到时为null
     */
    public static PackageInfo getPackageInfo2(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 当前应用的版本名，取不到时为""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo2(context);
        // The versionName field itself can be null when the manifest sets none.
        return info == null ? "" : info.versionName;
    }

    /**
     * 当前进程是否为应用的主进程（进程名等于包名）
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No service or no process list gives false rather than an exception.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // Decided by the entry whose pid matches this process; a secondary process named
                // like "package:remote" differs from the package name. No matching entry gives
                // false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 打开短信编辑页：收件人为phone，内容为body
     */
    public static void sendSms(Context context, String phone, String body) {
        // smsto: opens a message editor with the recipient filled in; sms_body pre-fills the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    /**
     * 屏幕的宽高（像素）
     */
    public static Point getScreenSize(Context context) {
        // Queried again on each call, so the width and height helpers each do their own lookup.
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }

    /**
     * 收起view所在窗口的软键盘
     */
    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 确定/取消对话框，分别回调 onSure/onCancel
     */
    public static void showConfirmDialog(final DialogCallback callback, Activity activity, String message) {
        // Cancelability comes from the callback; closing with the back key fires neither onSure
        // nor onCancel, since only the buttons are wired.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(callback.cancelable())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSure();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    /**
     * 打开拨号界面
     */
    public static void dial(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number; the user places the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * dp转为像素
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds: 10 dp at density 2.75 is 27.5, giving 28; negative
        // values round toward zero instead.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 外部存储的可用空间（字节）
     */
    public static long getExternalAvailableSize() {
        return availableSize(android.os.Environment.getExternalStorageDirectory());
    }

    /**
     * 数据分区的可用空间（字节）
     */
    public static long getDataAvailableSize() {
        return availableSize(android.os.Environment.getDataDirectory());
    }

    private static long availableSize(java.io.File dir) {
        android.os.StatFs stat = new android.os.StatFs(dir.getPath());
        // Widening to long before multiplying avoids int overflow; e.g. 1,000,000 blocks of 4096
        // bytes is about 4.1 GB.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
