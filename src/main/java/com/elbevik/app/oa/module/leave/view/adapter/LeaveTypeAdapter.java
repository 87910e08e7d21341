/*
 * Shows LeaveType entries as single-select rows, with getMc() as the label and a checkbox that
 * mirrors isChecked(). It uses the shared list_item_single_select layout and view IDs, like the
 * process and auditor adapters.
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
import com.elbevik.app.oa.module.leave.model.LeaveType;

import java.util.List;

/**
 * 类描述： 请假类型
 */
public class LeaveTypeAdapter extends BaseRecyclerAdapter<LeaveType, LeaveTypeAdapter.ViewHolder> {
    private Context context;

    public LeaveTypeAdapter(Context context1, List<LeaveType> type) {
        super(type);
        this.context = context1;
    }

    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, LeaveType data) {
        viewHolder.tvType.setText(data.getMc());
        // The checked state is read from the model on every bind. Toggling a row means changing
        // isChecked on the data and rebinding, not touching the checkbox.
        viewHolder.cbType.setChecked(data.isChecked());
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
        TextView tvType;// 请假类型名称

        public ViewHolder(View itemView) {
            super(itemView);
            // These lookups run once per holder; binds only set the text and checked state.
            cbType = (CheckBox) getView(R.id.cb_leave_type);
            tvType = (TextView) getView(R.id.tv_leave_type);
        }
    }
}
