/*
 * Feeds an ExpandableListView with a two-level list. Each Grade in the list is a group titled by
 * getNjmc, and its getGrades() entries are the children. Each child is cast to the account model
 * Class and shown with a checkbox and getBjmc. Group rows turn blue with a down arrow when
 * expanded; child rows mirror the model's checked flag and use darker text when checked. Ids are
 * plain positions and hasStableIds is false, so ids do not survive data changes.
 */
package com.elbevik.app.oa.module.repair.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.account.model.Grade;

import java.util.List;

/**
 * @des 年级班级
 */
public class ClassGradeAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private List<Grade> classes;
    private Activity mActivity;

    public ClassGradeAdapter(Activity activity, List<Grade> classes) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        this.classes = classes;
    }

    @Override
    public int getGroupCount() {
        return classes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return classes.get(groupPosition).getGrades().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return classes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return classes.get(groupPosition).getGrades().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are reused without a holder, so views are looked up again on each bind. Color and
        // arrow are set in both branches to overwrite the previous row's state.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_address_class, null);
        }
        Grade grade = (Grade) getGroup(groupPosition);
        TextView tvName = (TextView)convertView.findViewById(R.id.tv_addr_class);
        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_class_arrow);
        tvName.setText(grade.getNjmc());

        if (isExpanded) {
            tvName.setTextColor(Color.parseColor("#4787F1"));
            ivArrow.setImageResource(R.drawable.item_arrow_down);
        } else {
            ivArrow.setImageResource(R.drawable.item_arrow_right);
            tvName.setTextColor(Color.parseColor("#666666"));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_address_grade, null);
        }
        // getGrades() entries are cast to the account model Class, so that list must hold only
        // Class objects or a ClassCastException is thrown.
        com.elbevik.app.oa.module.account.model.Class cla = (com.elbevik.app.oa.module.account.model.Class) getChild(groupPosition, childPosition);
        CheckBox cbGrade = (CheckBox) convertView.findViewById(R.id.cb_addr_grade);
        TextView tvGrade = (TextView) convertView.findViewById(R.id.tv_addr_grade);
        View bottomLine = convertView.findViewById(R.id.v_bottom_line);
        // The checkbox only mirrors cla.isChecked() and is never written back here, so a toggle
        // must update the model and redraw.
        cbGrade.setChecked(cla.isChecked());
        tvGrade.setText(cla.getBjmc());

        if (cbGrade.isChecked()) {
            tvGrade.setTextColor(Color.parseColor("#FF000000"));
        } else {
            tvGrade.setTextColor(Color.parseColor("#333333"));
        }
        // Hides the divider under each group's last child and restores it otherwise, since
        // recycled rows keep the old visibility.
        if (isLastChild) {
            bottomLine.setVisibility(View.GONE);
        }else{
            bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's child click listener.
        return true;
    }
}
