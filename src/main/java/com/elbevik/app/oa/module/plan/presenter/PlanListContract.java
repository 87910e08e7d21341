/*
 * Calendar screen view: a loading toggle, a list redraw hook, and a hook that receives the marked
 * date strings.
 */
package com.elbevik.app.oa.module.plan.presenter;

import com.elbevik.app.oa.base.BaseView;

import java.util.List;

public interface PlanListContract {

    interface View2 extends BaseView.LoadingView<PlanListPresenter>{
        void showLoading(boolean show);

        void refreshAdapter();

        void onLoadDataSuccess(List<String> list);
    }
}
