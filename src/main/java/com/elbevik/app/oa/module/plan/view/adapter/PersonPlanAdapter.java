/*
 * Binds a list of Plan objects to list rows. getView inflates R.layout.list_item_plan_mine only
 * when no recycled row is passed in, and caches the row's five TextViews in a ViewHolder stored as
 * the row's tag. It then fills the start and end times, title and content from the Plan at that
 * position. setPlanType turns the plan's type code into a label and decides whether that label is
 * visible. The list given to the constructor is kept as the same object, and getCount, getItem and
 * getView read it directly.
 */
package com.elbevik.app.oa.module.plan.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.plan.model.Plan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PersonPlanAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as given and never replaced. It must be non-null, because getCount calls size() on it
     * with no check.
     */
    private List<Plan> plans = null;

    public PersonPlanAdapter(Context context, List<Plan> plans) {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id; callers have to use the
        // position or getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse, so one is inflated and its
        // views are looked up once. Otherwise the holder saved with setTag is reused, which avoids
        // calling findViewById again on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_plan_mine, null);
            holder = new ViewHolder();
            holder.tvStartTime = ((TextView) convertView.findViewById(R.id.tv_plan_start_time));
            holder.tvEndTime = ((TextView) convertView.findViewById(R.id.tv_plan_end_time));
            holder.tvPlanTitle = ((TextView) convertView.findViewById(R.id.tv_plan_title));
            holder.tvPlanContent = ((TextView) convertView.findViewById(R.id.tv_plan_content));
            holder.tvPlanType = ((TextView) convertView.findViewById(R.id.tv_plan_type));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Plan plan = plans.get(position);
        String plantype = plan.getJhlx();
        // A missing begin or end time stays null and is not passed to DateUtils.parseWithFormat; a
        // present time is read with the HH:mm pattern.
        Date dateTimeStart = plan.getBeginTime() == null ? null : DateUtils.parseWithFormat(plan.getBeginTime(), "HH:mm");
        Date dateTimeEnd = plan.getEndTime() == null ? null : DateUtils.parseWithFormat(plan.getEndTime(), "HH:mm");
        // Shown in the zone they were parsed in (DateUtils.formatDate would shift them to GMT+08);
        // a plan without a begin or an end shows none for that time.
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        holder.tvStartTime.setText(dateTimeStart == null ? "" : hhmm.format(dateTimeStart));
        holder.tvEndTime.setText(dateTimeEnd == null ? "" : hhmm.format(dateTimeEnd));
        holder.tvPlanTitle.setText(plan.getJhbt());
        holder.tvPlanContent.setText(plan.getJhnr());
        setPlanType(holder, plantype);
        return convertView;
    }

    /**
     * Sets the type label's text and visibility on the holder of the row being bound.
     */
    private void setPlanType(ViewHolder holder, String plantype) {
        String type = "";
        // Visibility is reset to VISIBLE first because a recycled row may still be INVISIBLE from
        // a "gr" plan it showed before. "gr" sets a label but hides it, and INVISIBLE still keeps
        // the label's space in the layout. "hy", "xh" and "xxh" show their labels. Any other code,
        // or null, leaves an empty label that stays visible.
        holder.tvPlanType.setVisibility(View.VISIBLE);
        if ("gr".equals(plantype)) {
            type = "个人计划";
            holder.tvPlanType.setVisibility(View.INVISIBLE);
        } else if ("hy".equals(plantype)) {
            type = "会议安排";
        } else if ("xh".equals(plantype)) {
            type = "周计划";
        } else if ("xxh".equals(plantype)) {
            type = "校计划";
        }
        holder.tvPlanType.setText(type);
    }

    /**
     * Holds one row's views so that a recycled row can be filled without looking them up again.
     */
    static class ViewHolder {
        private TextView tvStartTime;
        private TextView tvEndTime;
        private TextView tvPlanTitle;
        private TextView tvPlanContent;
        private TextView tvPlanType;
    }
}
