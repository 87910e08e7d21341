/*
 * Builds the rows of a filter popup list, one TextView per Tip, with the selected tip shown as
 * selected in the primary colour and the others in grey.
 */
package com.elbevik.app.oa.module.message.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.common.model.Tip;

import java.util.List;

/**
 * 筛选弹窗的列表：每行一个筛选项，选中的一项高亮
 */
public class MessageChoosePopAdapter extends BaseAdapter {

    private final Context context;
    private final List<Tip> tips;
    private final int width;

    public MessageChoosePopAdapter(Context context, List<Tip> tips, int width) {
        this.context = context;
        this.tips = tips;
        this.width = width;
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Tip getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This cast requires the root of list_item_choose_pop to be a TextView.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) View.inflate(context, R.layout.list_item_choose_pop, null);
            // The width is set only when a row is inflated, so reused rows keep it and every row
            // has the width passed to the constructor.
            row.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        Tip tip = getItem(position);
        row.setText(tip.getTipName());
        // The selected state and the colour are set on every call, because a reused row still
        // carries the state of the tip it showed before.
        row.setSelected(tip.isSelected());
        row.setTextColor(context.getResources().getColor(tip.isSelected() ? R.color.colorPrimary : R.color.text_gray));
        return row;
    }
}
