/*
 * Declares the view an employee-search presenter drives: loading display, refreshing results from
 * a given employee list, and the empty layout.
 */
package com.elbevik.app.oa.module.common.contact;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.account.model.Employee;

import java.util.List;

public interface EmployeeSearchContract {

    interface EmployeeSearchView extends BaseView.LoadingView<EmployeeSearchPresenter> {

        //刷新适配器
        void refreshAdapter(List<Employee> datas);

        //显示或隐藏空布局
        void showOrHideEmptyLayout();

    }
}
