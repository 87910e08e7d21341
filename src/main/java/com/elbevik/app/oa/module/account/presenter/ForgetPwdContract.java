/*
 * View callbacks for forgotten-password recovery: start the resend timer, report a failed code
 * request, and move on to resetting.
 */
package com.elbevik.app.oa.module.account.presenter;

import com.elbevik.app.oa.base.BaseView;

/**
 * 忘记密码
 */
public interface ForgetPwdContract {

    interface ForgetPwdView extends BaseView.LoadingView<ForgetPwdPresenter> {
        void startTimer();

        /**
         * 获取验证码失败
         */
        void onGetVerifyCodeFail();

        void goResetPwd();
    }
}
