/*
 * View callback for setting a new password, signalled when the reset succeeds.
 */
package com.elbevik.app.oa.module.account.presenter;

import com.elbevik.app.oa.base.BaseView;

/**
 * 重设密码
 */
public interface ResetPwdContract {

    interface ResetPwdView extends BaseView.LoadingView<ResetPwdPresenter> {
        void onResetSuccess();
    }
}
