/*
 * Holds the date label and select-all checkbox of a group header row, found once from the inflated
 * view; ImageSelectorAdapter creates it for headers and fills both views when binding.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.framework.R;

public final class GroupHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView dateText;
    public CheckBox selectAllBox;

    public GroupHeaderViewHolder(View itemView) {
        super(itemView);
        dateText = (TextView) itemView.findViewById(R.id.tv_group_date);
        selectAllBox = (CheckBox) itemView.findViewById(R.id.cb_select_all);
    }
}
