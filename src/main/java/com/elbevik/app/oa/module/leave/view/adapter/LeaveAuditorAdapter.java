/*
 * Binds a list of LeaveAuditor entries to single-select rows, each showing getXm() beside a
 * checkbox that mirrors isChecked(). The list goes to BaseRecyclerAdapter's constructor, and
 * bindDataToItemView fills one row from one entry. onCreateViewHolder inflates
 * list_item_single_select, and the ViewHolder looks up its two child views once so later binds
 * only set values.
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
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;

import java.util.ArrayList;

/**
 * 类描述： 请假审核人
 */
public class LeaveAuditorAdapter extends BaseRecyclerAdapter<LeaveAuditor, LeaveAuditorAdapter.ViewHolder> {
    private Context context;

    /**
     * The context is kept only so onCreateViewHolder can build a LayoutInflater.
     */
    public LeaveAuditorAdapter(Context context1, ArrayList<LeaveAuditor> type) {
        super(type);
        this.context = context1;
    }

    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, LeaveAuditor data) {
        viewHolder.tvAuditor.setText(data.getXm());
        // Both branches set the checkbox explicitly, so a recycled row never keeps the checked
        // state of the auditor it showed before.
        if (!data.isChecked()) {
            viewHolder.cbAuditor.setChecked(false);
        } else {
            viewHolder.cbAuditor.setChecked(true);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_item_single_select, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        CheckBox cbAuditor;
        TextView tvAuditor;// 审核人姓名

        public ViewHolder(View itemView) {
            super(itemView);
            // These IDs are the same ones the type and process adapters read, because all three
            // inflate list_item_single_select.
            cbAuditor = (CheckBox) getView(R.id.cb_leave_type);
            tvAuditor = (TextView) getView(R.id.tv_leave_type);
        }
    }
}
