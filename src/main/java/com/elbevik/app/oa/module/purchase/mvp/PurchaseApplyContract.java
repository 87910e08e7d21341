/*
 * Declares what PurchaseApplyPresenter needs from its screen: a loading toggle, and a success
 * callback that receives the id string returned by the submission.
 */
package com.elbevik.app.oa.module.purchase.mvp;

import com.elbevik.app.oa.base.BaseView;

public interface PurchaseApplyContract {

    interface ApplyView extends BaseView.LoadingView<PurchaseApplyPresenter> {

        /**
         * 显示加载
         *
         * @param isLoading
         */
        void showLoading(boolean isLoading);

        /**
         * 数据请求成功
         */
        void onRequestSuccess(String id);

    }

}
