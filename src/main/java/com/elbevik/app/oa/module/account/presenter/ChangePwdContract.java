/*
 * View callbacks for the change-password screen, called by its presenter when the request starts,
 * when it succeeds and when it fails with a message.
 */
package com.elbevik.app.oa.module.account.presenter;

import com.elbevik.app.oa.base.BaseView;

/**
 * 修改密码
 */
public interface ChangePwdContract {

    interface ChangePwdView extends BaseView.LoadingView<ChangePwdPresenter> {
        /**
         * 修改成功
         */
        void onChangePwdSuccess();

        /**
         * 修改失败
         *
         * @param msg
         */
        void onChangePwdFailed(String msg);

        /**
         * 开始请求
         */
        void onSyncStart();
    }
}
