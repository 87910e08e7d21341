/*
 * Keeps its own copy of the employees to search, plus a separate list of selected ones for the
 * view; it sends no requests.
 */
package com.elbevik.app.oa.module.common.contact;

import android.content.Context;

import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Employee;

import java.util.ArrayList;
import java.util.List;

public final class EmployeeSearchPresenter extends BasePresenter<EmployeeSearchContract.EmployeeSearchView> {
    private Context context;
    public List<Employee> employees = new ArrayList<>();
    public List<Employee> selectedEmployees = new ArrayList<>();

    public EmployeeSearchPresenter(EmployeeSearchContract.EmployeeSearchView view, Context context, List<Employee> employees) {
        super(view);
        this.context = context;
        // Copies the entries, so later additions to or removals from the caller's list do not show
        // here; null or empty input leaves the list empty.
        if (employees != null && employees.size() > 0) {
            this.employees.clear();
            this.employees.addAll(employees);
        }
    }

    @Override
    public void start() {

    }

}
