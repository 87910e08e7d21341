/*
 * View callbacks for the list of classes not yet checked in: redraw the list and end a refresh.
 */
package com.elbevik.app.oa.module.attentdance.mvp;

import com.elbevik.app.oa.base.BaseView.LoadingView;

public interface UnsignedContract {
    interface UnsignedView extends LoadingView<UnsignedPresenter>{
        void refreshAdapter();

        void onRefreshComplete();
    }
}
