/*
 * Loads selectable contacts for one user at different levels and keeps the results in public lists
 * the view reads. loadEmployees records level and queryType, and the callback branches on them
 * when the reply arrives. At level 1 it fills departments, restores checks from selectedCodes,
 * expands groups and rebuilds allEmployees. Otherwise, queryType 88 fills classes and 89 attaches
 * students to the class at classPosition. The caller sets selectedCodes, and classPosition before
 * a queryType 89 load, because the callback reads them only when the reply arrives.
 */
package com.elbevik.app.oa.module.common.contact;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Class;
import com.elbevik.app.oa.module.account.model.Department;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.account.model.Student;
import com.elbevik.app.oa.module.common.manager.CommonApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员选择Presenter
 */
public final class SelectContactPresenter extends BasePresenter<SelectContactContract.SelectContactView> {
    Context context;
    private CommonApi api;
    private String userId;
    /**
     * Sent on every request; nothing in this class changes it.
     */
    private String keyword = "";
    public List<Department> departments = new ArrayList<>();
    public ArrayList<Employee> allEmployees = new ArrayList<>();
    public List<Class> classes = new ArrayList<>();
    ArrayList<Department> checkedDepartments = new ArrayList<>();
    public String[] selectedCodes;

    /**
     * Stored by loadEmployees and read when a reply arrives, so each reply is handled under the
     * most recent call's values.
     */
    int queryType;
    /**
     * Index into classes for the class whose students a queryType 89 reply fills in; it must point
     * at an existing class, or the get throws and the failure toast shows.
     */
    public int classPosition;
    int level = 1;

    public SelectContactPresenter(SelectContactContract.SelectContactView view, Context context, String userId, ArrayList<Department> checkedDepartments) {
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
     * 加载成员信息
     */
    public void loadEmployees(int level, int queryType, String value) {
        this.level = level;
        this.queryType = queryType;
        // Sends level, queryType and value along with the user and keyword; the callback picks its
        // branch from the stored fields, not from the reply.
        api.getContactsSelect(tag, AppUtils.getApiRoot(context), level, userId, keyword, queryType, value, new SelectContactCallback());
    }

    final class SelectContactCallback extends ErrorCallback {

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.init_data_start));
        }

        @Override
        public void onSuccess(Object o) {
            ResponseResult result = (ResponseResult) o;
            getView().hideLoading();
            String value = null;
            try {
                value = (String) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (level == 1) {
                    List<Department> one = Department.parseJsonArray(JSON.parseArray(value));

                    // An empty level 1 reply returns without refreshing, expanding or rebuilding
                    // allEmployees, so the previous lists stay on screen.
                    if (one == null || one.isEmpty()) {
                        return;
                    }

                    departments.clear();
                    departments.addAll(one);

                    //将选择的员工设置为选中状态
                    if (selectedCodes != null && selectedCodes.length > 0) {
                        // For each code, the first employee in each department with a matching
                        // getZgh is checked and passed to addSelectedEmployees; the break ends
                        // only that department's scan.
                        for (String code : selectedCodes) {
                            for (Department dep : departments) {
                                for (Employee employee : dep.getEmployees()) {
                                    if (code.equals(employee.getZgh())) {
                                        employee.setChecked(true);
                                        getView().addSelectedEmployees(employee);
                                        break;
                                    }
                                }

                                // Recounts each department after each code: with 3 of 3 employees
                                // checked the department is checked, while 2 of 3 leaves it
                                // unchanged.
                                int checkedCount = 0;
                                if (dep != null && dep.getEmployees() != null && dep.getEmployees().size() > 0) {
                                    for (Employee employee : dep.getEmployees()) {
                                        if (employee.isChecked()) checkedCount++;
                                    }
                                }

                                if (checkedCount > 0 && checkedCount == dep.getEmployees().size()) {
                                    dep.setChecked(true);
                                }
                            }
                        }
                    }

                    getView().refreshAdapter();

                    // Expands every department whose getBmdm matches a checked one, at its index
                    // in departments; with no checked departments only group 0 is expanded.
                    if (checkedDepartments != null && checkedDepartments.size() != 0) {
                        for (Department dep : departments) {
                            for (Department depart : checkedDepartments) {
                                if (depart.getBmdm().equals(dep.getBmdm())) {
                                    getView().expandGroup(departments.indexOf(dep));
                                }
                            }
                        }
                    } else {
                        getView().expandGroup(0);
                    }
                    // allEmployees is rebuilt on every level 1 load.
                    allEmployees.clear();
                    // Each department's getEmployees must not return null here; a null list throws
                    // and reaches the failure toast below.
                    for (Department department : departments) {
                        allEmployees.addAll(department.getEmployees());
                    }

                } else if (queryType == 88) {
                    // Replaces classes only with a non-empty list; an empty reply keeps the old
                    // classes and shows a toast.
                    List<Class> list = JSON.parseArray(value, Class.class);
                    if (list != null && list.size() != 0) {
                        classes.clear();
                        classes.addAll(list);
                        getView().refreshStudentAdapter();
                        getView().expandGroup(0);
                    } else {
                        getView().showToast("班级列表为空");
                    }
                } else if (queryType == 89) {
                    List<Student> list = JSON.parseArray(value, Student.class);
                    if (list != null && list.size() != 0) {
                        // Attaches the students to the class picked through classPosition instead
                        // of replacing classes.
                        classes.get(classPosition).setStudents(list);
                        getView().refreshStudentAdapter();
                    } else {
                        getView().showToast("该班级没有学生");
                    }
                }

            } catch (Exception e) {
                // A parse or indexing failure in any branch lands here and shows the same failure
                // message as onError.
                e.printStackTrace();
                getView().showToast(context.getString(R.string.init_data_failure));
            }

        }


        @Override
        public void onError(String errorNo, final String strMsg) {
            getView().hideLoading();
            getView().showToast(context.getString(R.string.init_data_failure));
        }

    }
}
