/*
 * Declares the view side of the paged notice list: a fragment visibility check, pull-refresh
 * completion, empty-layout toggling and adapter updates.
 */
package com.elbevik.app.oa.module.notice.mvp;

import com.elbevik.app.oa.base.BaseView;

public interface NoticeListContract {

    interface NoticeListView extends BaseView.LoadingView<NoticeListPresenter> {

        boolean isFragmentShowed();

        void refreshComplete();

        void showOrHideEmptyLayout();

        void refreshAdapter();

        void setAdapterType();

        void refreshNoticeList();
    }
}
