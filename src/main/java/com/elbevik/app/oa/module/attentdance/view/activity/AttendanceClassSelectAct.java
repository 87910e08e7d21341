/*
 * Lets the user pick a class from grade groups in an expandable list and returns the whole grade
 * list as the activity result. injectDependencies takes the school code from the account, and the
 * date, type code, preselected class and grade list from the intent, and hands all of them to
 * ClassSelectPresenter. initView then attaches the adapter over the presenter's grades and asks
 * the presenter to load grades; refreshAdapter and expandList are the view callbacks of the
 * contract. Selection is kept in two places: the checked flags on the Class objects inside
 * presenter.grades, and the presenter's expandedGroup and expandedChild fields, which the
 * child-click handler writes directly.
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

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.attentdance.mvp.ClassSelectContract;
import com.elbevik.app.oa.module.attentdance.mvp.ClassSelectPresenter;
import com.elbevik.app.oa.module.attentdance.view.adapter.AttendanceClassSelectAdpater;

import java.io.Serializable;
import java.util.List;

public class AttendanceClassSelectAct extends BaseAppMVPActivity<ClassSelectPresenter> implements
        ClassSelectContract.ClassSelectView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.expandableListView)
    ExpandableListView lvClasses;
    /**
     * Created on the first refreshAdapter call. Every later call only notifies it of changes.
     */
    private AttendanceClassSelectAdpater mAdapter;
    /**
     * A yyyy-MM-dd date string; it falls back to today when the intent extra is absent or empty.
     */
    private String selectedDate;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_appraisal_select_class;
    }

    @Override
    public ClassSelectPresenter injectDependencies() {
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        // Missing extras come back as null and are passed to the presenter as is, except the
        // date, which falls back to today.
        selectedDate = getIntent().getStringExtra("selectedDate");
        if (StringUtils.isEmpty(selectedDate)) {
            selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        }
        String typeCode = getIntent().getStringExtra("selectedTypeCode");
        com.elbevik.app.oa.module.account.model.Class selectedClass = (com.elbevik.app.oa.module.account.model.Class) getIntent()
                .getSerializableExtra("selectedClass");
        // A raw List cast: whatever the caller put under "grades" is passed to the presenter
        // without any element check.
        List grades = (List) getIntent().getSerializableExtra("grades");
        return new ClassSelectPresenter(this, mAppContext, schoolCode, selectedDate, typeCode,
                selectedClass, grades);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("点名登记");
        headRight.setText("确定");
        headRight.setVisibility(View.VISIBLE);
        // Creating and attaching the adapter before loadGrades means any later refreshAdapter call
        // only has to notify it.
        refreshAdapter();
        getPresenter().loadGrades();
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
                Intent intent = new Intent();
                // Returns all grades with their checked flags rather than a single class, so the
                // caller reads the selection from those flags. The cast requires the presenter's
                // list to be Serializable.
                intent.putExtra("grades", (Serializable) getPresenter().grades);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        lvClasses.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                // When the click lands in a different group from the recorded one, the recorded
                // child in the old group is unchecked, so the choice does not linger there. The
                // size check skips that step if the stored child index is past the end of the old
                // group's list.
                if (getPresenter().expandedGroup != groupPosition) {
                    List<com.elbevik.app.oa.module.account.model.Class> previous = getPresenter().grades
                            .get(getPresenter().expandedGroup).getGrades();
                    if (getPresenter().expandedChild < previous.size()) {
                        previous.get(getPresenter().expandedChild).setChecked(false);
                    }
                }
                // The new position is recorded before the loop below updates the flags.
                getPresenter().expandedGroup = groupPosition;
                getPresenter().expandedChild = childPosition;
                List<com.elbevik.app.oa.module.account.model.Class> children = getPresenter().grades
                        .get(groupPosition).getGrades();
                // Tapping the checked child again toggles it off, so a group can end with nothing
                // checked; all other children in the group are cleared. For example, with A
                // checked and B not, tapping A leaves both unchecked, while tapping B checks B and
                // clears A.
                for (int i = 0; i < children.size(); i++) {
                    com.elbevik.app.oa.module.account.model.Class child = children.get(i);
                    if (i == childPosition) {
                        child.setChecked(!child.isChecked());
                    } else {
                        child.setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Returning false leaves the click unconsumed, so the list's own child-click
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Called here from initView and, through ClassSelectView, by the presenter.
     */
    @Override
    public void refreshAdapter() {
        if (mAdapter == null) {
            mAdapter = new AttendanceClassSelectAdpater(AttendanceClassSelectAct.this,
                    getPresenter().grades);
            lvClasses.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the group at groupPosition in the list; this is exposed to the presenter through the
     * view contract.
     */
    @Override
    public void expandList(int groupPosition) {
        lvClasses.expandGroup(groupPosition);
    }
}
