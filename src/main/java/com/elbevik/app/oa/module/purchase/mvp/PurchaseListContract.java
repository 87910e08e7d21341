/*
 * Callbacks PurchaseListPresenter needs from a paged list screen: whether it is showing, adapter
 * and refresh updates, and the empty layout.
 */
package com.elbevik.app.oa.module.purchase.mvp;

import com.elbevik.app.oa.base.BaseView;

public interface PurchaseListContract {

    interface ListView2 extends BaseView.LoadingView<PurchaseListPresenter> {

        boolean isFragmentShowed();

        void refreshAdapter();

        void refreshComplete();

        void refreshPurchaseList();

        void showOrHideEmptyLayout();
    }

}
