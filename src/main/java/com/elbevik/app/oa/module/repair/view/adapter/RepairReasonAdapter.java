/*
 * Shows reason options as rows made of a label and a checkbox, with each row reflecting the
 * checked flag held in its RepairReason item.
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
import com.elbevik.app.oa.module.repair.model.RepairReason;

import java.util.List;

public class RepairReasonAdapter extends BaseRecyclerAdapter<RepairReason, RepairReasonAdapter.ViewHolder> {

    private Context context;

    public RepairReasonAdapter(Context context, List<RepairReason> pRepairReasons) {
        super(pRepairReasons);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(ViewHolder holder, RepairReason item) {
        holder.tvReasonItem.setText(item.getReasonItem());
        // The box is set from the model flag on every bind. No listener is set here, so whoever
        // toggles a choice has to update the item and refresh the adapter for the change to show.
        holder.cbReasonItem.setChecked(item.isChecked());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_single_select, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        TextView tvReasonItem;

        CheckBox cbReasonItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // Uses the single-select row layout, so the ids are that layout's ids rather than
            // reason-specific ones.
            tvReasonItem = (TextView) getView(R.id.tv_leave_type);
            cbReasonItem = (CheckBox) getView(R.id.cb_leave_type);
        }
    }

}
