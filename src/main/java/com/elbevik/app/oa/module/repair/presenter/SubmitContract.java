/*
 * Callbacks for the submission form; showLoading's second flag marks a submit rather than list
 * loading.
 */
package com.elbevik.app.oa.module.repair.presenter;

import com.elbevik.app.oa.base.BaseView;

public interface SubmitContract {

    interface SubmitView extends BaseView.LoadingView<SubmitPresenter> {

        void onSubmitSuccess();
        void refreshAdapter();
        void showLoading(boolean isShow, boolean isSubmit);

    }
}
