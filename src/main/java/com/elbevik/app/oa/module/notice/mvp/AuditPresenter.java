/*
 * Loads the auditor list and submits an audit decision for a notice through NoticeApi. Both
 * replies go through one callback class that is tagged with a request code. Code 100 marks an
 * auditor-list request and 84 marks a submit request. onSuccess branches on that code: it either
 * refills the shared auditors list or tells the view the submit succeeded. onStart turns the
 * view's loading indicator on; success calls LoadingDialog.dismiss directly, while errors hide
 * loading through the view.
 */
package com.elbevik.app.oa.module.notice.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;
import com.elbevik.app.oa.module.notice.manager.NoticeApi;

import java.util.ArrayList;
import java.util.List;

public final class AuditPresenter extends BasePresenter<AuditContract.AuditView> {

    private NoticeApi noticeApi;
    Context context;

    /**
     * Public so the view can read it after a code-100 reply has been handled.
     */
    public ArrayList<LeaveAuditor> auditors = new ArrayList<>();


    public AuditPresenter(AuditContract.AuditView view, Context context) {
        super(view);
        this.context = context;
        noticeApi = new NoticeApi();
    }

    @Override
    public void start() {

    }

    public void loadAuditors(String sid, String userId, String applyType) {
        // Request code 100 tells AuditCallback.onSuccess to parse the reply as a LeaveAuditor
        // array.
        noticeApi.getApplayAuditor(tag, sid, userId, applyType, new AuditCallback(100));
    }


    public void submitAudit(String sid, String userId, String noticeId, String nextUserOrgId, String message, String next, String flowId, int isAgree, String remark) {
        // Request code 84 makes onSuccess read the reply as a boolean string; isAgree and remark
        // are passed through unchanged.
        noticeApi.getAuditSubmit(tag, sid, userId, noticeId, nextUserOrgId, message, next, flowId, isAgree, remark, new AuditCallback(84));
    }


    /**
     * Inner, non-static class, so it can reach the presenter's getView(), context and auditors.
     */
    final class AuditCallback extends ErrorCallback {

        private int requestCode;

        public AuditCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(true);
        }

        @Override
        public void onSuccess(Object data) {
            ResponseResult result = (ResponseResult) data;
            String strResult = null;
            LoadingDialog.dismiss();
            try {
                // If the value is not a String, or result is null, the exception is only logged
                // and strResult stays null, which falls into the empty-reply branch below.
                strResult = (String) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Null or empty replies end here; a submit reply shows the retry toast.
                if (StringUtils.isEmpty(strResult)) {
                    if (requestCode == 84) {
                        ToastUtil.showToast(context, "审核失败，请稍后重试");
                    }
                    return;
                }
                if (requestCode == 100) {// 解析审核人列表
                    List<LeaveAuditor> auditorList = JSON.parseArray(strResult, LeaveAuditor.class);
                    // Cleared before adding, so a null or empty parsed list leaves auditors empty
                    // instead of holding stale entries.
                    auditors.clear();
                    if (auditorList != null && auditorList.size() != 0) {
                        // Each reply replaces the auditors from any earlier call.
                        auditors.addAll(auditorList);
                    }
                } else if (requestCode == 84) {// 发送通知审核结果
                    // Boolean.valueOf(String) is true only for "true" ignoring case, so any other
                    // text, e.g. "1", counts as a failed submit.
                    Boolean yes = Boolean.valueOf(strResult);
                    if (yes) {
                        getView().onSubmitSuccess(yes);
                    } else {
                        ToastUtil.showToast(context, "审核失败，请稍后重试");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            // Errors for both request codes land here and show the submit-failure message, even
            // for an auditor-list load.
            getView().showLoading(false);
            ToastUtil.showToast(context, context.getString(R.string.message_submit_failure));
        }
    }
}
