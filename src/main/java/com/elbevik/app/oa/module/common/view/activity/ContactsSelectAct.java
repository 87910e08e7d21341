/*
 * Lets the user pick contacts from an expandable tree and hands the choice back through setResult.
 * With type "department" it shows employees grouped by department; with type "class" it shows
 * students grouped by class. injectDependencies reads type and the preselected departments before
 * initView builds both adapters over the presenter's departments and classes lists, and
 * processLogic then attaches one of the adapters and starts loading. Check state lives on the
 * Employee and Student objects, and selectedEmployees mirrors the checked employees. onResume
 * returns a selection kept in app preferences when its flag is set.
 */
package com.elbevik.app.oa.module.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Class;
import com.elbevik.app.oa.module.account.model.Department;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.account.model.Student;
import com.elbevik.app.oa.module.common.contact.SelectContactContract;
import com.elbevik.app.oa.module.common.contact.SelectContactPresenter;
import com.elbevik.app.oa.module.common.view.adapter.ContactsSelectAdapter;
import com.elbevik.app.oa.module.common.view.adapter.StudentSelectAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactsSelectAct extends BaseAppMVPActivity<SelectContactPresenter>  implements SelectContactContract.SelectContactView{

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.expandableListView)
    ExpandableListView mTree;
    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * Request code 16 for the search screen opened from etSearch.
     */
    final int REQUEST_CODE_SEARCH = 0X10;
    private String type;

    private ContactsSelectAdapter mAdapter;
    private StudentSelectAdapter studentAdapter;
    /**
     * Passed to the presenter's loadEmployees; the class paths set it to 88 or 89, and the
     * department path passes its default of 0.
     */
    private int requestType;
    final int DEPARTMENT_CONTACT = 17;//根据部门获取联系人
    final int CLASS_CONTACT = 18;//根据班级获取学生
    private String paramValue = "";
    /**
     * Code of the class whose students are being loaded; it is set only when a class group is
     * expanded, so it is null for the first load.
     */
    private String classCode;
    /**
     * Chooses the load mode passed to the presenter; only mode 2 lazily loads students when a
     * group expands.
     */
    private int contactType = 1;//1:部门联系人;2:班级学生
    /**
     * Rebuilt from the check flags by getSelectedContacts, appended to by addSelectedEmployees and
     * onResume, and sent back under "selectedEmployees".
     */
    private ArrayList<Employee> selectedEmployees = new ArrayList<>();//已选的联系人
    /**
     * Position of the one checked student in single-select mode, kept so the next click can
     * uncheck it; defaults to the first child of the first class.
     */
    private int currentGroupPosition = 0, currentChildPosition = 0;

    private boolean isMultiSelect = true;//是否多选
    private String employeeCodes = ""; // 传入人员code集合

    @Override
    protected int getLayoutResId() {
        return R.layout.act_contacts_select;
    }

    @Override
    public SelectContactPresenter injectDependencies() {
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        type = getIntent().getStringExtra("type");
        ArrayList<Department> departments = (ArrayList<Department>) getIntent().getSerializableExtra("selectedDepts");
        return new SelectContactPresenter(this, mAppContext, schoolCode, departments);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headRight.setText("完成");
        headRight.setVisibility(View.VISIBLE);

        // Both adapters are built over the presenter's lists, so later changes to those lists show
        // after a notify; processLogic decides which adapter the tree uses.
        mAdapter = new ContactsSelectAdapter(this, getPresenter().departments);
        studentAdapter = new StudentSelectAdapter(this, getPresenter().classes, isMultiSelect);

        if(type.equals("class")){
            headTitle.setText("选择学生");
        } else if(type.equals("department")){
            headTitle.setText("联系人");
        }

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // 返回
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 保存
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Department mode returns only when departments exist and at least one employee is
                // checked, sending the selected employees and all departments; with no departments
                // the tap does nothing.
                if(type.equals("department")){

                    if(!getPresenter().departments.isEmpty()) {
                        if(selectedEmployees.isEmpty()){
                            showToast("请选择联系人");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("selectedEmployees", selectedEmployees);
                            intent.putExtra("depts", (Serializable) getPresenter().departments);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                } else if(type.equals("class")){

                    // Class mode returns every class with its students' check flags rather than a
                    // list of picked students.
                    if(!getPresenter().classes.isEmpty()){
                        Intent intent = new Intent();
                        intent.putExtra("classes", (Serializable)getPresenter().classes);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }

            }
        });

        mTree.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition , long id) {

                if(type.equals("department")) {

                    // Toggles the tapped employee, redraws, then rebuilds selectedEmployees from
                    // all check flags so it matches what is shown.
                    Employee employee = getPresenter().departments.get(groupPosition).getEmployees().get(childPosition);
                    employee.changeChecked();
                    mAdapter.notifyDataSetChanged();
                    getSelectedContacts();

                } else if(type.equals("class")){

                    if(isMultiSelect) {

                        Student student = getPresenter().classes.get(groupPosition).getStudents().get(childPosition);
                        student.setChecked(!student.isChecked());
                        studentAdapter.notifyDataSetChanged();

                    } else {

                        // Unchecks the previously picked student; the bounds check covers a stored
                        // position past the end of that class's list, e.g. the default 0 on a
                        // class with no students.
                        List<Student> previousStudents = getPresenter().classes.get(currentGroupPosition).getStudents();
                        if (currentChildPosition < previousStudents.size()) {
                            previousStudents.get(currentChildPosition).setChecked(false);
                        }
                        List<Student> students = getPresenter().classes.get(groupPosition).getStudents();

                        // Checks only the tapped student in its class and remembers its position;
                        // e.g. with previous (0,3), a tap on (1,0) leaves class 1 student 0 as the
                        // single checked student and stores (1,0).
                        for(int i = 0; i < students.size(); i++){

                            Student student = students.get(i);

                            if(i == childPosition){

                                currentGroupPosition = groupPosition;
                                currentChildPosition = childPosition;
                                student.setChecked(true);

                            } else {
                                student.setChecked(false);
                            }

                        }

                        // Single-select ends the screen on the first pick, returning all classes
                        // with their flags.
                        Intent intent = new Intent();
                        intent.putExtra("classes", (Serializable) getPresenter().classes);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }

                // Returning false reports the click as not consumed, leaving the list's default
                // handling in place.
                return false;

            }});

        mTree.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Only class mode loads lazily: a class with no students records its index in
                // classPosition and asks the presenter for its students by class code, with
                // request type 89.
                if(contactType == 2){
                    getPresenter().classPosition=i;
                    Class clazz = getPresenter().classes.get(i);
                    if(clazz.getStudents().size()==0){//班级下面没有数据去加载
                        classCode = clazz.getBjdm();
                        requestType = 89;
                        getPresenter().loadEmployees(contactType, requestType, classCode);
                    }
                };
            }
        });

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the presenter's full employee list to the search screen and waits for a
                // result under REQUEST_CODE_SEARCH.
                Intent intent = new Intent(mAppContext, ContactsSelectSearchAct.class);
                intent.putExtra("emps", getPresenter().allEmployees);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);

            }
        });

    }

    @Override
    protected void processLogic() {

        // The class path pushes this value to the student adapter with setMultiSelect, because
        // that adapter was already built in initView with the field's default of true.
        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect", true);      //true : 多选  false ： 单条

        if(!StringUtils.isEmpty(type)) {

            if(type.equals("department")) {
                mTree.setAdapter(mAdapter);
                contactType = 1;
                // Clears the stored selection flag that onResume checks, so only a flag set after
                // this point makes onResume return early.
                AppSpUtil.setContactSelected(mAppContext, false);
                employeeCodes = getIntent().getStringExtra("employeeCodes");
                // Preselected employee codes arrive comma-separated, e.g. "A1,B2" becomes
                // ["A1","B2"] in the presenter's selectedCodes before the load starts.
                if (!StringUtils.isEmpty(employeeCodes)) {
                    getPresenter().selectedCodes = employeeCodes.split(",");
                }
                getPresenter().loadEmployees(contactType, requestType, classCode);
            } else if(type.equals("class")){

                if(!isMultiSelect){ // 如果选择单条，则仅显示列表
                    headRight.setVisibility(View.GONE);
                    etSearch.setVisibility(View.GONE);
                }

                mTree.setAdapter(studentAdapter);
                studentAdapter.setMultiSelect(isMultiSelect);
                contactType = 2;
                List<Class> classes= (List<Class>) getIntent().getSerializableExtra("classes");
                // Classes passed in are shown directly without a load; otherwise the presenter
                // loads them with request type 88.
                if(classes != null && classes.size() != 0) {
                    getPresenter().classes.addAll(classes);
                    studentAdapter.notifyDataSetChanged();
                    for (Class cs : getPresenter().classes) {
                        List<Student> students = cs.getStudents();
                        if (students.size() != 0) {
                            for (Student stu : students) {
                                // Links each student and its class as observers of each other; in
                                // single-select mode the last checked student found sets the
                                // remembered position.
                                stu.addObserver(cs);
                                cs.addObserver(stu);

                                if (!isMultiSelect  && stu.isChecked()) {
                                    currentGroupPosition = getPresenter().classes.indexOf(cs);
                                    currentChildPosition = students.indexOf(stu);
                                }
                            }
                        }
                    }
                    // Opens the class holding the checked student, or the first class when none is
                    // checked.
                    expandGroup(currentGroupPosition);
                } else {
                    requestType = 88;
                    getPresenter().loadEmployees(contactType, requestType, classCode);
                }
            }
        } else {
            ToastUtil.show(this, "缺少参数type");
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        //通过本地拿员工信息
        if(AppSpUtil.getContactSelected(mAppContext)){
            String zghs = AppSpUtil.getContactSelectedZgh(mAppContext);
            if(!StringUtils.isEmpty(zghs)) {
                String[] strings = zghs.split(",");
                if(strings != null && strings.length > 0) {
                    for(String zgh : strings) {
                        List<Employee> empsAll =getPresenter().allEmployees;
                        for(Employee em : empsAll) {
                            if(zgh.equals(em.getZgh())) {
                                selectedEmployees.add(em);
                                break;
                            }
                        }
                    }
                }
                // 排除重复
                ArrayList<Employee> emps = new ArrayList<>();
                Set<String> codes = new HashSet<>();
                for(Employee em : selectedEmployees){
                    if(codes.add(em.getZgh())) {
                        emps.add(em);
                    }
                }
                selectedEmployees = emps;

            }

            Intent intent = new Intent();
            intent.putExtra("selectedEmployees", selectedEmployees);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void expandGroup(int position) {
        mTree.expandGroup(position);
    }

    @Override
    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshStudentAdapter() {
        studentAdapter.notifyDataSetChanged();
    }

    @Override
    public void addSelectedEmployees(Employee employee) {
        selectedEmployees.add(employee);
    }

    //获取选中的联系人
    public void getSelectedContacts(){
        selectedEmployees.clear();
        for(Department department : getPresenter().departments){
            for(Employee employee : department.getEmployees()){
                if(employee.isChecked()){
                    selectedEmployees.add(employee);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
