/*
 * Declares the view side of notice submission: enabling the header's right button, a loading
 * indicator and a submit-success callback.
 */
package com.elbevik.app.oa.module.notice.mvp;

import com.elbevik.app.oa.base.BaseView;

public interface NoticeSubmitContract {

    interface NoticeSubmitView extends BaseView.LoadingView<NoticeSubmitPresenter> {

        void setHeadRightEnable(boolean clickable);

        void showLoading(boolean isShow);

        void onSubmitSuccess();
    }
}
