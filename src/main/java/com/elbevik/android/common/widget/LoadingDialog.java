/*
 * Keeps at most one loading dialog shown through this class: show dismisses the previous one
 * first, and the weak reference does not keep a dialog alive.
 */
package com.elbevik.android.common.widget;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 全局唯一的加载中对话框
 */
public final class LoadingDialog {

    private static WeakReference<LoadingDialog2> dialog;

    private LoadingDialog() {
    }

    public static void show(Activity activity, boolean cancelable, String msg) {
        dismiss();
        LoadingDialog2 d = new LoadingDialog2(activity);
        d.setCancelable(cancelable);
        d.setMessage(msg);
        d.show();
        dialog = new WeakReference<>(d);
    }

    public static void dismiss() {
        LoadingDialog2 d = dialog != null ? dialog.get() : null;
        if (d != null) {
            d.dismiss();
        }
        dialog = null;
    }
}
