/*
 * View callback for login, receiving the signed-in Account on success.
 */
package com.elbevik.app.oa.module.account.presenter;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.account.model.Account;

/**
 * 登录接口
 */
public interface LoginContract {

    interface LoginView extends BaseView.LoadingView<LoginPresenter> {
        void onLoginSuccess(Account account);
    }
}
