/*
 * Declares the callbacks PurchaseAuditPresenter drives: a loading toggle, onRequestSuccess with
 * the code of the request that succeeded, and onRequestSuccessError.
 */
package com.elbevik.app.oa.module.purchase.mvp;

import com.elbevik.app.oa.base.BaseView;

public interface PurchaseAuditContract {

    interface AuditView extends BaseView.LoadingView<PurchaseAuditPresenter> {

        /**
         * 显示加载
         *
         * @param isLoading
         */
        void showLoading(boolean isLoading);

        void onRequestSuccess(int requestCode);

        void onRequestSuccessError();
    }

}
