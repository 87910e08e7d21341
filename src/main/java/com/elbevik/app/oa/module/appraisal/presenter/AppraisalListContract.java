/*
 * Declares the callbacks AppraisalListPresenter drives on its view: redrawing the list and
 * toggling the empty layout.
 */
package com.elbevik.app.oa.module.appraisal.presenter;

import com.elbevik.app.oa.base.BaseView;

/**
 * MVP协议类，规定View的具体动作
 */
public interface AppraisalListContract {

    interface View2 extends BaseView.LoadingView<AppraisalListPresenter> {

        void refreshAdapter();
        void showOrHideEmptyLayout();

    }
}
