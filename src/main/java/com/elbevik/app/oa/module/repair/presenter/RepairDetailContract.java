/*
 * Callbacks through which RepairDetailPresenter fills the detail fields, the photo and timeline
 * adapters, and the loading indicator.
 */
package com.elbevik.app.oa.module.repair.presenter;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.repair.model.Repair;

public interface RepairDetailContract {

    interface RepairDetailView extends BaseView.LoadingView<RepairDetailPresenter> {

        void refreshUI(Repair repair);
        void refreshPhotoAdapter();
        void refreshAdapter();
        void showLoading(boolean isShow);

    }
}
