/*
 * View callbacks the class-list presenter drives: refresh the list, mark a sync start, end a
 * refresh, and show or hide the empty layout.
 */
package com.elbevik.app.oa.module.attentdance.mvp;

import com.elbevik.app.oa.base.BaseView.LoadingView;

public interface ClassListContract {
    interface ClassListView extends LoadingView<ClassListPresenter>{
        void refreshAdapter();

        void onSyncStart();

        void onRefreshComplete();
        void showOrHideEmptyLayout();
    }
}
