/*
 * Loads a leave's approval flow and attachments for display. The reply is parsed into a Leave, and
 * its flow steps replace the public flows list. Each attachment entry is added to attachments,
 * with its source URL added to attachmentUrls. The view is then told which adapters to refresh and
 * is given the leave. A reply that can't be parsed makes the view reset its fields instead.
 */
package com.elbevik.app.oa.module.leave.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.attentdance.model.Attachment;
import com.elbevik.app.oa.module.leave.manager.LeaveApi;
import com.elbevik.app.oa.module.leave.model.Leave;
import com.elbevik.app.oa.module.leave.model.LeaveFlow;

import java.util.ArrayList;
import java.util.List;

public final class LeaveFlowPresenter extends BasePresenter<LeaveFlowContract.LeaveFlowView> {

    String leaveId;
    String userId;
    String token;

    public List<LeaveFlow> flows = new ArrayList<>();
    public List<String> attachmentUrls = new ArrayList<>();
    List<Attachment> attachments = new ArrayList<>();
    Context context;
    private LeaveApi api;

    public LeaveFlowPresenter(LeaveFlowContract.LeaveFlowView view, Context context, String leaveId, String userId, String token) {
        super(view);
        this.context = context;
        this.leaveId = leaveId;
        this.userId = userId;
        this.token = token;
        api = new LeaveApi();
    }

    @Override
    public void start() {

    }

    public void loadDetail() {
        // Passes token in the slot after userId, with request type 0.
        api.getLeaveDetailOrDel(tag, AppUtils.getApiRoot(context), "mobile_sjjk/qjxx_viewQjsh.do", leaveId, userId, token,0, new LeaveFlowCallback());
    }

    final class LeaveFlowCallback extends ErrorCallback {
        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.init_data_start));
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
            Leave leave = null;
            try {
                leave = Leave.parseLeave(JSONObject.parseObject(value), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (leave != null) {
                // flows is replaced only when the leave has steps, so an empty flow keeps any
                // earlier list.
                if (leave.getFlows().size() > 0) {
                    flows.clear();
                    flows.addAll(leave.getFlows());
                    getView().refreshAdapter();
                }
                // fjList holds JSON array text, and each of its elements must be an object.
                if (!StringUtils.isEmpty(leave.getFjList())) {
                    JSONArray array = JSONArray.parseArray(leave.getFjList());
                    JSONObject obj = null;
                    for (Object json : array) {
                        obj = (JSONObject) json;
                        Attachment attachment = new Attachment(obj);
                        attachments.add(attachment);
                        // attachmentUrls stays index-aligned with attachments, one URL per
                        // attachment.
                        attachmentUrls.add(attachment.getFjSrc());
                    }
                    getView().refreshGridAdapter();
                }
                // showData runs after any adapter refreshes, whether or not attachments were
                // present.
                getView().showData(leave);
            } else {
                // Reached when the value is missing or parsing failed.
                getView().resetFiled();
            }

        }

        @Override
        public void onError(String errorNo, String strMessage) {
            getView().hideLoading();
            // Shows a generic load-failure text, not the server's message.
            getView().showToast(context.getString(R.string.init_data_failure));

        }
    }
}
