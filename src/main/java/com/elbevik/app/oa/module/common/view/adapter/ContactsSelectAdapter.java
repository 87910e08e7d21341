/*
 * Feeds an expandable list in which each group is a Department from the given list and its
 * children are that department's getEmployees() entries. Group rows bind a checkbox to the
 * department's checked flag. A tap calls changeChecked, redraws the list, expands the group when
 * the box ends up checked, and then asks the host ContactsSelectAct for getSelectedContacts. Child
 * rows only display an employee's checked state, name and avatar, and taps on them are not handled
 * here. The adapter keeps the caller's list reference, so edits to that list show after the next
 * notifyDataSetChanged.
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
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;
import com.elbevik.app.oa.module.account.model.Department;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectAct;

import java.util.List;

public class ContactsSelectAdapter extends BaseExpandableListAdapter {

    /**
     * Must be a ContactsSelectAct, because group checkbox clicks cast it to that type; any other
     * Activity makes the cast throw on the first tap.
     */
    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<Department> depts;

    public ContactsSelectAdapter(Activity mActivity, List<Department> depts) {
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(mActivity);
        this.depts = depts;
    }

    @Override
    public int getGroupCount() {
        return depts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return depts.get(groupPosition).getEmployees().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return depts.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return depts.get(groupPosition).getEmployees().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * IDs are plain positions, so a child's ID repeats across groups and shifts when the lists
     * change; hasStableIds returns false to match.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPos, boolean isExpanded, View view, ViewGroup viewGroup) {
        // Rows are recycled, so every widget state below is reset on each bind, not only after
        // inflating.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_contacts_dept, null);
        }
        final Department dept = (Department) getGroup(groupPos);
        final CheckBox deptCheckBox = (CheckBox) view.findViewById(R.id.cb_dept);
        final TextView tvDept = (TextView) view.findViewById(R.id.tv_dept);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_dept_arrow);
        deptCheckBox.setChecked(dept.isChecked());
        tvDept.setText(dept.getBmmc());
        deptCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox toggles itself before this listener runs, so the isChecked check
                // below reads the state the tap just produced; notifyDataSetChanged then rebinds
                // the rows from the model flags.
                dept.changeChecked();
                notifyDataSetChanged();
                if (deptCheckBox.isChecked()) {
                    ((ContactsSelectAct) mActivity).expandGroup(groupPos);
                }
                ((ContactsSelectAct) mActivity).getSelectedContacts();
            }
        });

        // The title color follows the box state set above from dept.isChecked(), with one color
        // for checked and another for unchecked.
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
        final Employee child = (Employee) getChild(groupPosition, childPosition);
        CheckBox box = (CheckBox) view.findViewById(R.id.cb_employee);
        CircleImageView ivHead=(CircleImageView)view.findViewById(R.id.iv_head);
        TextView tvEmployee = (TextView) view.findViewById(R.id.tv_employee);
        // The avatar is loaded on every bind so that a recycled row never keeps the previous
        // employee's image.
        AppImageLoaderUtil.withCircleImage(mActivity,child.getTxSrc(),ivHead);
        box.setChecked(child.isChecked());
        tvEmployee.setText(child.getXm());
        if (box.isChecked()) {
            tvEmployee.setTextColor(Color.parseColor("#FF000000"));
        } else {
            tvEmployee.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
