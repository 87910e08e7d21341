/*
 * View callbacks for picking a class grouped by grade: redraw the list and expand one grade group.
 */
package com.elbevik.app.oa.module.attentdance.mvp;

import com.elbevik.app.oa.base.BaseView.LoadingView;

public interface ClassSelectContract {
    interface ClassSelectView extends LoadingView<ClassSelectPresenter>{
        void refreshAdapter();

        void expandList(int position);
    }
}
