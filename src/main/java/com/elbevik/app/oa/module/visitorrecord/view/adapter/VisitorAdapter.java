/*
 * Shows visitor records in a RecyclerView, with one list_item_visitor_person row per record. The
 * base adapter holds the data list and calls bindDataToItemView for each row. onCreateViewHolder
 * inflates a row, and the inner holder looks up its text views once, so binding only has to set
 * text.
 */
package com.elbevik.app.oa.module.visitorrecord.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.visitorrecord.model.VisitorRecord;

import java.util.List;

public class VisitorAdapter extends BaseRecyclerAdapter<VisitorRecord, VisitorAdapter.ViewHolder> {

    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context context;

    public VisitorAdapter(Context context, List<VisitorRecord> dataSource) {
        super(dataSource);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(VisitorAdapter.ViewHolder holder, VisitorRecord item) {
        // Each field is checked with StringUtils.isEmpty. A null or empty getXm or getSfrxm shows
        // one placeholder, an empty getSy shows another, and an empty getSksj shows an empty
        // string. Because every branch calls setText, text left over from a recycled row is
        // replaced in these four views.
        holder.tvVisitorName.setText(StringUtils.isEmpty(item.getXm()) ? "未知" : item.getXm());
        holder.tvVisitorInterviewee.setText(StringUtils.isEmpty(item.getSfrxm()) ? "未知" : item.getSfrxm());
        holder.tvVisitorReason.setText(StringUtils.isEmpty(item.getSy()) ? "未填写" : item.getSy());
        holder.tvVisitorTime.setText(StringUtils.isEmpty(item.getSksj()) ? "" : item.getSksj());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout params are applied.
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_visitor_person, parent, false);
        return new VisitorAdapter.ViewHolder(v);
    }

    class ViewHolder extends BaseViewHolder {

        TextView tvVisitorDate;
        TextView tvVisitorName;
        TextView tvVisitorInterviewee;
        TextView tvVisitorReason;
        TextView tvVisitorTime;


        public ViewHolder(View itemView) {
            super(itemView);
            this.tvVisitorDate = (TextView) getView(R.id.tv_visitor_date);
            this.tvVisitorName = (TextView) getView(R.id.tv_visitor_name);
            this.tvVisitorInterviewee = (TextView) getView(R.id.tv_visitor_interviewee);
            this.tvVisitorReason = (TextView) getView(R.id.tv_visitor_reason);
            this.tvVisitorTime = (TextView) getView(R.id.tv_visitor_time);
        }
    }
}
