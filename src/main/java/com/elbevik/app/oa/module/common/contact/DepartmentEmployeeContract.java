/*
 * Declares the view a contacts presenter drives: loading display, list refresh, and toggling the
 * empty layout.
 */
package com.elbevik.app.oa.module.common.contact;

import com.elbevik.app.oa.base.BaseView;

public interface DepartmentEmployeeContract {

    interface DepartmentEmployeeView extends BaseView.LoadingView<DepartmentEmployeePresenter> {

        //刷新适配器
        void refreshAdapter();

        //显示或隐藏空布局
        void showOrHideEmptyLayout();
    }
}
