/*
 * Backs an expandable list for choosing a class. Each group row is a Grade showing its getNjmc
 * text. Its children are the entries of that grade's getGrades list, each shown with a getBjmc
 * name, an attendance-state label and a checkmark. The adapter only reads the data; the checkmark
 * follows each child's isChecked flag, so callers change those flags and refresh the list to move
 * it.
 */
package com.elbevik.app.oa.module.attentdance.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.account.model.Grade;

import java.util.ArrayList;
import java.util.List;

public class AttendanceClassSelectAdpater extends BaseExpandableListAdapter {
    private Context context;
    private List<Grade> grades = new ArrayList<>();

    /**
     * Keeps the caller's list itself, replacing the empty initial list, so later edits to it
     * appear after notifyDataSetChanged.
     */
    public AttendanceClassSelectAdpater(Context context, List<Grade> list) {
        this.context = context;
        this.grades = list;
    }

    @Override
    public int getGroupCount() {
        return grades.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the grade's getGrades list, so that list must be non-null
        // for every grade.
        return grades.get(groupPosition).getGrades().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return grades.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return grades.get(groupPosition).getGrades().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_contacts_dept2, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tv_dept);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_dept_arrow);
        text.setText(grades.get(groupPosition).getNjmc());
        // Color values are read from color resources as strings and then parsed, so those
        // resources must hold a form Color.parseColor accepts, such as #RRGGBB.
        if (isExpanded) {
            text.setTextColor(Color.parseColor(context.getString(R.color.common_head_bg)));
            imageView.setImageResource(R.drawable.item_arrow_down);
        } else {
            text.setTextColor(Color.parseColor(context.getString(R.color.common_font_color_66)));
            imageView.setImageResource(R.drawable.item_arrow_right);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_attendance_class_select, null);
        }
        TextView tvClassName = (TextView) convertView.findViewById(R.id.tv_class_name);
        TextView tvAtandanceState = (TextView) convertView.findViewById(R.id.tv_attendance_state);
        ImageView ivMark = (ImageView) convertView.findViewById(R.id.iv_mark);
        // Children are cast to the account model's Class, so an entry of any other type would
        // throw ClassCastException here.
        com.elbevik.app.oa.module.account.model.Class classs = (com.elbevik.app.oa.module.account.model.Class) grades.get(groupPosition).getGrades().get(childPosition);
        tvClassName.setText(classs.getBjmc());
        setTextColorAndText(tvAtandanceState, classs.getLx());
        ivMark.setVisibility(classs.isChecked() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Maps the attendance code to a label and color. "1" keeps the header color with the
     * not-yet-attended label. "2" is black with the full-attendance label. "3" uses the red
     * attendance color with the absent label. Any other non-empty code falls back to the
     * not-yet-attended label in black. A null or empty code, such as "", leaves an empty black
     * label.
     */
    private void setTextColorAndText(TextView textView, String state) {
        int color = Color.parseColor(context.getString(R.color.common_head_bg));
        int lateColor = Color.parseColor(context.getString(R.color.attendance_type_red));
        String end = "";
        if (!StringUtils.isEmpty(state)) {
            if (state.equals("1")) {// 未考勤
                end = "未考勤";
            } else if (state.equals("2")) {// 全勤
                end = "全勤";
                color = Color.BLACK;
            } else if (state.equals("3")) {// 缺勤
                end = "缺勤";
                color = lateColor;
            } else {
                end = "未考勤";
                color = Color.BLACK;
            }
        } else {
            color = Color.BLACK;
        }
        textView.setTextColor(color);
        textView.setText(end);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
