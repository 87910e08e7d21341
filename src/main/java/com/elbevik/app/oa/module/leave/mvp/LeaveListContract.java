/*
 * View callbacks for LeaveListPresenter. isFragmentShowed gates every reply, and setAdapterType is
 * called before each refreshAdapter.
 */
package com.elbevik.app.oa.module.leave.mvp;

import com.elbevik.app.oa.base.BaseView;

public interface LeaveListContract {
    interface LeaveListView extends BaseView.LoadingView<LeaveListPresenter> {
        void refreshLeaveList();

        void refreshAdapter();

        void onRefreshComplete();

        void showOrHideEmptyLayout();

        boolean isFragmentShowed();

        void setAdapterType(String adapterType);
    }

}
