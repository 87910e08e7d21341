/*
 * Declares the view an employee-list presenter drives: loading display, refreshing with a given
 * employee list, and the empty layout.
 */
package com.elbevik.app.oa.module.common.contact;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.account.model.Employee;

import java.util.List;

public interface EmployeeListContract {

    interface EmployeeListView extends BaseView.LoadingView<EmployeeListPresenter> {

        //刷新适配器
        void refreshAdapter(List<Employee> datas);

        //显示或隐藏空布局
        void showOrHideEmptyLayout();

    }
}
