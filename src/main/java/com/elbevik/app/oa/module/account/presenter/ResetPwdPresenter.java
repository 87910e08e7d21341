/*
 * Sets a new password for the phone and school given at construction. It calls AccountApi with a
 * ResetPwdCallback that shows a submitting message, then either reports success to the view or
 * toasts the error.
 */
package com.elbevik.app.oa.module.account.presenter;

import android.content.Context;

import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.manager.AccountApi;

/**
 * 重设密码
 */
public final class ResetPwdPresenter extends BasePresenter<ResetPwdContract.ResetPwdView> {
    Context context;
    private String schoolCode;
    private AccountApi accountApi;
    /**
     * Phone number the reset is for, fixed for this presenter's lifetime.
     */
    private String phone;

    public ResetPwdPresenter(ResetPwdContract.ResetPwdView mView, Context context,
                             String schoolCode, String phone) {
        super(mView);
        this.context = context;
        this.schoolCode = schoolCode;
        this.phone = phone;
        accountApi = new AccountApi();
    }

    @Override
    public void start() {

    }

    final class ResetPwdCallback extends ErrorCallback {

        @Override
        public void onStart() {
            // The loading message is hidden again in both onSuccess and onError.
            getView().showLoading(context.getString(R.string.message_submit_ing));
        }

        @Override
        public void onSuccess(Object result) {
            getView().hideLoading();
            getView().onResetSuccess();
        }

        @Override
        public void onError(String errorMessage, String errorCode) {
            getView().hideLoading();
            getView().showToast(errorMessage);
        }
    }

    /**
     * 重设密码
     *
     * @param newPWD 新密码
     * @param rNewPWD    重复密码
     */
    public void resetPassword(String newPWD, String rNewPWD) {
        // Both new password entries are sent as given; this method does not compare them.
        accountApi.reseetPSW(tag, AppUtils.getApiRoot(context), schoolCode, phone, newPWD, rNewPWD, new ResetPwdCallback());
    }
}
