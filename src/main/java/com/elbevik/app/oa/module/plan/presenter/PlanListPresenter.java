/*
 * Serves the calendar screen with two requests: the list of marked dates and the plans of one day.
 * Parsed plans go into the public plans list, which the screen's adapter reads directly, so that
 * list object is refilled in place and never replaced. A request code stored in each callback
 * selects the parsing path and decides whether the loading dialog appears.
 */
package com.elbevik.app.oa.module.plan.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.plan.manager.PlanApi;
import com.elbevik.app.oa.module.plan.model.Plan;

import java.util.ArrayList;
import java.util.List;

public final class PlanListPresenter extends BasePresenter<PlanListContract.View2>{

  private static final int REQ_LIST_PLAN_RED = 81;  //日历
  private static final int REQ_LIST_PLAN = 82;      //计划列表

  /**
   * Shared with PlanAct, which builds its adapter on this list and removes entries from it after a
   * delete, so this instance must stay the same.
   */
  public List<Plan> plans = new ArrayList<>();
  Context context;
  private PlanApi planApi;

  public PlanListPresenter(PlanListContract.View2 view, Context context) {
    super(view);
    this.context = context;
    planApi = new PlanApi();
  }

    @Override public final void start() {
    getView().refreshAdapter();
  }

    public final void loadPlanRedSingle(String zgh, String xxdm) {
        planApi.getPlanRedSingle(tag, zgh, xxdm,
                new PlanListCallback(REQ_LIST_PLAN_RED));
    }

    public final void loadPlanList(String zgh, String xxdm, String date) {
        planApi.getPlanList(tag, zgh, xxdm,
                date, new PlanListCallback(REQ_LIST_PLAN));
    }

    final class PlanListCallback extends ErrorCallback<ResponseResult<String>> {

    private int requestCode;

    public PlanListCallback(int requestCode) {
      this.requestCode = requestCode;
    }

    /**
     * Only the day list shows the loading dialog, and the marked-date request runs without it;
     * onError hides the dialog for both requests.
     */
    @Override public void onStart() {
      if (requestCode == REQ_LIST_PLAN) {
          getView().showLoading(true);
      }
    }

    @Override public void onError(String errorCode, String errorMessage) {
        getView().showLoading(false);
      ToastUtil.showToast(context, context.getString(R.string.init_data_failure));
    }

    @Override public void onSuccess(ResponseResult<String> response) {
        if (requestCode == REQ_LIST_PLAN) {
            getView().showLoading(false);
        }
      try {
        if (response == null) {
          ToastUtil.showToast(context, context.getString(R.string.init_data_failure));
        } else if (response.getResultCode() == 1) {
          // The value must be a JSON array of strings: a non-string element makes the cast throw,
          // and the catch below only prints the exception.
          if (requestCode == REQ_LIST_PLAN_RED) {
            JSONArray plans = JSONArray.parseArray(response.getValue());
            List<String> dates = new ArrayList<>();
            for (Object date : plans) {
              dates.add((String) date);
            }
            getView().onLoadDataSuccess(dates);
          } else if (requestCode == REQ_LIST_PLAN) {
            JSONArray plans = JSONArray.parseArray(response.getValue());
            // If the array is null, the previous plans stay in place and a hint toast is shown
            // instead of a refresh.
            if (plans != null) {
              List<Plan> list = Plan.parseJsonArray(plans);
              PlanListPresenter.this.plans.clear();
              PlanListPresenter.this.plans.addAll(list);
                getView().refreshAdapter();
            }else {
                ToastUtil.showToast(context, "没有发布过个人计划哦");
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
