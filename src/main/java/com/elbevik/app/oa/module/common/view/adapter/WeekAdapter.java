/*
 * Shows WeekData items in a RecyclerView, each row with a checkbox set from isSelected() and a
 * label from getWeek(), reusing the single-select row layout. This adapter handles no clicks and
 * keeps no selection of its own.
 */
package com.elbevik.app.oa.module.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.common.model.WeekData;

import java.util.ArrayList;

public class WeekAdapter extends BaseRecyclerAdapter<WeekData, WeekAdapter.ViewHolder> {

    private Context context;

    public WeekAdapter(Context context, ArrayList<WeekData> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(ViewHolder holder, WeekData weekData) {
        // Both values are set on every bind because holders are recycled between items.
        holder.cbSelect.setChecked(weekData.isSelected());
        holder.tvWeek.setText(weekData.getWeek());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // attaching the row, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_single_select, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        CheckBox cbSelect = (CheckBox) getView(R.id.cb_leave_type);
        TextView tvWeek = (TextView) getView(R.id.tv_leave_type);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
