/*
 * Feeds a grid of attendance-type counts. Each cell shows an AttendanceState's getLxmc name and
 * its getLxrs count, red when the count is non-zero and the gray font color when it is zero. Views
 * are recycled through a ViewHolder stored as the view tag.
 */
package com.elbevik.app.oa.module.attentdance.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.attentdance.model.AttendanceState;

import java.util.ArrayList;
import java.util.List;

public class AttendanceCountAdapter extends BaseAdapter {
    private Context context;
    private List<AttendanceState> attendanceState = new ArrayList<AttendanceState>();

    /**
     * Holds the caller's list directly, replacing the empty initial list.
     */
    public AttendanceCountAdapter(Context context, List<AttendanceState> states) {
        this.context = context;
        this.attendanceState = states;

    }

    @Override
    public int getCount() {
        return attendanceState.size();
    }

    @Override
    public Object getItem(int position) {
        return attendanceState.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.grid_item_attendance_count, null);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_attendance_type);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_attendance_unsigned_count);
            holder.rightLine = convertView.findViewById(R.id.right_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AttendanceState state = attendanceState.get(position);
        holder.tvType.setText(state.getLxmc());
        // Both branches set a color because a recycled cell may still be red from an earlier
        // non-zero count.
        if (state.getLxrs() != 0) {
            holder.tvCount.setTextColor(Color.RED);
        } else {
            holder.tvCount.setTextColor(context.getResources().getColor(R.color.common_font_color_66));
        }
        // Appending an empty string turns the int into text, since setText with a bare int treats
        // it as a resource id.
        holder.tvCount.setText(state.getLxrs() + "");
        // Hides the right divider on every fourth cell: position 7 gives 7 % 4 = 3 and hides it,
        // while position 5 gives 1 and shows it. The else branch restores the divider on recycled
        // cells.
        if (position % 4 == 3) {
            holder.rightLine.setVisibility(View.GONE);
        } else {
            holder.rightLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvType;
        TextView tvCount;
        View rightLine;
    }
}
