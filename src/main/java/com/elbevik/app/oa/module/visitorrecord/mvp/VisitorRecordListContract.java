package com.elbevik.app.oa.module.visitorrecord.mvp;

import com.elbevik.app.oa.base.BaseView;

/**
 * to 游客记录 fragment contract
 */

public interface VisitorRecordListContract {

    interface ListView2 extends BaseView.LoadingView<VisitorRecordListPresenter> {
        /**
         * show/hide loading
         *
         * @param isShow show or hide
         */
        void showLoading(boolean isShow);

        void refreshAdapter();

        void refreshComplete();

        /**
         * Called after every error and after each non-empty response body is parsed.
         */
        void showOrHideEmptyLayout();
    }
}
