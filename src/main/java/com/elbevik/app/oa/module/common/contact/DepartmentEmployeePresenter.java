/*
 * Loads the contacts directory for one user and keeps it as two public lists the view reads:
 * departments, and the employees of every department in one flat list. loadContacts sends the
 * request through the shared CommonApi instance, and the inner callback fills both lists before
 * asking the view to show or hide its empty layout. The loading message appears when the request
 * starts and is hidden on success or error.
 */
package com.elbevik.app.oa.module.common.contact;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Department;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.common.manager.CommonApi;

import java.util.ArrayList;
import java.util.List;

public final class DepartmentEmployeePresenter extends BasePresenter<DepartmentEmployeeContract.DepartmentEmployeeView> {
    Context context;
    private CommonApi api;
    private String userId;
    /**
     * Sent with every request; nothing in this class changes it, so it stays empty.
     */
    private String keyword = "";
    public List<Department> departments = new ArrayList<>();
    public ArrayList<Employee> employees = new ArrayList<>();

    public DepartmentEmployeePresenter(DepartmentEmployeeContract.DepartmentEmployeeView view, Context context, String userId) {
        super(view);
        this.context = context;
        this.userId = userId;
        api = CommonApi.getInstance();
    }

    @Override
    public void start() {
    }

    /**
     * 加载联系人信息
     */
    public void loadContacts() {
        // Passes the presenter's tag and the API root resolved from the context; the reply is
        // handled later in ContactsMessageCallback.
        api.getContactsMessage(tag, AppUtils.getApiRoot(context), userId, keyword, new ContactsMessageCallback());
    }

    final class ContactsMessageCallback extends ErrorCallback {

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.init_data_start));
        }

        @Override
        public void onSuccess(Object o) {
            ResponseResult result = (ResponseResult) o;
            getView().hideLoading();
            String value = null;
            // If getValue does not hold a String, the cast throws, the error is only printed, and
            // value stays null.
            try {
                value= (String) result.getValue();
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                List<Department> one = Department.parseJsonArray(JSON.parseArray(value));
                // The lists are replaced only when StringUtils.isEmpty rejects the parsed list;
                // otherwise the previous departments and employees stay as they were.
                if (!StringUtils.isEmpty(one)) {
                    departments.clear();
                    departments.addAll(one);
                    employees.clear();
                    getView().refreshAdapter();
                    // employees gathers every department's staff into one flat list; it is
                    // cleared and rebuilt here whenever departments are replaced.
                    for (Department dep : one) {
                        List<Employee> emps = dep.getEmployees();
                        if (emps != null && emps.size() > 0) {
                            employees.addAll(emps);
                        }
                    }
                }
            }catch (Exception e){
                // A parse failure is only printed, so the lists keep whatever they held and the
                // empty-layout check below still runs.
                e.printStackTrace();
                }
            // Runs after every successful reply, including one that parsed nothing, so the view
            // decides from the current lists whether to show the empty layout.
            getView().showOrHideEmptyLayout();

        }


        @Override
        public void onError(String errorNo, final String strMsg) {
            getView().hideLoading();
            getView().showToast(context.getString(R.string.init_data_failure));
            getView().showOrHideEmptyLayout();

        }

    }

}
