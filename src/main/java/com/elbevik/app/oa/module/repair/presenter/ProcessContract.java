/*
 * Contract the repair-processing view fulfils so ProcessPresenter can toggle loading and report
 * success.
 */
package com.elbevik.app.oa.module.repair.presenter;

import com.elbevik.app.oa.base.BaseView;

public interface ProcessContract {

    interface ProcessView extends BaseView.LoadingView<ProcessPresenter> {

        void onRequestSuccess();
        void showLoading(boolean isShow);

    }
}
