/*
 * Loads the auditors a purchase form can be sent to, and submits an audit decision, both through
 * PurchaseApi. Each call gets an AuditCallback holding a request code: 50 from requestAuditPeople
 * and 84 from submitAudit. The callback branches on that code. Only a submission shows loading and
 * toasts its result. The auditor request fills the public auditors list for the view to read. On
 * error, the code also decides which view method is called.
 */
package com.elbevik.app.oa.module.purchase.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;
import com.elbevik.app.oa.module.purchase.manager.PurchaseApi;

import java.util.ArrayList;

public final class PurchaseAuditPresenter extends BasePresenter<PurchaseAuditContract.AuditView> {

    private PurchaseApi api;
    Context context;
    /**
     * Replaced as a whole on each reply that parses to at least one auditor. An empty or
     * unparsable reply leaves the previous auditors in place.
     */
    public ArrayList<LeaveAuditor> auditors = new ArrayList<LeaveAuditor>();



    public PurchaseAuditPresenter(PurchaseAuditContract.AuditView view, Context context) {
        super(view);
        this.context = context;
        this.api = new PurchaseApi();
    }

    @Override
    public void start() {
    }

    /**
     * 获取审核人
     *
     * @param userId
     * @param token
     * @param bizId
     * @param formid
     */
    public final void requestAuditPeople(String userId, String token, String bizId, String formid, String needformid) {
        api.purchaseAuditPeople(this.tag, userId, token, bizId, formid, needformid, new PurchaseAuditPresenter.AuditCallback(50));
    }

    public final void submitAudit(String userId, String token, String bizId, String formid, String userName, String opinion, int sprId, String sprqm, LeaveAuditor parm) {
        api.purchaseAudit(this.tag, userId, token, bizId, formid, userName, opinion, sprId, sprqm, parm, new PurchaseAuditPresenter.AuditCallback(84));
    }

    final class AuditCallback extends ErrorCallback {

        private int requestCode;

        public AuditCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            /**只有审核的请求显示加载*/
            if (requestCode == 84) {
                getView().showLoading(true);
            }
        }

        @Override
        public void onSuccess(Object t) {
            ResponseResult responseResult = (ResponseResult) t;
            // Calls LoadingDialog.dismiss directly, not showLoading(false). This runs for both
            // codes, including the auditor request, which never turned loading on.
            LoadingDialog.dismiss();
            String returnValue = null;
            try {
                returnValue = (String) responseResult.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (returnValue == null) {
                    ToastUtil.show(context, context.getString(R.string.init_data_failure));
                    return;
                }
                if (requestCode == 84) {// 提交审核请求
                    // The submit reply counts as success only when its text is exactly "true"; any
                    // other text toasts a failure. onRequestSuccess(84) is called in both cases.
                    if (returnValue.equals("true")) {
                        ToastUtil.show(context, "提交成功");
                    } else {
                        ToastUtil.show(context, "提交失败");
                    }
                    getView().onRequestSuccess(requestCode);
                } else if (requestCode == 50) {// 可选择的审核人请求
                    // A reply that is not JSON array text throws inside parseArray and is only
                    // logged. An empty array notifies the view of nothing and keeps the old
                    // auditors.
                    JSONArray returnJsonArray = JSONArray.parseArray(returnValue);
                    if (returnJsonArray != null && returnJsonArray.size() > 0) {
                        getView().onRequestSuccess(requestCode);
                        ArrayList<LeaveAuditor> leaveAuditors = LeaveAuditor.parseArray(returnJsonArray);
                        if (leaveAuditors != null && leaveAuditors.size() > 0) {
                            auditors.clear();
                            auditors.addAll(leaveAuditors);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            // The auditor request never showed loading, so on failure it only calls
            // onRequestSuccessError, with no toast. Only the submission hides loading and toasts.
            if (requestCode == 84) { // 提交失败
                getView().showLoading(false);
                ToastUtil.show(context, context.getString(R.string.message_submit_failure));
            } else if (requestCode == 50) {
                getView().onRequestSuccessError();
            }
        }
    }

}
