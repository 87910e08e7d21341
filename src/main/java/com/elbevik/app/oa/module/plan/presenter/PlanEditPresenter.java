/*
 * Sends add/update and delete requests for a plan and reports the outcome to the edit view. Each
 * call creates its own callback that carries REQ_ADD_PLAN or REQ_DELETE_PLAN, so onRequestSuccess
 * tells the view which operation finished. Failures are shown as toasts.
 */
package com.elbevik.app.oa.module.plan.presenter;

import android.content.Context;

import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.plan.manager.PlanApi;

public final class PlanEditPresenter extends BasePresenter<PlanEditContract.View2> {

  /**
   * Returned through onRequestSuccess so the view can tell an add from a delete; updates also
   * report REQ_ADD_PLAN because they go through addPlan.
   */
  private static final int REQ_ADD_PLAN = 84;    //增加
  private static final int REQ_DELETE_PLAN = 85; //删除

  Context context;
  private PlanApi planApi;

  public PlanEditPresenter(PlanEditContract.View2 view, Context context) {
    super(view);
    this.context = context;
    planApi = new PlanApi();
  }

  public final void addPlan(String zgh, String xxdm, String opt, String jhid, String jhrq,
      String beginTime, String endTime, String jhbt, String jhnr, String bz) {
    planApi.addPlan(tag, zgh, xxdm, opt, jhid, jhrq, beginTime, endTime, jhbt, jhnr, bz,
        new PlanEditCallback(REQ_ADD_PLAN));
  }

  public final void deletePlan(String zgh, String xxdm, String jhid) {
    planApi.deletePlan(tag, zgh, xxdm, jhid,
        new PlanEditCallback(REQ_DELETE_PLAN));
  }

  @Override public final void start() {
  }

  final class PlanEditCallback extends ErrorCallback<ResponseResult<String>> {

    private int requestCode;

    public PlanEditCallback(int requestCode) {
      this.requestCode = requestCode;
    }

    @Override public void onStart() {
      getView().showLoading(true);
    }

    @Override public void onError(String errorCode, String errorMessage) {
      getView().showLoading(false);
      ToastUtil.showToast(context, "操作失败");
    }

    /**
     * Success needs result code 1 and a value that Boolean.valueOf reads as true, which happens
     * only for "true" in any letter case. Any other value, such as "1" or null, gives the failure
     * toast. Other result codes show the server's result message.
     */
    @Override public void onSuccess(ResponseResult<String> response) {
      getView().showLoading(false);
      try {
        if (response == null) {
          ToastUtil.showToast(context, "操作失败");
        } else if (response.getResultCode() == 1) {
          Boolean isSuccess = Boolean.valueOf(response.getValue());
          if (isSuccess) {
            getView().onRequestSuccess(requestCode);
          } else {
            ToastUtil.showToast(context, "操作失败");
          }
        } else {
          ToastUtil.showToast(context, response.getResultMessage());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
