/*
 * Declares what PurchaseDetailPresenter needs from its screen: a loading toggle, and initDetail,
 * which receives the PurchaseDetail parsed from a fetched draft.
 */
package com.elbevik.app.oa.module.purchase.mvp;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.purchase.model.PurchaseDetail;

public interface PurchaseDetailContract {

    interface DetailView extends BaseView.LoadingView<PurchaseDetailPresenter> {

        /**
         * 显示加载
         *
         * @param isLoading
         */
        void showLoading(boolean isLoading);

        /**
         * 初始化详情
         *
         * @param detail
         */
        void initDetail(PurchaseDetail detail);

    }

}
