/*
 * Declares the calls MessageListPresenter makes on its list view: reloading the list and its
 * adapter, ending a refresh, toggling the empty layout, confirming a status change, and reporting
 * whether the fragment is showing.
 */
package com.elbevik.app.oa.module.message.contract;

import com.elbevik.app.oa.base.BaseView;

public interface MessageListContract {

    interface View2 extends BaseView.LoadingView<MessageListPresenter> {

        void refreshMessageList();

        void refreshAdapter();

        void setAdapterType();

        void refreshComplete();

        void onResultChangeSuccess();

        void showOrHideEmptyLayout();

        boolean isFragmentShowed();
    }

}
