/*
 * Shows LeaveProcess entries as single-select rows, with getLcmc() as the label and a checkbox
 * that mirrors isChecked(). It inflates the same list_item_single_select layout and reads the same
 * view IDs as the auditor and type adapters.
 */
package com.elbevik.app.oa.module.leave.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.leave.model.LeaveProcess;

import java.util.List;

/**
 * 类描述： 请假流程
 */
public class LeaveProcessAdapter extends BaseRecyclerAdapter<LeaveProcess, LeaveProcessAdapter.ViewHolder> {
    private Context context;

    public LeaveProcessAdapter(Context context1, List<LeaveProcess> type) {
        super(type);
        this.context = context1;
    }

    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, LeaveProcess data) {
        // Selection lives on the model, not the view. The checkbox is reset on every bind, so
        // recycled rows reflect only the current item.
        viewHolder.cbType.setChecked(data.isChecked());
        viewHolder.tvType.setText(data.getLcmc());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_item_single_select, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        CheckBox cbType;
        TextView tvType;// 流程名称

        public ViewHolder(View itemView) {
            super(itemView);
            // The cb_leave_type and tv_leave_type IDs belong to the shared single-select layout.
            cbType = (CheckBox) getView(R.id.cb_leave_type);
            tvType = (TextView) getView(R.id.tv_leave_type);
        }
    }
}
