/*
 * Loads the possible next auditors for a leave and submits an audit decision through LeaveApi.
 * Both calls share LeaveAuditCallback and are told apart by request codes 82 (auditors) and 84
 * (submit). The parsed auditors are kept in the public auditors field.
 */
package com.elbevik.app.oa.module.leave.mvp;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.leave.manager.LeaveApi;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;

import java.util.ArrayList;

public final class LeaveAuditPresenter extends BasePresenter<LeaveAuditContract.LeaveAuditView> {

    public ArrayList<LeaveAuditor> auditors = new ArrayList<>();

    private String leaveId;
    private String schoolId;
    private String userId;
    private String auditId;

    Context context;
    private LeaveApi api;

    public LeaveAuditPresenter(LeaveAuditContract.LeaveAuditView view, Context context, String leaveId, String schoolId, String userId, String auditId) {
        super(view);
        this.context = context;
        this.leaveId = leaveId;
        this.schoolId = schoolId;
        this.userId = userId;
        this.auditId = auditId;
        api = new LeaveApi();
    }

    @Override
    public void start() {

    }

    public void loadAuditors() {
        // The API receives 0 while the callback uses 82; only the callback's code drives how the
        // reply is handled.
        api.getLeaveAuditPeople(tag, AppUtils.getApiRoot(context), leaveId, userId, auditId,0, new LeaveAuditCallback(82));
    }

    /**
     * status, types, content and isAuditEnd go to the API unchanged. The chosen auditor is passed
     * as an object.
     */
    public void audit(LeaveAuditor auditor, String status, String types, String content, int isAuditEnd) {
        api.getLeaveAudit(tag, AppUtils.getApiRoot(context), leaveId, auditor, schoolId, userId, status, auditId
                , types, isAuditEnd, content, new LeaveAuditCallback(84));
    }

    final class LeaveAuditCallback extends ErrorCallback {

        private int requestType;

        public LeaveAuditCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Only a submit shows the loading dialog; loading auditors runs without it.
            if (requestType == 84) {
                getView().showLoading(context.getString(R.string.message_submit_ing));
            }

        }

        @Override
        public void onSuccess(Object object) {
            ResponseResult result = (ResponseResult) object;
            getView().hideLoading();
            String value = null;
            try {
                value = (String) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (requestType == 84) {
                // Any successful reply counts as a completed audit; the value is not checked.
                getView().onAuditSuccess();
            } else if (requestType == 82) {
                Log.d(tag, value);
                try {
                    JSONArray array = JSONArray.parseArray(value);
                    // An empty or missing array leaves the next-step control as it was and leaves
                    // auditors unchanged.
                    if (array != null && array.size() > 0) {
                        getView().showOrHiteAuditNext(true);
                        ArrayList<LeaveAuditor> lists = LeaveAuditor.parseArray(array);
                        if (lists != null && lists.size() > 0) {
                            // The list is replaced only with a non-empty parsed list. A parse
                            // exception after showOrHiteAuditNext(true) leaves that control shown
                            // with the old list.
                            auditors.clear();
                            auditors.addAll(lists);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String errorNo, String strMessage) {
            // A failed submit closes the dialog and shows a generic failure text. A failed auditor
            // load hides the next-step control.
            if (requestType == 84) {
                getView().hideLoading();
                getView().showToast(context.getString(R.string.message_submit_failure));
            } else if (requestType == 82) {
                getView().showOrHiteAuditNext(false);
            }
        }
    }
}
