/*
 * Shows a short toast; show and showToast make the same call.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }
}
