/*
 * View callbacks the out-sign list presenter uses; isFragmentShowed decides whether replies touch
 * the view at all.
 */
package com.elbevik.app.oa.module.outsign.presenter;

import com.elbevik.app.oa.base.BaseView;

public interface OutSignListContract {
    interface ListView2 extends BaseView.LoadingView<OutSignListPresenter> {
        void refreshAdapter();

        void refreshComplete();

        void showOrHideEmptyLayout();

        void setAdapterType();

        void refreshOutSignList();

        boolean isFragmentShowed();

    }

}
