/*
 * View callbacks LeaveFlowPresenter drives after a load: adapter refreshes for flows and
 * attachments, then the leave itself, or a field reset when parsing fails.
 */
package com.elbevik.app.oa.module.leave.mvp;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.leave.model.Leave;

public interface LeaveFlowContract {
    interface LeaveFlowView extends BaseView.LoadingView<LeaveFlowPresenter> {

        void showData(Leave leave);

        void resetFiled();

        void refreshAdapter();

        void refreshGridAdapter();

    }
}
