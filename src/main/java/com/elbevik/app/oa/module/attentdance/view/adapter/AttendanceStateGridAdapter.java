/*
 * GridView adapter over a caller-owned list of attendance states, with one text cell per state.
 * getView reuses the recycled cell when there is one and takes its colour from AppUtils.colors at
 * the same position. Checked cells get white text on that colour; the rest get coloured text on a
 * transparent background. A changed checked flag appears only when the grid is redrawn.
 */
package com.elbevik.app.oa.module.attentdance.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.attentdance.model.AttendanceState;

import java.util.List;

/**
 * 学生状态编辑中的状态格子：每格一个状态名，颜色为 AppUtils.colors 中同位置的颜色，选中的格子以该色为底
 */
public class AttendanceStateGridAdapter extends BaseAdapter {
    private Context context;
    private List<AttendanceState> states;

    public AttendanceStateGridAdapter(Context context, List<AttendanceState> states) {
        this.context = context;
        this.states = states;
    }

    @Override
    public int getCount() {
        return states.size();
    }

    @Override
    public Object getItem(int position) {
        return states.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_attendance_state, null);
        }
        TextView tvState = (TextView) convertView.findViewById(R.id.tv_attendance_state_name);
        AttendanceState state = states.get(position);
        // The colour is chosen by position, so the state list may be no longer than
        // AppUtils.colors, and reordering states changes their colours.
        int color = Color.parseColor(AppUtils.colors[position]);
        tvState.setText(state.getLxmc());
        tvState.setTextColor(state.isChecked() ? Color.WHITE : color);
        tvState.setBackgroundColor(state.isChecked() ? color : Color.TRANSPARENT);
        return convertView;
    }
}
