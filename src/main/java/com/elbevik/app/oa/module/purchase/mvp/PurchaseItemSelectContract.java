/*
 * Callbacks PurchaseItemSelectPresenter uses to toggle loading, redraw the list, report a loaded
 * reply and show or hide the empty layout.
 */
package com.elbevik.app.oa.module.purchase.mvp;

import com.elbevik.app.oa.base.BaseView;

public interface PurchaseItemSelectContract {

    interface ItemSelectView extends BaseView.LoadingView<PurchaseItemSelectPresenter> {

        void showLoading(boolean loading);

        void refreshAdapter();

        void onRequestSuccess();

        void showOrHideEmptyLayout();

    }

}
