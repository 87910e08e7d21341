/*
 * Builds two-button SweetAlertDialog confirmations on an Activity. Each has the app tips title and
 * shows the exit-edit confirmation text when the given text is empty. Two of the methods pass both
 * button clicks to a DialogCallback, calling it and then dismissing. The third needs no callback
 * and finishes the activity on confirm. AppUtil.exit uses showCommonDilog with the logout prompt.
 * Each dialog is shown right after its listeners are set, so results arrive only through those
 * listeners.
 */
package com.elbevik.app.oa.common.util;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elbevik.android.common.callback.DialogCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;

/**
 * 公共弹框
 */
public class CommonDialogUtils {

    public static void showFinshActDilog(final Activity mActivity, String tips) {
        // An empty tips falls back to the exit-edit confirmation text.
        SweetAlertDialog sweetDialog = new SweetAlertDialog(mActivity).setTitleText(mActivity.getString(R.string.app_tips_title))
                .setContentText(StringUtils.isEmpty(tips) ? mActivity.getString(R.string.exit_edit_sure) : tips).setCancelText(mActivity.getString(R.string.cancel)).setConfirmText(mActivity.getString(R.string.sure)).showCancelButton(true);
        // This listener only dismisses. The one stored next also finishes the activity.
        sweetDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                sweetDialog.dismiss();
            }
        });
        sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                // Dismiss runs before finish, so the dialog is closed before its activity goes
                // away.
                sweetDialog.dismiss();
                mActivity.finish();
            }
        });
        sweetDialog.show();
    }

    /**
     * An empty content falls back to the exit-edit confirmation text. The listener must be
     * non-null.
     */
    public static void showCommonDilog(final DialogCallback listener, Activity mActivity, String content) {
        SweetAlertDialog sweetDialog = new SweetAlertDialog(mActivity).setTitleText(mActivity.getString(R.string.app_tips_title))
                .setContentText(StringUtils.isEmpty(content) ? mActivity.getString(R.string.exit_edit_sure) : content).setCancelText(mActivity.getString(R.string.cancel)).setConfirmText(mActivity.getString(R.string.sure)).showCancelButton(true);
        sweetDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                // The callback runs before dismiss, so it sees the dialog still showing.
                listener.onCancel();
                sweetDialog.dismiss();
            }
        });
        sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                // If onSure throws, dismiss is skipped and the dialog stays open. AppUtil.exit's
                // onSure kills the process here, so dismiss may never run.
                listener.onSure();
                sweetDialog.dismiss();
            }
        });
        sweetDialog.show();
    }

    /**
     * The button texts are used as given. Only the empty content falls back to the exit-edit text.
     */
    public static void showCustomeDilog(final DialogCallback listener, Activity mActivity, String leftBtnText, String rightBtnText, String content) {
        // The labels cross over: leftBtnText labels the confirm button, which calls onSure, and
        // rightBtnText labels the cancel button, which calls onCancel. For example, ("Save",
        // "Discard") makes Save call onSure and Discard call onCancel.
        SweetAlertDialog sweetDialog = new SweetAlertDialog(mActivity).setTitleText(mActivity.getString(R.string.app_tips_title))
                .setContentText(StringUtils.isEmpty(content) ? mActivity.getString(R.string.exit_edit_sure) : content).setCancelText(rightBtnText).setConfirmText(leftBtnText).showCancelButton(true);
        sweetDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                listener.onCancel();
                sweetDialog.dismiss();
            }
        });
        sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                listener.onSure();
                sweetDialog.dismiss();
            }
        });
        sweetDialog.show();
    }
}
