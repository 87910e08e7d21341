/*
 * Loads one plan's detail through PlanApi and drives the detail view. The callback shows the
 * loading indicator when the request starts and hides it on error or reply. On result code 1 it
 * parses the string value into a JSONObject, wraps it in a Plan and passes that to updateUI. An
 * error or a null reply shows the init_data_failure toast.
 */
package com.elbevik.app.oa.module.plan.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.plan.manager.PlanApi;
import com.elbevik.app.oa.module.plan.model.Plan;

public final class PlanDetailPresenter extends BasePresenter<PlanDetailContract.View2> {

  Context context;
  private PlanApi planApi;

  public PlanDetailPresenter(PlanDetailContract.View2 view, Context context) {
    super(view);
    this.context = context;
    planApi = new PlanApi();
  }

    public final void loadPlanDetail(String zgh, String xxdm, String jhid) {
        planApi.getPlanDetail(tag, zgh, xxdm, jhid,
                new PlanDetailCallback());
    }

    @Override
    public final void start() {
    }

  final class PlanDetailCallback extends ErrorCallback<ResponseResult<String>> {

    @Override public void onStart() {
      getView().showLoading(true);
    }

    @Override public void onError(String errorCode, String errorMessage) {
      getView().showLoading(false);
      ToastUtil.showToast(context, context.getString(R.string.init_data_failure));
    }

    /**
     * A non-null reply whose result code is not 1 causes neither a toast nor an update, and a
     * parse failure is only printed, so in both cases the view stays as it was.
     */
    @Override public void onSuccess(ResponseResult<String> response) {
      getView().showLoading(false);
      try {
        if (response == null) {
          ToastUtil.showToast(context, context.getString(R.string.init_data_failure));
        } else if (response.getResultCode() == 1) {
          JSONObject planDetail = JSONObject.parseObject(response.getValue());
          Plan plan = new Plan(planDetail);
          getView().updateUI(plan);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
