/*
 * Lists RepairAuditor entries in a RecyclerView for single selection, each row showing getXm and a
 * checkbox mirroring isChecked. The base adapter holds the data; this class inflates
 * list_item_single_select for a row and fills it per item.
 */
package com.elbevik.app.oa.module.repair.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.repair.model.RepairAuditor;

import java.util.ArrayList;

/**
 *@des 维修单相关负责人
 */
public class RepairAuditorAdapter extends BaseRecyclerAdapter<RepairAuditor, RepairAuditorAdapter.ViewHolder> {

    private Context context;

    public RepairAuditorAdapter(Context context, ArrayList<RepairAuditor> data) {
        super(data);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(ViewHolder holder, RepairAuditor auditor) {
        holder.tvAuditor.setText(auditor.getXm());

        // Both branches set the checkbox so a recycled holder never keeps the previous auditor's
        // check.
        if (auditor.isChecked() == false) {
            holder.cbAuditor.setChecked(false);
        } else {
            holder.cbAuditor.setChecked(true);
        }
    }

    @Override
    public RepairAuditorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but without attaching gives the row the parent's layout
        // params, as RecyclerView requires.
        View itemView = LayoutInflater.from(context)
                                      .inflate(R.layout.list_item_single_select, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        TextView tvAuditor;
        CheckBox cbAuditor;

        public ViewHolder(View itemView) {
            super(itemView);
            // The shared single-select layout is reused, so its leave-type ids hold the auditor's
            // name and check.
            tvAuditor = (TextView) getView(R.id.tv_leave_type);
            cbAuditor = (CheckBox) getView(R.id.cb_leave_type);
        }
    }
}
