/*
 * View callbacks for phone binding: one for a completed bind, one for a failed verification code
 * request.
 */
package com.elbevik.app.oa.module.account.presenter;

import com.elbevik.app.oa.base.BaseView;

public interface BindContract {

    interface BindView2 extends BaseView.LoadingView<BindPresenter> {
        void bindSuccess();

        void getVerificationFailed(String msg);
    }
}
