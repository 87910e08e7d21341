/*
 * Drives the leave form screen. Each request goes through LeaveApi with a numeric request type,
 * and the same number, stored in a LeaveActionCallback, picks how the reply is parsed and which
 * view callback receives it. Saving uses its own LeaveSaveCallback. The ids, saveMode and
 * leaveStatus are fixed at construction and sent with the requests that need them. Every reply is
 * read as a String from ResponseResult.getValue, and if that cast fails the value stays null.
 */
package com.elbevik.app.oa.module.leave.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.leave.manager.LeaveApi;
import com.elbevik.app.oa.module.leave.model.Leave;
import com.elbevik.app.oa.module.leave.model.LeaveProcess;
import com.elbevik.app.oa.module.leave.model.LeaveType;

import java.util.ArrayList;
import java.util.List;

public final class LeaveActionPresenter extends BasePresenter<LeaveActionContract.LeaveActionView> {

    /**
     * Sent unchanged with the save and with the loadData 5 and 6 requests.
     */
    public String saveMode;
    /**
     * Used only by saveLeave.
     */
    private int leaveStatus;
    private String leaveId;
    private String userId;

    Context context;
    private LeaveApi api;

    public LeaveActionPresenter(LeaveActionContract.LeaveActionView view, Context context, String leaveId, String userId, String saveMode, int leaveStatus) {
        super(view);
        this.context = context;
        this.leaveId = leaveId;
        this.userId = userId;
        this.saveMode = saveMode;
        this.leaveStatus = leaveStatus;
        api = new LeaveApi();
    }

    @Override
    public void start() {

    }

    /**
     * Dispatches on requestType: 1 loads types, 2 the process, 3 the rest value for the user, and
     * 5 and 6 use the same API call against two endpoints. Any other number sends nothing.
     */
    public void loadData(int requestType) {
        if (requestType == 1) {
            api.getLeaveType(tag, AppUtils.getApiRoot(context), leaveId, requestType, new LeaveActionCallback(requestType));
        } else if (requestType == 2) {
            api.getLeaveProcess(tag, AppUtils.getApiRoot(context), leaveId, requestType, new LeaveActionCallback(requestType));
        } else if (requestType == 3) {
            api.getLeaveRest(tag, AppUtils.getApiRoot(context), leaveId, userId, requestType, new LeaveActionCallback(requestType));
        } else if (5 == requestType) {//删除
            api.getLeaveDetailOrDel(tag, AppUtils.getApiRoot(context), "mobile_sjjk/qjxx_removeQjsq.do", leaveId, userId, saveMode, requestType, new LeaveActionCallback(requestType));
        } else if (6 == requestType) {//草稿
            api.getLeaveDetailOrDel(tag, AppUtils.getApiRoot(context), "mobile_sjjk/qjxx_viewQjsh.do", leaveId, userId, saveMode, requestType, new LeaveActionCallback(requestType));
        }
    }

    public void loadMatchProcess(String startDate, String endDate, String leaveDays) {
        // Uses request type 8, for which the callback shows no loading dialog and reports errors
        // by toast.
        api.getLeaveProccessMath(tag, AppUtils.getApiRoot(context), leaveId, userId, startDate, endDate, leaveDays, 8, new LeaveActionCallback(8));
    }

    public void deleteLeaves(List<String> leaves) {
        StringBuffer sb = new StringBuffer();
        for (String id : leaves) {
            sb.append(id).append(",");
        }
        // Joins the ids with commas and strips the trailing one: ["a","b"] gives "a,b," and then
        // "a,b". An empty list gives an empty string.
        String ids = sb.toString().endsWith(",") ? sb.substring(0, sb.length() - 1) : sb.toString();
        api.getLeaveDelete(tag, AppUtils.getApiRoot(context), leaveId, ids, 9, new LeaveActionCallback(9));
    }

    public void saveLeave(String type, String subTime, String subContent, String beginContent, String endContent,
                          String leaveDays, String beginTime, String endTime, String proccessId,
                          int needTimes, String leaveSize, String auditId, String auditContent, List<ImageItem> attachments) {
        // needTimes is sent as text. The reply goes to LeaveSaveCallback, not to the request-type
        // dispatch.
        api.getLeaveSave(tag, context, AppUtils.getApiRoot(context), leaveId, userId, type, subTime, subContent, beginContent, endContent, leaveDays, beginTime, endTime, proccessId
                , String.valueOf(needTimes), leaveSize, auditId, auditContent, attachments, leaveStatus, saveMode, 4, new LeaveSaveCallback());
    }


