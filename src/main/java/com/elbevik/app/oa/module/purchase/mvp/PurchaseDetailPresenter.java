/*
 * Drives a purchase draft screen. fetchDraftDetail loads a draft, submitApply sends it as an
 * application and removeDraft deletes it. Each goes through PurchaseApi with a DetailCallback
 * holding request code 83, 84 or 102. All three show loading on start. On success, only code 83
 * reads the returned value, parses it into the public detail field and hands it to initDetail;
 * codes 84 and 102 only show a toast. On error, 84 and 102 show the submit-failure message and any
 * other code shows the data-failure message.
 */
package com.elbevik.app.oa.module.purchase.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.purchase.manager.PurchaseApi;
import com.elbevik.app.oa.module.purchase.model.PurchaseDetail;

public final class PurchaseDetailPresenter extends BasePresenter<PurchaseDetailContract.DetailView> {

    private PurchaseApi api;
    Context context;
    /**
     * Null until a draft fetch succeeds, and replaced by each later successful fetch.
     */
    public PurchaseDetail detail;


    public PurchaseDetailPresenter(PurchaseDetailContract.DetailView view, Context context) {
        super(view);
        this.context = context;
        this.api = new PurchaseApi();
    }

    @Override
    public void start() {
    }

    /**
     * 获取草稿详情
     *
     * @param userId
     * @param token
     * @param formId
     */
    public final void fetchDraftDetail(String userId, String token, String formId) {
        api.getPurchaseDraftDetail(this.tag, userId, token, formId, new PurchaseDetailPresenter.DetailCallback(83));
    }

    /**
     * <p>申请</p>
     *
     * @param userId
     * @param token
     * @param bizId
     * @param userName
     * @param beginTime
     * @param reason
     * @param commodityName
     * @param standard
     * @param unit
     * @param spr
     * @param csrs
     */
    public final void submitApply(String userId, String token, String bizId, String userName, String beginTime, String reason,
                                  String commodityName, String standard, String unit, String spr, String csrs) {
        // Fields this screen does not collect are sent as null (deptname, number, price,
        // totalPrice) or as empty strings (remark, fjsm, needFormId), with rsJs set to 0. The
        // argument order matches the purchaseApply call in PurchaseApplyPresenter.
        api.purchaseApply(this.tag, userId, token, bizId, null, userName, beginTime, reason, commodityName, standard, unit, null, null, null, 0, "", spr, csrs, "", "", new PurchaseDetailPresenter.DetailCallback(84));
    }

    /**
     * 删除草稿
     *
     * @param userId
     * @param token
     * @param formid
     */
    public final void removeDraft(String userId, String token, String formid) {
        api.removePurchaseDraft(this.tag, userId, token, formid, new PurchaseDetailPresenter.DetailCallback(102));
    }

    final class DetailCallback extends ErrorCallback {

        private int requestCode;

        public DetailCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(true);
        }

        @Override
        public void onSuccess(Object t) {
            ResponseResult responseResult = (ResponseResult) t;
            // Success ends loading by calling LoadingDialog.dismiss directly, not
            // showLoading(false).
            LoadingDialog.dismiss();
            String returnValue = null;
            // Codes 84 and 102 only check that the result is non-null. Their returned value is
            // never read, so any non-null reply counts as success.
            if (responseResult == null) {
                ToastUtil.show(context, context.getString(R.string.init_data_failure));
                return;
            }
            if (requestCode == 84) {// 提交流程
                ToastUtil.show(context, "提交成功");
            } else if (requestCode == 102) {
                ToastUtil.show(context, "删除成功");
            } else if (requestCode == 83) {
                // The two try blocks catch different failures. A failed cast leaves returnValue
                // null and leads to the null check's toast. A failure while parsing or building
                // the detail is caught further down and shows the same toast.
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

                    JSONObject returnJson = JSONObject.parseObject(returnValue);
                    detail = new PurchaseDetail(returnJson);
                    getView().initDetail(detail);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(context, context.getString(R.string.init_data_failure));
                }
            }
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            getView().showLoading(false);
            if (requestCode == 84 || requestCode == 102) { // 提交失败
                ToastUtil.show(context, context.getString(R.string.message_submit_failure));
            }else{
                ToastUtil.show(context, context.getString(R.string.init_data_failure));
            }
        }
    }
}
