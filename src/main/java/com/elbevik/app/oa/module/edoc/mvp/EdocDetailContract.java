/*
 * Declares the callback the detail presenter uses to hand a parsed document to its loading-capable
 * view.
 */
package com.elbevik.app.oa.module.edoc.mvp;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.edoc.model.Edoc;

public interface EdocDetailContract {

    interface DetailView extends BaseView.LoadingView<EdocDetailPresenter> {

        void onGetEdocDetailSuccess(Edoc edoc);
    }
}