    /**
     * Handles the reply to saveLeave and shows the submitting message while the request runs.
     */
    final class LeaveSaveCallback extends ResponseCallback {

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.message_submit_ing));
        }

        @Override
        public void onProgress(long totalSize, long currSize) {
        }

        @Override
        public void onSuccess(Object object) {
            ResponseResult result = (ResponseResult) object;
            getView().hideLoading();
            // A value that is not a String is logged and left null, which then counts as failure.
            String value = null;
            try {
                value = (String) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Boolean.valueOf is true only for "true", ignoring case, so null or any other text
            // takes the failure toast.
            Boolean res = Boolean.valueOf(value);
            if (res != null && res) {
                getView().showToast("请假申请成功");
                getView().onGetLeaveSaveSuccess();
            } else {
                getView().showToast("请假申请失败");
            }
        }

        @Override
        public void onError(String errorNo, String strMessage) {
            getView().hideLoading();
            // Shows the server's message as it is.
            getView().showToast(strMessage);
        }
    }

    /**
     * Shared callback for loadData, loadMatchProcess and deleteLeaves. requestType selects both
     * the start behaviour and the branch taken in onSuccess.
     */
    final class LeaveActionCallback extends ErrorCallback {

        private int requestType;

        public LeaveActionCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Match lookups (8) run without the loading dialog.
            if (requestType != 8) {
                getView().showLoading(context.getString(R.string.init_data_start));
            }

        }

        @Override
        public void onSuccess(Object object) {
            ResponseResult result = (ResponseResult) object;
            // hideLoading runs for every type, including 8, which never showed the dialog.
            getView().hideLoading();
            String value = null;
            try {
                value = (String) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (requestType == 1) {
                JSONArray array = JSONArray.parseArray(value);
                List<LeaveType> lists = null;
                try {
                    lists = LeaveType.parseJsonArray(array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Types and processes reach the view only when parsing gave a non-empty list;
                // otherwise the reply is dropped without notice.
                if (lists != null && lists.size() > 0)
                    getView().onGetLeaveTypeSuccess(lists);
            } else if (requestType == 2) {
                JSONArray array = JSONArray.parseArray(value);
                ArrayList<LeaveProcess> lists = null;
                try {
                    lists = LeaveProcess.parseJsonArray(array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lists != null && lists.size() > 0)
                    getView().onGetLeaveProcesSSuccess(lists);
            } else if (requestType == 3) {
                // The rest value is passed on raw and may be null.
                getView().onGetLeaveRestSuccess(value);
            } else if (5 == requestType) {
                getView().onGetLeaveDeleteSuccess();
            } else if (6 == requestType) {
                JSONObject json = JSONObject.parseObject(value);
                Leave leave = null;
                try {
                    // Parses with false here, while the detail and flow presenters parse with
                    // true.
                    leave = Leave.parseLeave(json, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getView().onGetLeaveDraftSuccess(leave);
            } else if (9 == requestType) {
                // Follows the same rule as the save callback: only the text "true" counts as
                // success.
                Boolean res = Boolean.valueOf(value);
                if (res != null && res) {
                    getView().onGetLeaveRemoveSuccess();
                } else {
                    getView().showToast("操作失败");
                }
            } else if (4 == requestType) {
                Boolean res = Boolean.valueOf(value);
                if (res != null && res) {
                    getView().showToast("请假申请成功");
                    getView().onGetLeaveSaveSuccess();
                } else {
                    getView().showToast("请假申请失败");
                }
            } else if (8 == requestType) {
                JSONArray array = JSONArray.parseArray(value);
                ArrayList<LeaveProcess> lists = null;
                try {
                    lists = LeaveProcess.parseJsonArray(array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike types 1 and 2, the match list goes to the view even when it is empty, or
                // null after a parse failure.
                getView().onGetLeaveMatchSuccess(lists);
            }
        }

        @Override
        public void onError(String errorNo, String strMessage) {
            getView().hideLoading();
            // Only match lookups report errors; other request types just close the dialog.
            if (requestType == 8) {
                getView().showToast(strMessage);
            }
        }
    }
}
