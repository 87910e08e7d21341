/*
 * Shows one row per OutSchoolDatePair, putting the begin and end strings into two TextViews of
 * list_item_out_school_date.
 */
package com.elbevik.app.oa.module.outschool.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.android.app.base.adapter.BaseListAdapter;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.outschool.model.OutSchoolDatePair;

import java.util.List;

/**
 * 外出时段列表：每天一行，开始与结束
 */
public class OutSchoolWeekShowAdapter extends BaseListAdapter<OutSchoolDatePair> {

    public OutSchoolWeekShowAdapter(Context context, List<OutSchoolDatePair> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        // Every position uses the same row layout.
        return R.layout.list_item_out_school_date;
    }

    @Override
    public void onInitView(View view, int position) {
        OutSchoolDatePair pair = getItem(position);
        // The strings are shown as stored, and a null value shows as empty text in a TextView.
        this.<TextView>get(view, R.id.tv_out_school_date_begin).setText(pair.getBeginTime());
        this.<TextView>get(view, R.id.tv_out_school_date_end).setText(pair.getEndTime());
    }
}
