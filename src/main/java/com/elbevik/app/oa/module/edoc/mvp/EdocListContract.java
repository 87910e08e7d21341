/*
 * Declares the view operations the list presenter calls after each page request, including a
 * visibility check it consults before touching the view.
 */
package com.elbevik.app.oa.module.edoc.mvp;

import com.elbevik.app.oa.base.BaseView;

public interface EdocListContract {

    interface ListView2 extends BaseView.LoadingView<EdocListPresenter> {

        void refreshEdocList();

        void refreshAdapter();

        boolean isFragmentShowed();

        void onRefreshComplete();

        void setListType(String listType);

        void showOrHideEmptyLayout();

    }
}
