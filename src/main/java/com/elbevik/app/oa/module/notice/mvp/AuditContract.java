/*
 * Declares the callbacks the audit presenter drives on its view: a loading indicator toggle and a
 * submit-success notice.
 */
package com.elbevik.app.oa.module.notice.mvp;

import com.elbevik.app.oa.base.BaseView;

public interface AuditContract {

    interface AuditView extends BaseView.LoadingView<AuditPresenter> {

        void showLoading(boolean isShow);

        void onSubmitSuccess(Boolean yes);

    }
}
