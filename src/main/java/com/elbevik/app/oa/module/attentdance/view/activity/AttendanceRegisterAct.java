/*
 * Registers a class's attendance for one date and attendance type. The launching intent supplies
 * the type list and can also supply a preselected class and type code. processLogic fills the type
 * picker and sets today's date. The date, type and class pickers write into selectedDate,
 * selectedTypeCode and selectedClass. Changing the date or type while a class is chosen asks the
 * presenter for that class's record id again. Submission goes through the presenter, either at
 * once as all signed in or after the state-editing screen returns the students to report, and on
 * success the class and type code are handed back to the caller.
 */
package com.elbevik.app.oa.module.attentdance.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.callback.DialogCallback;
import com.elbevik.android.common.callback.PickerCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.common.util.CommonDialogUtils;
import com.elbevik.app.oa.common.widget.valuespicker.ValuesPickerItem;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Class;
import com.elbevik.app.oa.module.account.model.Grade;
import com.elbevik.app.oa.module.account.model.Student;
import com.elbevik.app.oa.module.attentdance.model.AttendanceType;
import com.elbevik.app.oa.module.attentdance.mvp.SubmitContract;
import com.elbevik.app.oa.module.attentdance.mvp.SubmitPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The presenter comes from injectDependencies and reports back through onSubmitSuccess and
 * onGetIdSuccess.
 */
public class AttendanceRegisterAct extends BaseAppMVPActivity<SubmitPresenter> implements SubmitContract.SubmitView{

    /** =============================================> 视图 begin =========================================*/

    @BindView(R.id.ib_head_back)//返回
            ImageButton headBack;
    @BindView(R.id.tv_head_center_title)//标题
            TextView headTitle;

    @BindView(R.id.layout_attendance_choose_class)//班级选择布局
            LinearLayout layoutChooseClass;
    @BindView(R.id.layout_attendance_choose_date)//日期选择布局
            LinearLayout layoutChosseDate;
    @BindView(R.id.layout_attendance_choose_type)//类型选择布局
            LinearLayout layoutChooseType;

    @BindView(R.id.tv_attendance_Remind) //提示
            TextView tvRemind;
    @BindView(R.id.tv_attendance_class)//班级
            TextView tvClass;
    @BindView(R.id.tv_attendance_date) //日期
            TextView tvDate;
    @BindView(R.id.tv_attendance_type) //类型
            TextView tvType;

    @BindView(R.id.tv_attendance_all_signed_in) //ALL签到
            TextView tvAllSignedIn;
    @BindView(R.id.tv_attendance_unsigned_in)//未签到
            TextView tvUnsignedIn;

    /** =============================================> 视图 end=========================================*/

    /** =============================================> 字段 begin =========================================*/

    final int REQUEST_SELECT_CLASS = 0x0000;
    /**
     * Grade list last returned by the class-selection screen. It is passed back to that screen on
     * the next open and cleared whenever the date or type changes.
     */
    private List<Grade> grades=new ArrayList<>();//班级
    /**
     * Starts as a fresh Class rather than null so the getBjdm checks in the click handlers can run
     * before any pick. An empty bjdm counts as no class chosen and blocks both submit paths.
     */
    private Class selectedClass = new Class();//选中的班级
    /**
     * Held as yyyy-MM-dd text and parsed back with the same pattern to seed the date picker.
     */
    private String selectedDate;//选择的日期
    /**
     * An lbdm value used for record lookups and submission. Opening the class picker is refused
     * while it is empty.
     */
    private String selectedTypeCode;//选择的类型
    private List<AttendanceType> attendanceTypes = new ArrayList<>();//类型的集合

    /**
     * Set true by the all-signed-in button and by an empty result from the state-editing screen.
     * Set false when that screen returns students.
     */
    private boolean isAllSignedIn;//是否全签到
    private List<Student> submitStudents = new ArrayList<>();
    /**
     * Comma-joined xh values of the returned students, for example "A1,B2". submitStateCode holds
     * their qqlx values in the same order.
     */
    private String submitSchoolNumber ;//提交的签到学生的学号
    private String submitStateCode;//提交的签到学生的考勤状态代码

    /**
     * Filled from attendanceTypes in initTypeSelect. An empty list makes the type selector show a
     * warning instead of a picker.
     */
    private ArrayList<ValuesPickerItem> typePickerItems = new ArrayList<>();//类型选择的Item


