/*
 * Declares the view side of the notice detail screen. The view fills its UI from a Notice, or from
 * null on failure, refreshes its grid and list adapters, and receives every attachment split into
 * image and non-image lists.
 */
package com.elbevik.app.oa.module.notice.mvp;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.notice.model.Notice;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.List;

public interface NoticeDetailContract {

    interface NoticeDetailView extends BaseView.LoadingView<NoticeDetailPresenter> {

        void updateUI(Notice notice);

        void refreshGridAdapter();

        void refreshListAdapter();
        void onRequestSuccess(List<Attachment> files, List<Attachment> validFiles, List<Attachment> invalidFiles);
    }
}
