/*
 * View callbacks for LeaveDetailPresenter: a signal that syncing has started, and the loaded
 * Leave, which may be null.
 */
package com.elbevik.app.oa.module.leave.mvp;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.leave.model.Leave;

public interface LeaveDetailContract {
    interface LeaveDetailView extends BaseView.LoadingView<LeaveDetailPresenter> {

        void onGetLeaveDetailSuccess(Leave leave);

        void onSyncStart();

    }
}
