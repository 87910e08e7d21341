/*
 * Builds an expandable list for editing each student's attendance. Every student is a group row
 * showing a name, a current state name and a state color. Each group has exactly one child, a grid
 * of all AttendanceState options. Tapping a grid cell writes the chosen code, name and color index
 * into that Student, then refreshes the grid and this list so the group row updates. One states
 * list is shared by every grid, and binding a grid rewrites its checked flags for that grid's
 * student.
 */
package com.elbevik.app.oa.module.attentdance.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.account.model.Student;
import com.elbevik.app.oa.module.attentdance.model.AttendanceState;

import java.util.ArrayList;
import java.util.List;

public class AttendanceStateAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Student> students = new ArrayList<>();
    private List<AttendanceState> states = new ArrayList<>();

    /**
     * Keeps the caller's lists; grid taps edit the Student objects in place, so the caller reads
     * the chosen states from its own list.
     */
    public AttendanceStateAdapter(Context context, List<Student> students, List<AttendanceState> states) {
        this.context = context;
        this.students = students;
        this.states = states;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return states.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each student has a single child row holding the whole state grid.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return students.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return students.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_item_attendance_edit_state, null);
            holder.tvStudentName = (TextView) convertView.findViewById(R.id.tv_attendance_student_name);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_attendance_state);
            holder.ivExpansion = (ImageView) convertView.findViewById(R.id.iv_attendance_expansion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Student student = students.get(groupPosition);
        // A null or empty name shows the unknown-name placeholder text.
        holder.tvStudentName.setText(!StringUtils.isEmpty(student.getXm()) ? student.getXm() : "未知姓名");
        holder.tvState.setText(student.getQqmc());
        // The color is AppUtils.colors at the student's stored color position, which a grid tap
        // sets to the tapped state's index, so that index must lie within the colors array.
        holder.tvState.setTextColor(Color.parseColor(AppUtils.colors[student.getStateColorPosition()]));
        if (isExpanded) {
            holder.ivExpansion.setImageResource(R.drawable.list_item_attendance_arrow_down);
        } else {
            holder.ivExpansion.setImageResource(R.drawable.list_item_attendance_arrow_right);
        }
        return convertView;
    }

    static public class ViewHolder {
        TextView tvStudentName;
        TextView tvState;
        ImageView ivExpansion;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses convertView, but creates a new grid adapter and click listener on every bind, so
        // the listener always refers to this group's student.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_attendance_state_grid, null);
        }
        GridView gvState = (GridView) convertView.findViewById(R.id.gv_attendance_state);
        final Student eachStudent = students.get(groupPosition);
        // Checks only the state whose getLxdm equals the student's getQqlx, so each state needs a
        // non-null code. A student with no matching code shows no checked cell.
        for (AttendanceState state : states) {
            if (state.getLxdm().equals(eachStudent.getQqlx())) {
                state.setChecked(true);
            } else {
                state.setChecked(false);
            }
        }
        final AttendanceStateGridAdapter mAdapter = new AttendanceStateGridAdapter(context, states);
        gvState.setAdapter(mAdapter);
        gvState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the tapped state and clears the rest. For example, with codes "1", "2"
                // and "3", a tap at position 2 checks the third state, stores 2 as the color
                // position, and copies code "3" and its name into the student.
                for (AttendanceState state : states) {
                    if (states.indexOf(state) == position) {
                        state.setChecked(true);
                        eachStudent.setStateColorPosition(position);//记录下选中things对应的颜色值
                        //存放各学生的类型及明文
                        eachStudent.setQqlx(state.getLxdm());
                        eachStudent.setQqmc(state.getLxmc());
                    } else {
                        state.setChecked(false);
                    }
                }
                // The grid refresh redraws the checkmarks, and refreshing this adapter redraws the
                // group row with the new state name and color.
                mAdapter.notifyDataSetChanged();
                AttendanceStateAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable in the list itself; taps are handled by the grid's own
        // item listener.
        return false;
    }
}
