/*
 * Declares the two view callbacks GradePresenter uses after loading grades: redrawing and toggling
 * the empty layout.
 */
package com.elbevik.app.oa.module.appraisal.presenter;

import com.elbevik.app.oa.base.BaseView;

/**
 * MVP协议类，规定View的具体动作
 */
public interface GradeContract {

    interface View2 extends BaseView.LoadingView<GradePresenter> {

        void refreshAdapter();
        void showOrHideEmptyLayout();
    }
}
