/*
 * Shows attendance totals for one attendance type, one class and a date range, and opens the
 * register, class-select, unsigned-in and detail pages from here. The work runs through
 * StatisticsPresenter as a chain: processLogic calls loadTypes, onGetTypeSuccess picks a default
 * type and calls loadHeadTeacher, onGetHeadTeacherSuccess calls loadAttendList, and
 * onGetAttendListSuccess fills the grid. A change of type re-enters this chain at loadHeadTeacher,
 * while a change of date or class re-enters at loadAttendList. The current class lives on the
 * presenter as currentClass; the type, the dates and the cached grades live here and go to child
 * pages as extras. Results come back under request code 49 for class selection and 67 for
 * registration.
 */
package com.elbevik.app.oa.module.attentdance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.callback.DialogCallback;
import com.elbevik.android.common.callback.PickerCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.common.widget.valuespicker.ValuesPickerItem;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Grade;
import com.elbevik.app.oa.module.attentdance.model.AttendanceState;
import com.elbevik.app.oa.module.attentdance.model.AttendanceStatistics;
import com.elbevik.app.oa.module.attentdance.model.AttendanceType;
import com.elbevik.app.oa.module.attentdance.mvp.StatisticsContract;
import com.elbevik.app.oa.module.attentdance.mvp.StatisticsPresenter;
import com.elbevik.app.oa.module.attentdance.view.adapter.AttendanceCountAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * a page for students' attendance
 */
