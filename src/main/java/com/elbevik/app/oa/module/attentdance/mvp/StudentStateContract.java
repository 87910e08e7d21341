/*
 * View callbacks for the student attendance list: redraw the list and mark the start of loading.
 */
package com.elbevik.app.oa.module.attentdance.mvp;

import com.elbevik.app.oa.base.BaseView.LoadingView;

public interface StudentStateContract {
    interface StudentStateView extends LoadingView<StudentStatePresenter>{
        void refreshAdapter();

        void onSyncStart();
    }
}
