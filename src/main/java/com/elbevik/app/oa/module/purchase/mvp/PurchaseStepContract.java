/*
 * Callbacks PurchaseStepPresenter drives: a loading toggle, initDetail with the parsed
 * PurchaseDetail, and a redraw after stepList changes.
 */
package com.elbevik.app.oa.module.purchase.mvp;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.purchase.model.PurchaseDetail;

public interface PurchaseStepContract {

    interface StepView extends BaseView.LoadingView<PurchaseStepPresenter> {

        void showLoading(boolean loading);

        void initDetail(PurchaseDetail detail);

        void refreshAdapter();

    }

}
