/*
 * Declares the view the member-selection presenter drives: refreshing the department and student
 * lists, adding one selected employee, and expanding one group.
 */
package com.elbevik.app.oa.module.common.contact;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.account.model.Employee;

/**
 * 通讯录视图
 */
public interface SelectContactContract {

    interface SelectContactView extends BaseView.LoadingView<SelectContactPresenter> {
        //刷新适配器
        void refreshAdapter();

        //刷新学生适配器
        void refreshStudentAdapter();

        void addSelectedEmployees(Employee employee);

        void expandGroup(int groupPos);
    }
}
