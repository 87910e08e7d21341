/*
 * Lets the user set an attendance state for each student of one class and returns the students
 * that have a state. injectDependencies passes the selected type and class from the intent to
 * StudentStatePresenter. initView attaches an adapter over the presenter's students and states
 * lists and then calls loadStates. On submit, every student whose getQqlx is non-empty is
 * collected and sent back under "submitStudents" with RESULT_OK.
 */
package com.elbevik.app.oa.module.attentdance.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.account.model.Student;
import com.elbevik.app.oa.module.attentdance.mvp.StudentStateContract;
import com.elbevik.app.oa.module.attentdance.mvp.StudentStatePresenter;
import com.elbevik.app.oa.module.attentdance.view.adapter.AttendanceStateAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttendanceEditStateAct extends BaseAppMVPActivity<StudentStatePresenter> implements
        StudentStateContract.StudentStateView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.lv_attendance_edit_state)
    ExpandableListView lvStudents;
    private AttendanceStateAdapter mAdapter;
    /**
     * Filled in the submit handler from the presenter's students just before the activity
     * finishes.
     */
    private List<Student> submitStudents = new ArrayList<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_edit_state;
    }

    @Override
    public StudentStatePresenter injectDependencies() {
        String selectedType = getIntent().getStringExtra("selectedType");
        com.elbevik.app.oa.module.account.model.Class selectedClass = (com.elbevik.app.oa.module.account.model.Class) getIntent()
                .getSerializableExtra("selectedClass");
        return new StudentStatePresenter(this, mAppContext, selectedType, selectedClass);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("编辑学生状态");
        headRight.setText("提交");
        headRight.setVisibility(View.VISIBLE);
        // The adapter is attached before loadStates runs, so later refreshAdapter calls only
        // notify it.
        refreshAdapter();
        getPresenter().loadStates();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Students whose getQqlx is empty by StringUtils.isEmpty are left out. For
                // example, values "A", "" and "B" return two students.
                for (Student student : getPresenter().students) {
                    if (!StringUtils.isEmpty(student.getQqlx())) {
                        submitStudents.add(student);
                    }
                }
                Intent intent = new Intent();
                // submitStudents is an ArrayList, which is Serializable, so this cast holds.
                intent.putExtra("submitStudents", (Serializable) submitStudents);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void refreshAdapter() {
        // The first call builds the adapter from the presenter's students and states and attaches
        // it; later calls only notify it.
        if (mAdapter == null) {
            mAdapter = new AttendanceStateAdapter(AttendanceEditStateAct.this,
                    getPresenter().students, getPresenter().states);
            lvStudents.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSyncStart() {
        LoadingDialog.show(AttendanceEditStateAct.this, false, getString(R.string.init_data_start));
    }
}
