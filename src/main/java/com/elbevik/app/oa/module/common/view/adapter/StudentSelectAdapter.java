/*
 * Feeds an expandable list where each group is a Class from the given list and its children are
 * that class's getStudents() entries. The isMultiSelect flag decides whether group rows show their
 * checkbox. When the checkbox is shown, a tap flips the class's checked flag, redraws, expands the
 * group in the host ContactsSelectAct if the box ends up checked, and asks that activity for
 * getSelectedContacts. Child rows display a student's checked state and name with the avatar
 * hidden, and taps on them are not handled here. Group and child rows reuse the layouts that
 * ContactsSelectAdapter inflates for departments and employees.
 */
package com.elbevik.app.oa.module.common.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.account.model.Student;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectAct;

import java.util.List;

public class StudentSelectAdapter extends BaseExpandableListAdapter {

    /**
     * Cast to ContactsSelectAct on every group checkbox tap, so it must be that activity.
     */
    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<com.elbevik.app.oa.module.account.model.Class> classes;
    private boolean isMultiSelect;

    public StudentSelectAdapter(Activity mActivity, List<com.elbevik.app.oa.module.account.model.Class> classes, boolean isMultiSelect) {
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(mActivity);
        this.classes = classes;
        this.isMultiSelect = isMultiSelect;
    }

    @Override
    public int getGroupCount() {
        return classes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getStudents() must return a non-null list for every group, since its size is read
        // directly.
        return classes.get(groupPosition).getStudents().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return classes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return classes.get(groupPosition).getStudents().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs are positions within one group only, so they repeat across classes;
        // hasStableIds returns false accordingly.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPos, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_contacts_dept, null);
        }
        final CheckBox deptCheckBox = (CheckBox) view.findViewById(R.id.cb_dept);
        final TextView tvDept = (TextView) view.findViewById(R.id.tv_dept);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_dept_arrow);
        final com.elbevik.app.oa.module.account.model.Class eachClass = (com.elbevik.app.oa.module.account.model.Class) getGroup(groupPos);
        // Visibility is set in both branches because a recycled row may arrive in either state.
        if (isMultiSelect) {
            deptCheckBox.setVisibility(View.VISIBLE);
        }else{
            deptCheckBox.setVisibility(View.GONE);
        }
        deptCheckBox.setChecked(eachClass.isChecked());
        tvDept.setText(eachClass.getBjmc());
        deptCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eachClass.setChecked(!eachClass.isChecked());
                notifyDataSetChanged();
                // The CheckBox has already toggled itself when this runs, so this reads the state
                // the tap produced.
                if (deptCheckBox.isChecked()) {
                    ((ContactsSelectAct) mActivity).expandGroup(groupPos);
                }
                ((ContactsSelectAct) mActivity).getSelectedContacts();
            }
        });

        if (deptCheckBox.isChecked()) {
            tvDept.setTextColor(Color.parseColor("#4688F1"));
        } else {
            tvDept.setTextColor(Color.parseColor("#666666"));
        }
        if (isExpanded) {
            ivArrow.setImageResource(R.drawable.item_arrow_down);
        } else {
            ivArrow.setImageResource(R.drawable.item_arrow_right);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_contacts_employee, null);
        }
        CheckBox box = (CheckBox) view.findViewById(R.id.cb_employee);
        TextView tvEmployee = (TextView) view.findViewById(R.id.tv_employee);
        CircleImageView ivHead = (CircleImageView) view.findViewById(R.id.iv_head);
        Student child = (Student) getChild(groupPosition, childPosition);
        box.setChecked(child.isChecked());
        tvEmployee.setText(child.getXm());
        if (box.isChecked()) {
            tvEmployee.setTextColor(Color.parseColor("#FF000000"));
        } else {
            tvEmployee.setTextColor(Color.parseColor("#333333"));
        }
        // Hidden on every bind because the shared employee layout carries an avatar view that this
        // adapter never fills.
        ivHead.setVisibility(View.GONE);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only changes the flag. Group rows pick it up when getGroupView next runs, so rows already on
     * screen keep their old checkbox visibility until the list is rebound.
     */
    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }
}
