/*
 * Declares the calls a department-selection presenter makes on its loading view at sync start, on
 * arrival, and when empty.
 */
package com.elbevik.app.oa.module.common.contact;

import com.elbevik.app.oa.base.BaseView;

public interface DepartmentSelectContract {

    interface DepartmentSelectView extends BaseView.LoadingView<DepartmentSelectPresenter> {
        //显示或隐藏空布局
        void showOrHideEmptyLayout();

        //同步开始
        void onSyncStart();

        //显示右部
        void showOrHiteRight();

        //刷新适配器
        void refreshAdapter();
    }
}
