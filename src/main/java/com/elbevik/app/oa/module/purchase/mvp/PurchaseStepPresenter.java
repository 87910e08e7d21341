/*
 * Fetches one purchase's detail through PurchaseApi. It exposes the result as the public detail
 * field, plus a stepList copied from it for the view's adapter. fetchDetail passes a new
 * StepCallback. The callback shows loading, parses the returned JSON into a PurchaseDetail and
 * refills stepList from detail.getListDatas(). It then calls initDetail and refreshAdapter. On
 * failure it hides loading and shows a data-failure toast. start only redraws the adapter, which
 * shows an empty stepList before any fetch.
 */
package com.elbevik.app.oa.module.purchase.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.purchase.manager.PurchaseApi;
import com.elbevik.app.oa.module.purchase.model.PurchaseDetail;
import com.elbevik.app.oa.module.purchase.model.PurchaseStepList;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseStepPresenter extends BasePresenter<PurchaseStepContract.StepView> {

    private PurchaseApi api;
    Context context;

    public PurchaseDetail detail;

    /**
     * Always the same list object, refilled in place, so an adapter holding this reference sees
     * new steps once refreshAdapter is called.
     */
    public List<PurchaseStepList> stepList = new ArrayList<PurchaseStepList>();

    public PurchaseStepPresenter(PurchaseStepContract.StepView view, Context context) {
        super(view);
        this.context = context;
        this.api = new PurchaseApi();
    }

    @Override
    public void start() {
       getView().refreshAdapter();
    }

    public final void fetchDetail(String userId, String token, String purchaseId) {
        api.getPurchaseDetail(this.tag, userId, token, purchaseId, new StepCallback());
    }

    final class StepCallback extends ErrorCallback {

        @Override
        public void onStart() {
            getView().showLoading(true);
        }

        @Override
        public void onSuccess(Object t) {
            ResponseResult responseResult = (ResponseResult) t;
            getView().showLoading(false);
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
                JSONObject returnJson = JSONObject
                        .parseObject(returnValue);
                detail = new PurchaseDetail(returnJson);
                // The list is cleared before addAll so that a repeat fetch replaces the steps
                // instead of adding to them. A null getListDatas() makes addAll throw; that
                // exception is caught below, which shows the failure toast.
                stepList.clear();
                stepList.addAll(detail.getListDatas());
                getView().initDetail(detail);
                getView().refreshAdapter();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(context, context.getString(R.string.init_data_failure));
            }

        }

        @Override
        public void onError(String errorNo, String strMsg) {
            getView().showLoading(false);
            ToastUtil.show(context, context.getString(R.string.init_data_failure));
        }
    }

}
