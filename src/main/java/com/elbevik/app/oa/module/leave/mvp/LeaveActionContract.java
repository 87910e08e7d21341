/*
 * Declares the callbacks LeaveActionPresenter drives on the leave form: leave types, process
 * lists, the rest value, a draft, and the end of save, remove and delete requests. Loading and
 * toast calls are inherited through BaseView.LoadingView.
 */
package com.elbevik.app.oa.module.leave.mvp;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.leave.model.Leave;
import com.elbevik.app.oa.module.leave.model.LeaveProcess;
import com.elbevik.app.oa.module.leave.model.LeaveType;

import java.util.ArrayList;
import java.util.List;

public interface LeaveActionContract {
    interface LeaveActionView extends BaseView.LoadingView<LeaveActionPresenter> {

        void onGetLeaveTypeSuccess(List<LeaveType> list);

        void onGetLeaveSaveSuccess();

        void onGetLeaveDraftSuccess(Leave leave);

        void onGetLeaveProcesSSuccess(ArrayList<LeaveProcess> processes);

        void onGetLeaveMatchSuccess(ArrayList<LeaveProcess> processes);

        void onGetLeaveRestSuccess(String value);

        /**
         * Called after deleteLeaves (request 9) succeeds, while onGetLeaveDeleteSuccess answers
         * loadData(5).
         */
        void onGetLeaveRemoveSuccess();

        void onGetLeaveDeleteSuccess();
    }
}
