/*
 * View side of the plan detail screen: a loading toggle and a method that renders one parsed Plan.
 */
package com.elbevik.app.oa.module.plan.presenter;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.plan.model.Plan;

public interface PlanDetailContract {

    interface View2 extends BaseView.LoadingView<PlanDetailPresenter>{
        void showLoading(boolean show);

        void updateUI(Plan plan);
    }


}