public class AttendanceAct extends BaseAppMVPActivity<StatisticsPresenter> implements StatisticsContract.StatisticsView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.layout_attendance_choose_type)
    LinearLayout layoutChooseType;
    @BindView(R.id.layout_attendance_choose_class)
    LinearLayout layoutClasses;
    @BindView(R.id.layout_attendance_begin_time)
    LinearLayout layoutBeginTime;
    @BindView(R.id.layout_attendance_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.layout_attendance_remind)
    LinearLayout layoutRemind;


    @BindView(R.id.tv_attendance_show_type)
    TextView tvShowType;
    @BindView(R.id.tv_attendance_type)
    TextView tvType;
    @BindView(R.id.tv_attendance_class)
    TextView tvClass;
    @BindView(R.id.tv_attendance_remind)
    TextView tvRemind;
    @BindView(R.id.tv_attendance_counted)
    TextView tvCount;
    @BindView(R.id.tv_attendance_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.tv_attendance_end_time)
    TextView tvEndTime;
    @BindView(R.id.gv_attendance_count)
    CustomGridView gvAttendance;
    @BindView(R.id.iv_attendance_fully)
    ImageView ivFully;

    /**
     * Built over the attendanceState list itself, so the grid is refreshed by clearing and
     * refilling that list and then calling notifyDataSetChanged.
     */
    private AttendanceCountAdapter mAdapter;

    private String name;// from last page
    /**
     * Both dates are kept as yyyy-MM-dd text. They start at today and are compared by appending a
     * midnight time to each.
     */
    private String beginTime;
    private String endTime;
    /**
     * Unset until the type list arrives; onResume checks it before reloading.
     */
    private String selectedTypeCode;
    private String selectedTypeName;

    /**
     * Grade and class tree last returned by the class-select page, handed back to it the next time
     * it opens. It is emptied when the type or the begin date changes, so a tree built for other
     * settings is not passed on.
     */
    private List<Grade> grades = new ArrayList<>();
    private List<AttendanceType> attendanceTypes = new ArrayList<>();// type list from server
    private List<AttendanceState> attendanceState = new ArrayList<>();// attendance states from server
    /**
     * Picker entries built from attendanceTypes in initTypeSelect, with the type code as item
     * value and the name as display text.
     */
    private ArrayList<ValuesPickerItem> typePickerItems = new ArrayList<>();// type list for picker

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance;
    }


    @Override
    public StatisticsPresenter injectDependencies() {
        // The school code and employee number come from stored account data and are given to the
        // presenter, which every load call below goes through.
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);

        String zgh = AccountLogic.getEmployeeNo(mAppContext);

        return new StatisticsPresenter(this, mAppContext, schoolCode, zgh);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText("点名");
        headRight.setVisibility(View.VISIBLE);

        mAdapter = new AttendanceCountAdapter(AttendanceAct.this, attendanceState);
        gvAttendance.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttendanceAct.this.finish();
            }
        });
        // Opens registration with request code 67, passing the presenter's current class, the type
        // code and the full type list. The extras match goAttendanceRegister, so a change to one
        // should be mirrored in the other.
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AttendanceAct.this, AttendanceRegisterAct.class);
                intent.putExtra("class", getPresenter().currentClass);
                intent.putExtra("typeCode", selectedTypeCode);
                intent.putExtra("type", (Serializable) attendanceTypes);
                startActivityForResult(intent, 67);
            }
        });
        layoutRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a result, so the only refresh on return is the onResume reload.
                Intent intent = new Intent(AttendanceAct.this, AttendanceUnsignedInAct.class);
                intent.putExtra("typeCode", selectedTypeCode);
               startActivity(intent);
            }
        });
        layoutClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The class page gets the cached grades, the type, the current class and beginTime
                // as its date. Its answer comes back under request code 49.
                Intent intent = new Intent(AttendanceAct.this,AttendanceClassSelectAct.class);
                intent.putExtra("grades",(Serializable)grades);
                intent.putExtra("selectedTypeCode",selectedTypeCode);
                intent.putExtra("selectedClass",getPresenter().currentClass);
                intent.putExtra("selectedDate",beginTime);
                startActivityForResult(intent,49);
            }
        });
        layoutChooseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker needs the loaded types. Before they arrive, or when none were
                // returned, a toast is shown instead.
                if (typePickerItems.size()!=0) {
                    AppUtil.showValuesPickerDialog(new PickerCallback() {

                        @Override
                        public void onSelectValue(String code, String value) {
                            // Choosing a different type drops the cached grades, while picking the
                            // same one keeps them. loadHeadTeacher then restarts the chain that
                            // ends in a list reload.
                            if (!code.equals(selectedTypeCode)) {
                                grades.clear();
                            }
                            selectedTypeCode = code;
                            selectedTypeName = value;
                            tvType.setText(selectedTypeName);
                            tvShowType.setText(selectedTypeName);
                            getPresenter().loadHeadTeacher(selectedTypeCode);
                        }
                    }, AttendanceAct.this, "类别选择", typePickerItems, selectedTypeCode);
                } else {
                    showToast("点名类别不存在！");
                }
            }
        });
        layoutBeginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.showDateTimePickerDialog(new DialogCallback() {
                    @Override
                    public void onSure(String time) {
                        // Accepts the new begin date only if it is not after endTime. Picking the
                        // same day as endTime compares as 0 and is accepted.
                        if (DateUtils.compareDateTime(time + " 00:00:00", endTime + " 00:00:00") <= 0) {
                            // The class page is opened with beginTime as its date, so grades are
                            // cleared here. They are kept only when the new begin date equals the
                            // current begin date.
                            if (!time.equals(beginTime))
                                grades.clear();
                            beginTime = time;
                            tvBeginTime.setText(beginTime);
                            // Each accepted date reloads the totals for the current type over the
                            // new range.
                            getPresenter().loadAttendList(selectedTypeCode,beginTime,endTime);
                        } else {
                            showToast("开始时间不得晚于结束时间！");
                        }
                    }

                    @Override
                    public void onSure() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, AttendanceAct.this, false, "选择时间", DateUtils.parseWithFormat(beginTime, "yyyy-MM-dd"));
            }
        });
        layoutEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.showDateTimePickerDialog(new DialogCallback() {
                    @Override
                    public void onSure(String time) {
                        // Mirror of the begin check: the new end date must not be before
                        // beginTime. The cached grades are kept here, because the class page
                        // receives only beginTime as its date.
                        if (DateUtils.compareDateTime(beginTime + " 00:00:00", time + " 00:00:00") <= 0) {
                            endTime = time;
                            tvEndTime.setText(endTime);
                            getPresenter().loadAttendList(selectedTypeCode,beginTime,endTime);

                        } else {
                            showToast("结束时间不得早于开始时间！");
                        }
                    }

                    @Override
                    public void onSure() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, AttendanceAct.this, false, "选择时间", DateUtils.parseWithFormat(endTime, "yyyy-MM-dd"));
            }
        });

        gvAttendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes attendanceState, the same list the adapter shows, so the tapped
                // state is what gets passed on along with the class code, type and date range.
                AttendanceState as = attendanceState.get(position);
                Intent intent = new Intent(AttendanceAct.this,AttendanceDetailAct.class);
                intent.putExtra("classCode",getPresenter().currentClass.getBjdm());
                intent.putExtra("typeCode",selectedTypeCode);
                intent.putExtra("typeName",selectedTypeName);
                intent.putExtra("selectedState",as);
                intent.putExtra("beginTime",beginTime);
                intent.putExtra("endTime",endTime);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the totals each time the page comes back to the foreground, including after
        // registration. Before the types have loaded the type code is unset, so nothing is
        // requested.
        if (!StringUtils.isEmpty(selectedTypeCode)) {
            getPresenter().loadHeadTeacher(selectedTypeCode);
        }
    }

    @Override
    protected void processLogic() {
        name = getIntent().getStringExtra("name");

        headTitle.setText(name);
        // The dates are set before loadTypes so that the first list request at the end of the
        // chain already has a range.
        initCurrentDate();

        getPresenter().currentClass.setBjdm("");
        getPresenter().loadTypes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Class selection returned. The current class object is blanked field by field, and
            // its students are cleared, before the new selection is looked up.
            case 49://class choose acts back
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        getPresenter().currentClass.setBjdm("");
                        getPresenter().currentClass.setBjmc("");
                        getPresenter().currentClass.setJlid("");
                        getPresenter().currentClass.setLx("");
                        getPresenter().currentClass.setNjdm("");
                        getPresenter().currentClass.getStudents().clear();
                        getPresenter().currentClass.setChecked(false);

                        // Unchecked cast of the serialized list. An absent or empty list leaves
                        // the cached grades untouched and currentClass blank.
                        List<Grade> obj = (List<Grade>) data.getSerializableExtra("grades");
                        if(obj!=null&&obj.size()!=0) {
                            grades.clear();
                            grades.addAll(obj);
                            // Scans every class of every grade, and when more than one is checked
                            // the last one found becomes currentClass. If none is checked,
                            // currentClass stays the blanked object and the class label shows its
                            // empty name.
                            for (Grade g : grades) {
                                for (com.elbevik.app.oa.module.account.model.Class c : g.getGrades()) {
                                    if (c.isChecked())
                                        getPresenter().currentClass = c;
                                }
                            }
                        }
                        tvClass.setText(getPresenter().currentClass.getBjmc());
                        // The totals are reloaded even when no class was found.
                        getPresenter().loadAttendList(selectedTypeCode,beginTime,endTime);
                    }
                }
                break;
            case 67://when register done
                // Registration returned. A class sent back replaces currentClass; otherwise the
                // old one is kept and its name is shown again.
                if (resultCode == Activity.RESULT_OK){
                    if (data != null){
                        com.elbevik.app.oa.module.account.model.Class c = (com.elbevik.app.oa.module.account.model.Class)data.getSerializableExtra("selectedClass");
                        if (c != null) {
                            getPresenter().currentClass = c;
                        }
                        tvClass.setText(getPresenter().currentClass.getBjmc());

                        String code = data.getStringExtra("selectedTypeCode");

                        // A non-empty type code replaces the selection, and its name is looked up
                        // in attendanceTypes; a code missing from that list keeps the previous
                        // name. No reload is made here because onResume runs after
                        // onActivityResult and reloads the totals.
                        if (!StringUtils.isEmpty(code)) {
                            selectedTypeCode = code;
                            for (AttendanceType a : attendanceTypes) {
                                if (a.getLbdm().equals(selectedTypeCode)) {
                                    selectedTypeName = a.getLbmc();
                                    tvType.setText(selectedTypeName);
                                    tvShowType.setText(selectedTypeName);
                                }
                            }
                        }
                    }
                }
                break;
        }

    }

    private void initCurrentDate() {
        Date date = new Date();
        // Begin and end are both set to today, so the first range covers a single day.
        beginTime = DateUtils.formatDate(date, "yyyy-MM-dd");
        endTime = DateUtils.formatDate(date, "yyyy-MM-dd");
        tvBeginTime.setText(beginTime);
        tvEndTime.setText(endTime);
    }


    @Override
    public void goAttendanceRegister() {//open the register page for the current class
        // Called by the presenter. It uses request code 67 like the header button, so its result
        // is handled in the same case of onActivityResult.
        Intent intent = new Intent(this, AttendanceRegisterAct.class);
        intent.putExtra("class", getPresenter().currentClass);
        intent.putExtra("typeCode", selectedTypeCode);
        intent.putExtra("type", (Serializable) attendanceTypes);
        startActivityForResult(intent, 67);
    }

    @Override
    public void setHeadClassColor(SpannableString ss) {
        // Shows the styled text built by the presenter in the reminder row.
        tvRemind.setText(ss);
    }

    @Override
    public void setDefClassName(String className) {
        tvClass.setText(className);
    }

    @Override
    public void onGetTypeSuccess(List<AttendanceType> list) {
        // initTypeSelect must run first, because loadHeadTeacher starts the chain toward the
        // totals using selectedTypeCode.
        attendanceTypes.addAll(list);
        initTypeSelect();//default type initiated here
        getPresenter().loadHeadTeacher(selectedTypeCode);
    }

    @Override
    public void onGetAttendListSuccess(AttendanceStatistics as) {

        // The shared list is refilled in place rather than reassigned, because the adapter holds
        // this very list.
        attendanceState.clear();
        attendanceState.addAll(as.getList());
        mAdapter.notifyDataSetChanged();

        // The full-attendance mark changes only when dmrs has a value other than "0". With dmrs
        // "30", qqrs "0" shows the mark and qqrs "2" hides it; with dmrs empty or "0" the mark
        // keeps its previous visibility.
        if (!StringUtils.isEmpty(as.getDmrs())&&!as.getDmrs().equals("0")){
            ivFully.setVisibility(as.getQqrs().equals("0")?View.VISIBLE:View.GONE);
        }
        // With dmrs "30" and qqrs "2" the label reads 应到30人，未到2人.
        tvCount.setText("应到" + as.getDmrs() + "人，未到" + as.getQqrs() + "人");

    }

    @Override
    public void onGetHeadTeacherSuccess() {
        // Second step of the load chain: once the presenter reports success, the totals are
        // fetched for the current type and dates.
        getPresenter().loadAttendList(selectedTypeCode,beginTime,endTime);
    }

    //set default type
    private void initTypeSelect() {
        // Each type becomes one picker entry, and a type whose mrlb is "1" becomes the selection,
        // with the last such type winning if several match. If none matches and nothing was
        // selected before, the first type is used. So types A (mrlb "0") and B (mrlb "1") select
        // B, while A and B with no "1" select A.
        if (attendanceTypes.size() != 0) {
            for (AttendanceType t : attendanceTypes) {
                ValuesPickerItem item = new ValuesPickerItem();
                item.setItemValue(t.getLbdm());
                item.setDisplayValue(t.getLbmc());

                typePickerItems.add(item);

                if ("1".equals(t.getMrlb())) {
                    selectedTypeCode = t.getLbdm();
                    selectedTypeName = t.getLbmc();
                    tvType.setText(selectedTypeName);
                    tvShowType.setText(selectedTypeName);
                }
            }

            //default
            if (StringUtils.isEmpty(selectedTypeCode)) {
                selectedTypeCode = attendanceTypes.get(0).getLbdm();
                selectedTypeName = attendanceTypes.get(0).getLbmc();
                tvType.setText(attendanceTypes.get(0).getLbmc());
                tvShowType.setText(selectedTypeName);
            }
        }
    }
}
