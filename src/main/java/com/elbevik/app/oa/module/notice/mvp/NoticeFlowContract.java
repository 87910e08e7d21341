/*
 * Declares the view side of the audit-flow screen: a loading indicator, adapter refresh, and
 * callbacks for a parsed Notice or a failed parse.
 */
package com.elbevik.app.oa.module.notice.mvp;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.notice.model.Notice;

public interface NoticeFlowContract {

    interface NoticeFlowView extends BaseView.LoadingView<NoticeFlowPresenter> {

        void onRequestSuccess(Notice notice);

        void onRequestError();

        void refreshAdapter();

        void showLoading(boolean showLoading);
    }
}
