/*
 * Sends a purchase application through PurchaseApi and reports the outcome to the ApplyView.
 * submitPurchaseApply passes every form field, the presenter's tag and a new ApplyCallback to the
 * api. The callback turns loading on at the start and off on success or error. It forwards a
 * non-null returned string to onRequestSuccess, and shows a toast when the value is null or the
 * request fails. The Context given to the constructor is used only for those toasts and their
 * string lookups.
 */
package com.elbevik.app.oa.module.purchase.mvp;

import android.content.Context;

import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.purchase.manager.PurchaseApi;

public final class PurchaseApplyPresenter extends BasePresenter<PurchaseApplyContract.ApplyView> {

    private PurchaseApi api;
    Context context;

    public PurchaseApplyPresenter(PurchaseApplyContract.ApplyView view, Context context) {
        super(view);
        this.context = context;
        this.api = new PurchaseApi();
    }

    /**
     * <p>申请</p>
     *
     **/
    public final void submitPurchaseApply(String userId, String token, String bizId, String deptname, String userName, String beginTime, String reason,
                                  String commodityName, String standard, String unit, String number, String price, String totalPrice, int rsJs, String remark, String spr,
                                  String csrs, String fjsm, String needFormId) {
        // A new callback is made for each call, so each submission reports on its own. The
        // arguments are passed through in the order purchaseApply takes them.
        api.purchaseApply(this.tag, userId, token, bizId, deptname, userName, beginTime, reason,commodityName,standard,unit,number,price,totalPrice,rsJs,remark,spr,csrs,fjsm,needFormId, new PurchaseApplyPresenter.ApplyCallback());
    }

    @Override
    public void start() {
    }
    final class ApplyCallback extends ErrorCallback {

        public ApplyCallback() {
        }

        @Override
        public void onStart() {
            getView().showLoading(true);
        }

        @Override
        public void onSuccess(Object t) {
            // The cast expects a ResponseResult. Any other object throws here, before loading is
            // hidden and outside the try block.
            ResponseResult responseResult = (ResponseResult) t;
            getView().showLoading(false);
            // If the value is not a String, the cast throws an exception that is caught and only
            // logged, so the view gets neither a success call nor a toast.
            try {
                String returnValue = (String) responseResult.getValue();
                if (returnValue == null) {
                    ToastUtil.show(context, context.getString(R.string.init_data_failure));
                    return;
                }

                getView().onRequestSuccess(returnValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            getView().showLoading(false);
            ToastUtil.show(context, context.getString(R.string.message_submit_failure));
        }
    }

}
