/*
 * Handles forgotten-password recovery for a school. sendForgetPwdCode asks for a verification code
 * and changeForgetPwd submits the phone and code, each through AccountApi with a ForgetPwdCallback
 * tagged by request type. The callback routes success and failure to the view without showing any
 * loading state.
 */
package com.elbevik.app.oa.module.account.presenter;

import android.content.Context;

import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.manager.AccountApi;

/**
 * 忘记密码
 */
public final class ForgetPwdPresenter extends BasePresenter<ForgetPwdContract.ForgetPwdView> {
    private Context context;
    private String schoolCode;
    private AccountApi accountApi;
    /**
     * Request type tags that ForgetPwdCallback compares to pick the view reaction.
     */
    private static final int FORGET_PSW_CODE = 98;
    private static final int FORGET_PSW = 99;

    public ForgetPwdPresenter(ForgetPwdContract.ForgetPwdView mView, Context context, String schoolCode) {
        super(mView);
        this.context = context;
        this.schoolCode = schoolCode;
        accountApi = new AccountApi();
    }

    @Override
    public void start() {

    }

    final class ForgetPwdCallback extends ErrorCallback {
        private int requestType;

        public ForgetPwdCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Object result) {
            // A verified code moves the view to the reset step; a sent code starts the resend
            // timer and shows a toast.
            if (requestType == FORGET_PSW) {
                getView().goResetPwd();
            } else if (requestType == FORGET_PSW_CODE) {
                getView().startTimer();
                getView().showToast("验证码已发送,请及时查收");
            }
        }

        @Override
        public void onError(String errorMessage, String errorCode) {
            // Every failure is toasted, and a failed code request also calls onGetVerifyCodeFail.
            getView().showToast(errorMessage);
            if (requestType == FORGET_PSW_CODE) {
                getView().onGetVerifyCodeFail();
            }
        }
    }

    /**
     * 获取验证码
     *
     * @param mobilephone 手机号码
     */
    public void sendForgetPwdCode(String mobilephone) {
        // The school code and the phone are sent.
        accountApi.getForgetPSWCode(tag, AppUtils.getApiRoot(context), schoolCode,
                mobilephone, new ForgetPwdCallback(FORGET_PSW_CODE));
    }

    /**
     * 重置密码
     *
     * @param phone 手机号码
     * @param vCode 验证码
     */
    public void changeForgetPwd(String phone, String vCode) {
        // Verifies the phone and code; on success the view goes on to reset the password.
        accountApi.changeForgetPSW(tag, AppUtils.getApiRoot(context),
                schoolCode, phone, vCode, new ForgetPwdCallback(FORGET_PSW));
    }
}
