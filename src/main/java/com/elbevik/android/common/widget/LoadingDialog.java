package com.elbevik.android.common.widget;

import android.app.Activity;

/**
 * 全局唯一的加载中对话框
 */
public final class LoadingDialog {

    private static LoadingDialog2 dialog;

    private LoadingDialog() {
    }

    public static void show(Activity activity, boolean cancelable, String msg) {
        dismiss();
        dialog = new LoadingDialog2(activity);
        dialog.setCancelable(cancelable);
        dialog.setMessage(msg);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
