/*
 * View side of the paged repair list; isFragmentShowed lets the presenter drop replies while the
 * list is hidden.
 */
package com.elbevik.app.oa.module.repair.presenter;

import com.elbevik.app.oa.base.BaseView;

public interface RepairListContract {

    interface RepairListView extends BaseView.LoadingView<RepairListPresenter> {

        void refreshRepairList();
        void refreshComplete();
        void refreshAdapter();
        void showOrHideEmptyLayout();
        boolean isFragmentShowed();

    }
}
