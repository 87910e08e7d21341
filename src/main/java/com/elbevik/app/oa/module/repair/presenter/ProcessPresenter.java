/*
 * Sends one repair-processing request and turns its answer into toasts and view callbacks.
 * processRepair passes every argument to RepairApi.repairProcess with a fresh ProcessCallback.
 * That callback shows the loading indicator on start and hides it on any success or error. It
 * calls onRequestSuccess only when the result code is 1 and the value reads as true.
 */
package com.elbevik.app.oa.module.repair.presenter;

import android.content.Context;

import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.repair.manager.RepairApi;

public final class ProcessPresenter extends BasePresenter<ProcessContract.ProcessView> {

    private RepairApi api;
    /**
     * Used only to show toasts and read string resources when a reply arrives.
     */
    Context context;

    @Override
    public void start() {
    }

    public ProcessPresenter(ProcessContract.ProcessView view, Context context) {
        super(view);
        this.context = context;
        api = new RepairApi();
    }

    public void processRepair(String id, String lx, String catalog, String xxid, int status, String processMsg, String repairId, int score, String processAddress) {
        api.repairProcess(tag, id, lx, catalog, xxid, status, processMsg, repairId, score, processAddress, new ProcessCallback());
    }

    final class ProcessCallback extends ErrorCallback {

        @Override
        public void onStart() {
            getView().showLoading(true);
        }

        @Override
        public void onSuccess(Object o) {
            // A null object passes this cast and lands in the final else branch.
            ResponseResult result = (ResponseResult) o;
            getView().showLoading(false);

            try {
                if (result != null) {
                    if (result.getResultCode() == 1) {
                        // Boolean.valueOf gives true only for a case-insensitive "true"; any other
                        // text or null shows the failure toast.
                        Boolean isSuccess = Boolean.valueOf((String) result.getValue());
                        if (isSuccess != null && isSuccess) {
                            ToastUtil.show(context, "提交成功");
                            getView().onRequestSuccess();
                        } else {
                            ToastUtil.show(context, "提交失败");
                        }
                    } else {
                        ToastUtil.show(context, result.getResultMessage());
                    }
                } else {
                    ToastUtil.show(context, "操作失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            getView().showLoading(false);
            ToastUtil.show(context,context.getString(R.string.init_data_failure));
        }
    }

}
