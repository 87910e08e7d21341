/*
 * View callbacks for register submission: a successful submit with its record id, and a newly
 * fetched id.
 */
package com.elbevik.app.oa.module.attentdance.mvp;

import com.elbevik.app.oa.base.BaseView.LoadingView;

public interface SubmitContract {
    interface SubmitView extends LoadingView<SubmitPresenter>{
        void onSubmitSuccess(String registerId);

        void onGetIdSuccess(String code);
    }
}
