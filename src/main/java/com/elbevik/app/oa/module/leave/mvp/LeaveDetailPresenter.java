/*
 * Fetches a single leave from the endpoint the draft load also uses and hands the parsed Leave to
 * the view. Progress is signalled through onSyncStart at the start and closed by
 * LoadingDialog.dismiss, not by the view's hideLoading.
 */
package com.elbevik.app.oa.module.leave.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.leave.manager.LeaveApi;
import com.elbevik.app.oa.module.leave.model.Leave;

public final class LeaveDetailPresenter extends BasePresenter<LeaveDetailContract.LeaveDetailView> {

    private String leaveId;
    private String userId;
    private String schoolId;

    Context context;
    private LeaveApi api;

    public LeaveDetailPresenter(LeaveDetailContract.LeaveDetailView view, Context context, String leaveId, String userId, String schoolId) {
        super(view);
        this.context = context;
        this.leaveId = leaveId;
        this.userId = userId;
        this.schoolId = schoolId;
        api = new LeaveApi();
    }

    @Override
    public void start() {

    }

    public void loadDetail() {
        // Sends schoolId in the slot after userId, with request type 0.
        api.getLeaveDetailOrDel(tag, AppUtils.getApiRoot(context), "mobile_sjjk/qjxx_viewQjsh.do", leaveId, userId,schoolId,0,new LeaveDetailCallback());
    }

    final class LeaveDetailCallback extends ErrorCallback {

        @Override
        public void onStart() {
            // The view decides how to show progress; the callback itself opens no dialog.
            getView().onSyncStart();
        }

        @Override
        public void onSuccess(Object object) {
            ResponseResult result = (ResponseResult)object;
            LoadingDialog.dismiss();
            String value = null;
            try {
                value = (String)result.getValue();
            }catch (Exception e){
                e.printStackTrace();
            }
            Leave leave = null;
            try {
                // A null value or bad JSON leaves leave null, and the view still gets the call.
                leave = Leave.parseLeave(JSONObject.parseObject(value), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getView().onGetLeaveDetailSuccess(leave);
        }

        @Override
        public void onError(String errorNo, String strMessage) {
            // Errors show a generic load-failure text, not the server's message.
            LoadingDialog.dismiss();
            getView().showToast(context.getString(R.string.init_data_failure));

        }
    }
}
