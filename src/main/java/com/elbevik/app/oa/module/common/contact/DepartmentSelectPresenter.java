/*
 * Fetches the departments a user can pick from and marks those already chosen. loadDepartments
 * sends the request through CommonApi. The callback parses the reply into Department objects and
 * replaces the public departments list. It then sets checked on each department whose getBmdm
 * matches an entry in checkedDepartments. After every successful response the view is refreshed
 * and asked to update its empty layout, whether or not anything parsed.
 */
package com.elbevik.app.oa.module.common.contact;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Department;
import com.elbevik.app.oa.module.common.manager.CommonApi;

import java.util.ArrayList;
import java.util.List;

public final class DepartmentSelectPresenter extends BasePresenter<DepartmentSelectContract.DepartmentSelectView> {
    private Context context;
    private CommonApi api;
    private String userId;
    public List<Department> departments = new ArrayList<>();
    /**
     * The constructor stores the caller's list itself rather than a copy, so it must not be null:
     * onSuccess reads its size.
     */
    public ArrayList<Department> checkedDepartments = new ArrayList<>();

    public DepartmentSelectPresenter(DepartmentSelectContract.DepartmentSelectView view, Context context, String userId, ArrayList<Department> checkedDepartments) {
        super(view);
        this.context = context;
        this.userId = userId;
        this.checkedDepartments = checkedDepartments;
        api = CommonApi.getInstance();
    }

    @Override
    public void start() {
    }

    /**
     * 加载部门选择数据
     */
    public void loadDepartments() {
        api.getDepartmentSelect(tag, AppUtils.getApiRoot(context), userId, new DepartmentSelectCallback());
    }

    final class DepartmentSelectCallback extends ErrorCallback {
        @Override
        public void onStart() {
            getView().onSyncStart();
        }

        @Override
        public void onSuccess(Object o) {
            ResponseResult result = (ResponseResult) o;
            // Closes the loading dialog directly instead of through the view; onError does the
            // same.
            LoadingDialog.dismiss();
            String value = null;
            try {
                value = (String) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<Department> one = null;
            try {
                // Malformed JSON throws here; the error is only printed and one stays null.
                one = JSON.parseArray(value, Department.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or empty result skips showOrHiteRight and leaves departments as they were.
            if (one != null && one.size() > 0) {
                getView().showOrHiteRight();
                departments.clear();
                departments.addAll(one);
                //刷新选中状态
                if (checkedDepartments.size() > 0) {
                    // Compares every pair by getBmdm, so 20 departments and 3 checked entries take
                    // 60 comparisons; a match only sets checked and never clears it.
                    for (int i = 0; i < departments.size(); i++) {
                        for (int j = 0; j < checkedDepartments.size(); j++) {
                            if (checkedDepartments.get(j).getBmdm().equals(departments.get(i).getBmdm())) {
                                departments.get(i).setChecked(true);
                            }
                        }
                    }
                }
            }
            // Runs even when nothing parsed, so the view re-renders whatever departments currently
            // holds.
            getView().refreshAdapter();
            getView().showOrHideEmptyLayout();
        }

        @Override
        public void onError(String errorNo, final String strMsg) {
            LoadingDialog.dismiss();
            getView().showOrHideEmptyLayout();
        }
    }
}