    /** =============================================> 字段 end =========================================*/
    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_register;
    }

    @Override
    public SubmitPresenter injectDependencies() {
        // The presenter is tied to the signed-in account's school code and employee number, both
        // read through the app context.
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        String empNo = AccountLogic.getEmployeeNo(mAppContext);
        return new SubmitPresenter(this,mAppContext, schoolCode,empNo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("点名登记");
    }



    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回按钮
                finish();
            }
        });

        // Submits with the all-signed-in flag only after the confirmation dialog is accepted.
        // Cancelling leaves everything unchanged.
        tvAllSignedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(selectedClass.getBjdm())) {
                    //ALL 签到，即全勤，防止未选择班级
                    isAllSignedIn = true;
                    CommonDialogUtils.showCommonDilog(new DialogCallback() {
                        @Override
                        public void onSure() {
                            //提交点名
                            getPresenter().submitRegister(selectedDate, selectedClass, selectedTypeCode, isAllSignedIn, submitSchoolNumber, submitStateCode);
                        }

                        @Override
                        public void onCancel() {

                        }
                    },AttendanceRegisterAct.this,"是否提交？");
                } else {
                    //未选择班级进行提醒
                    showToast("请选择班级");
                }
            }
        });

        tvUnsignedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the state-editing screen with the class and type code. Its answer arrives
                // under request code 65 in onActivityResult.
                if (!StringUtils.isEmpty(selectedClass.getBjdm())){
                    //进入修改考勤状态
                    Intent intent = new Intent(AttendanceRegisterAct.this,AttendanceEditStateAct.class);
                    intent.putExtra("selectedClass",selectedClass);
                    intent.putExtra("selectedType",selectedTypeCode);
                    startActivityForResult(intent,65);
                }else {
                    showToast("请选择班级");
                }

            }
        });

        layoutChooseClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class picker opens only once a type code exists. It receives the current
                // grades, class, type code and date, and replies under REQUEST_SELECT_CLASS.
                if (!StringUtils.isEmpty(selectedTypeCode)){
                    //已选择类型时进入选择班级的页面
                    Intent intent = new Intent(AttendanceRegisterAct.this,AttendanceClassSelectAct.class);
                    intent.putExtra("grades", (Serializable) grades);
                    intent.putExtra("selectedClass",selectedClass);
                    intent.putExtra("selectedTypeCode",selectedTypeCode);
                    intent.putExtra("selectedDate",selectedDate);
                    startActivityForResult(intent,REQUEST_SELECT_CLASS);
                }else {
                    showToast("请选择日期和类别！");
                }
            }
        });

        layoutChosseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择日期
                AppUtil.showDateTimePickerDialog(new DialogCallback() {
                    @Override
                    public void onSure() {

                    }

                    @Override
                    public void onSure(String date) {
                        // Picking the same date again is ignored. A new date clears the grade
                        // list, so the class picker next opens without the grades built for the
                        // old date. If a class is already chosen, its record id is looked up again
                        // for the new date.
                        if(!date.equals(selectedDate)){
                            //选择的日期和原来的不相同则更新View和Register
                            selectedDate = date;
                            grades.clear();
                            tvDate.setText(selectedDate);
                            if (!StringUtils.isEmpty(selectedClass.getBjdm())) {
                                getPresenter().changeRegisterId(selectedDate, selectedClass.getBjdm(), selectedTypeCode);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                },AttendanceRegisterAct.this,false,"时间选择",DateUtils.parseWithFormat(selectedDate,"yyyy-MM-dd"));
            }
        });

        layoutChooseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择类型
                if (typePickerItems.size() != 0){
                    // typePickerItems is filled only when the intent carried a non-empty type
                    // list. A screen opened without one can never change its type.
                    AppUtil.showValuesPickerDialog(new PickerCallback() {
                        @Override
                        public void onSelectValue(String value, String text) {
                            // Follows the same pattern as the date handler: only a different code
                            // clears grades, updates the label and, with a class chosen, requests
                            // the record id again.
                            if(!value.equals(selectedTypeCode)){
                                grades.clear();
                                selectedTypeCode = value;
                                tvType.setText(text);
                                if (!StringUtils.isEmpty(selectedClass.getBjdm())) {
                                    getPresenter().changeRegisterId(selectedDate, selectedClass.getBjdm(), selectedTypeCode);
                                }
                            }
                        }
                    },AttendanceRegisterAct.this,"类型选择",typePickerItems,selectedTypeCode);
                }else{
                    showToast("类型未配置！");
                }

            }
        });
    }

    @Override
    protected void processLogic() {
        //类型
        selectedTypeCode = getIntent().getStringExtra("typeCode");
        //类型集合
        List<AttendanceType> list = (List<AttendanceType>) getIntent().getSerializableExtra("type");
        // A missing or empty list leaves the picker empty and keeps the intent's typeCode as the
        // selection, even if that is null.
        if (list != null && list.size() != 0) {
            attendanceTypes.addAll(list);
            initTypeSelect();
        }
        //班级
        Class c = (Class)getIntent().getSerializableExtra("class");
        // A class from the intent replaces the empty placeholder. The reminder is shown only while
        // its jlid is empty.
        if (c != null) {
            selectedClass = c;
            tvClass.setText(selectedClass.getBjmc());
            tvRemind.setVisibility(StringUtils.isEmpty(selectedClass.getJlid()) ? View.VISIBLE : View.GONE);
        }
        // selectedDate always starts as today, whatever class or type came in.
        initCurrentDate();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_SELECT_CLASS://从选择班级的界面中回来
                if (resultCode == RESULT_OK && data != null) {
                    // The old selection is blanked in place first. If the returned list is null or
                    // empty, the label and every bjdm check therefore see an unselected class.
                    initSelectedClass();
                    List<Grade> list = (List<Grade>) data.getSerializableExtra("grades");
                    if (list != null && list.size() != 0) {
                        grades.clear();
                        grades.addAll(list);
                        Iterator iterator = grades.iterator();
                        // Each grade's classes are scanned without stopping, so when several are
                        // checked the last one in list order becomes the selection. The selection
                        // is the object from the returned list itself.
                        while (iterator.hasNext()) {
                            Grade g = (Grade) iterator.next();
                            Iterator iterator1 = g.getGrades().iterator();
                            while (iterator1.hasNext()) {
                                Class c = (Class) iterator1.next();
                                if (c.isChecked()) {
                                    selectedClass = c;
                                }
                            }
                        }
                    }
                    tvClass.setText(selectedClass.getBjmc());
                }
                break;
            case 65: //点名结束返回
                if (resultCode == RESULT_OK && data != null) {
                    // An empty list only sets the all-signed-in flag and submits nothing. A
                    // non-empty list is joined and submitted straight away.
                    List<Student> list = (List<Student>) data.getSerializableExtra("submitStudents");
                    submitStudents.clear();
                    submitStudents.addAll(list);
                     if(submitStudents.size() == 0){
                         isAllSignedIn = true;
                     }else{
                         isAllSignedIn = false;
                         StringBuffer schoolNumber = new StringBuffer();
                         StringBuffer stateCode = new StringBuffer();
                         // Each student adds its xh and qqlx followed by a comma. Students A1 with
                         // 2 and B2 with 3 give "A1,B2," and "2,3,", and cutting the trailing
                         // comma leaves "A1,B2" and "2,3".
                         for (Student s : submitStudents) {
                             schoolNumber.append(s.getXh() + ",");
                             stateCode.append(s.getQqlx() + ",");
                         }
                         if (schoolNumber.toString().endsWith(",")) {
                             submitSchoolNumber = schoolNumber.substring(0, schoolNumber.length() - 1);
                         } else {
                             submitSchoolNumber = schoolNumber.toString();
                         }
                         if (stateCode.toString().endsWith(",")) {
                             submitStateCode = stateCode.substring(0, stateCode.length() - 1);
                         } else {
                             submitStateCode = stateCode.toString();
                         }
                         //提交点名
                         getPresenter().submitRegister(selectedDate, selectedClass, selectedTypeCode, isAllSignedIn, submitSchoolNumber, submitStateCode);
                     }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Blanks every field of the current selectedClass object and empties its student list instead
     * of replacing the object. Any other holder of the same reference therefore sees the cleared
     * values too.
     */
    private void initSelectedClass() {
        selectedClass.setBjdm("");
        selectedClass.setBjmc("");
        selectedClass.setJlid("");
        selectedClass.setLx("");
        selectedClass.setNjdm("");
        selectedClass.getStudents().clear();
        selectedClass.setChecked(false);
    }

    private void initCurrentDate() {
        // Uses the device's current date.
        selectedDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        tvDate.setText(selectedDate);
    }

    /**
     * Turns each AttendanceType into a picker item, with lbdm as its value and lbmc as its label,
     * and sets the type label. With an incoming typeCode, the label comes from the matching type,
     * and it stays blank if none matches. Without one, the first type whose mrlb is "1" wins,
     * because selectedTypeCode is then no longer empty and later items only take the matching
     * branch. If no type qualifies, the first type is used.
     */
    private void initTypeSelect() {
        if (attendanceTypes.size()!=0){
            for (AttendanceType t : attendanceTypes) {
                ValuesPickerItem item = new ValuesPickerItem();
                item.setItemValue(t.getLbdm());
                item.setDisplayValue(t.getLbmc());
                typePickerItems.add(item);
                if (!StringUtils.isEmpty(selectedTypeCode)) {
                    if (selectedTypeCode.equals(t.getLbdm())) {
                        tvType.setText(t.getLbmc());
                    }
                }else{
                    if("1".equals(t.getMrlb())){
                        selectedTypeCode = t.getLbdm();
                        tvType.setText(t.getLbmc());
                    }
                }
            }
            if (StringUtils.isEmpty(selectedTypeCode)) {
                selectedTypeCode = attendanceTypes.get(0).getLbdm();
                tvType.setText(attendanceTypes.get(0).getLbmc());
            }
        }

    }

    @Override
    public void onSubmitSuccess(String id) {
        // The returned id becomes the class's jlid before the class and type code go back to the
        // caller with RESULT_OK and the screen closes.
        selectedClass.setJlid(id);
        showToast("保存成功！");
        Intent intent = new Intent();
        intent.putExtra("selectedClass",selectedClass);
        intent.putExtra("selectedTypeCode",selectedTypeCode);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onGetIdSuccess(String jlid) {
        // Records the looked-up jlid and shows the reminder only while it is empty.
        selectedClass.setJlid(jlid);
        tvRemind.setVisibility(StringUtils.isEmpty(selectedClass.getJlid()) ? View.VISIBLE : View.GONE);
    }


}
