/*
 * Declares the two view callbacks LeaveAuditPresenter uses: toggling the next-auditor step and
 * reporting a finished audit.
 */
package com.elbevik.app.oa.module.leave.mvp;

import com.elbevik.app.oa.base.BaseView;

public interface LeaveAuditContract {
    interface LeaveAuditView extends BaseView.LoadingView<LeaveAuditPresenter> {
        void showOrHiteAuditNext(boolean isShow);

        void onAuditSuccess();
    }
}
