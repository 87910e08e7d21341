/*
 * Declares the view calls PointsListPresenter makes, including isFragmentShowed, which decides
 * whether a finished load touches the view at all.
 */
package com.elbevik.app.oa.module.appraisal.presenter;

import com.elbevik.app.oa.base.BaseView;

/**
 * MVP协议类，规定View的具体动作
 */
public interface PointsListContract {

    interface View2 extends BaseView.LoadingView<PointsListPresenter> {

        boolean isFragmentShowed();

        void refreshAdapter();

        void refreshList();

        void onRefreshComplete();

        void showOrHideEmptyLayout();
    }
}
