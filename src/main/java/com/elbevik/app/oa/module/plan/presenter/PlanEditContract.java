/*
 * Edit screen view: a loading toggle plus a success hook that receives the finished request's
 * code.
 */
package com.elbevik.app.oa.module.plan.presenter;

import com.elbevik.app.oa.base.BaseView;

public interface PlanEditContract {

    interface View2 extends BaseView.LoadingView<PlanEditPresenter>{
        void showLoading(boolean show);

        void onRequestSuccess(int requestCode);
    }

}
