package com.elbevik.app.oa.module.visitorrecord.mvp;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.visitorrecord.model.VisitorRecord;

/**
 * to 游客记录 fragment contract
 */

public interface VisitorRecordContract {

    interface DetailView extends BaseView.LoadingView<VisitorRecordDetailPresenter> {
        /**
         * show/hide loading
         *
         * @param isShow show or hide
         */
        void showLoading(boolean isShow);

        /**
         * Called with null when the server answers with a result code other than 1.
         */
        void resetData(VisitorRecord record);
    }
}
