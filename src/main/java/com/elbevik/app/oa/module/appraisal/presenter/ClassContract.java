/*
 * Declares the view calls ClassPresenter makes: redrawing, toggling the empty layout, and showing
 * or clearing the views for a selected class.
 */
package com.elbevik.app.oa.module.appraisal.presenter;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.appraisal.model.AppraisalClass;

/**
 * MVP协议类，规定View的具体动作
 */
public interface ClassContract {

    interface View2 extends BaseView.LoadingView<ClassPresenter> {

        void refreshAdapter();
        void showOrHideEmptyLayout();
        void setViews(AppraisalClass cl);
        void removeViews();
    }
}
