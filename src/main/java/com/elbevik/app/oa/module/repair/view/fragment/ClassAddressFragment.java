/*
 * Lets the user pick classes, grouped by grade, from an expandable list, and turns the picks into
 * a code string and a name string. The grades come from the host activity's "classes" intent
 * extra, and the checked flags live on the Class objects themselves. A child tap flips one flag.
 * The host then calls mergeClasses, and getAddressCodes and getAddress hold the joined results
 * only after it returns true.
 */
package com.elbevik.app.oa.module.repair.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAFragment;
import com.elbevik.app.oa.module.account.model.Class;
import com.elbevik.app.oa.module.account.model.Grade;
import com.elbevik.app.oa.module.repair.view.adapter.ClassGradeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 班级地址Fragment
 */
public class ClassAddressFragment extends BaseOAFragment {

    @BindView(R.id.expandableListView)
    ExpandableListView mExpandableListView;

    private ClassGradeAdapter mAdapter;
    /**
     * Shared with the adapter and filled in place, so notifyDataSetChanged is enough to show new
     * data.
     */
    private ArrayList<Grade> classes = new ArrayList<>();
    private ArrayList<Class> selectGrade = new ArrayList<>();
    private FragmentActivity fragmentAct;
    private String addressCodes;
    private String address;

    /**
     * The arguments stay empty; the data is read from the host activity's intent instead.
     */
    public static Fragment newInstance() {
        ClassAddressFragment fragment = new ClassAddressFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_address_tab_class;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        fragmentAct = getActivity();

        mAdapter = new ClassGradeAdapter(fragmentAct, classes);
        mExpandableListView.setAdapter(mAdapter);

        Intent intent = fragmentAct.getIntent();
        @SuppressWarnings("unchecked")
        ArrayList<Grade> grades = (ArrayList<Grade>) intent.getSerializableExtra("classes");
        // With no grades, nothing is added and no group is expanded, so the first grade is
        // expanded only when one exists.
        if (grades != null && grades.size() != 0) {
            classes.addAll(grades);
            mAdapter.notifyDataSetChanged();
            expandGroup(0);
        }
    }

    @Override
    protected void initEvent() {
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Class selectClass = classes.get(groupPosition).getGrades().get(childPosition);
                if (!selectClass.isChecked()) {
                    selectClass.setChecked(true);
                } else {
                    selectClass.setChecked(false);
                }

                mAdapter.notifyDataSetChanged();
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    private void expandGroup(int groupPosition) {
        mExpandableListView.expandGroup(groupPosition);
    }

    /**
     * Rebuilds selectGrade from scratch on each call, so earlier results do not carry over. When
     * nothing is checked it shows a toast and returns false, leaving addressCodes and address at
     * their previous values.
     */
    public boolean mergeClasses() {
        selectGrade.clear();
        for (Grade grade : classes) {
            List<Class> cls = grade.getGrades();
            for (Class cla : cls) {
                if (cla.isChecked()) {
                    selectGrade.add(cla);
                }
            }
        }

        if (StringUtils.isEmpty(selectGrade)) {
            ToastUtil.showToast(mAppContext, "请选择班级");
            return false;
        } else {
            StringBuffer bjdmBuff = new StringBuffer();
            StringBuffer bjmcBuff = new StringBuffer();

            List<Class> temp = new ArrayList<>();
            // HashSet.add returns false for a repeated bjdm, so the first class per code is kept,
            // in list order.
            Set<String> printSet = new HashSet<>();
            for (Class cls : selectGrade) {
                if (printSet.add(cls.getBjdm())) {
                    temp.add(cls);
                }
            }

            // Example: picks with codes A1, B2, A1 reduce to A1, B2 before they are joined.
            selectGrade = (ArrayList<Class>) temp;

            for (Class cla : selectGrade) {
                bjdmBuff.append(cla.getBjdm()).append(",");
                bjmcBuff.append(cla.getBjmc()).append("、");
            }

            // Removes the one trailing separator, so codes A1 and B2 become "A1,B2", and their
            // names are joined the same way with "、".
            if (bjdmBuff.toString().endsWith(",")) {
                addressCodes = bjdmBuff.substring(0, bjdmBuff.length() - 1);
            } else {
                addressCodes = bjdmBuff.toString();
            }

            if (bjmcBuff.toString().endsWith("、")) {
                address = bjmcBuff.substring(0, bjmcBuff.length() - 1);
            } else {
                address = bjmcBuff.toString();
            }

            return true;
        }
    }

    public String getAddressCodes() {
        return addressCodes;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the live list with its checked flags, so a caller can pass the current selection on.
     */
    public ArrayList<Grade> getClasses() {
        return classes;
    }

}
