/*
 * Draws the steps of a repair's processing flow as a vertical timeline in a ListView. Each
 * RepairFlow row shows a state title mapped from getClzt, a state icon from Repair.getIconByState,
 * the operator name and the time. The connecting lines depend on position: the first row gets the
 * top segment, the arrow and a taller line, and the last row loses its bottom line. Row views are
 * cached in a ViewHolder kept in the row's tag.
 */
package com.elbevik.app.oa.module.repair.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.repair.model.Repair;
import com.elbevik.app.oa.module.repair.model.RepairFlow;
import com.elbevik.app.oa.module.repair.view.activity.RepairDetailAct;

import java.util.List;

/**
 * @des 报修单流程状态
 */
public class RepairFlowAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<RepairFlow> flows;
    private RepairDetailAct mActivity;

    public RepairFlowAdapter(RepairDetailAct activity, List<RepairFlow> flows) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        this.flows = flows;
    }

    @Override
    public int getCount() {
        return flows.size();
    }

    @Override
    public Object getItem(int position) {
        return flows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_flow_list, null);
            holder = new ViewHolder();
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_notice_jj);
            holder.ivStateIcon = (ImageView) convertView.findViewById(R.id.iv_notice_icon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_notice_title);
            holder.tvSender = (TextView) convertView.findViewById(R.id.tv_notice_sender);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_notice_send_time);
            holder.tvSuggest = (TextView) convertView.findViewById(R.id.tv_notice_desc);
            holder.tvLine1 = (TextView) convertView.findViewById(R.id.tv_line1);
            holder.tvLine11 = (TextView) convertView.findViewById(R.id.tv_line11);
            holder.tvLine2 = (TextView) convertView.findViewById(R.id.tv_line2);
            holder.tvBottomLine = (TextView) convertView.findViewById(R.id.tv_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first row shows tvLine1 and the arrow, with tvLine2 sized from 67 dp. Every later
        // row shows tvLine11, with tvLine2 sized from 56 dp. Every view is set in both branches
        // because rows are recycled.
        if (position == 0) {
            holder.tvLine1.setVisibility(View.VISIBLE);
            holder.tvLine11.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.VISIBLE);
            int paddingTopY = SystemUtils.dip2px(mActivity, 67f);
            holder.tvLine2.setHeight(paddingTopY);
        } else {
            holder.ivArrow.setVisibility(View.GONE);
            holder.tvLine1.setVisibility(View.GONE);
            holder.tvLine11.setVisibility(View.VISIBLE);
            int paddingTopY = SystemUtils.dip2px(mActivity, 56f);
            holder.tvLine2.setHeight(paddingTopY);
        }
        // With a single flow, that row is both first and last, so it gets the top styling and no
        // bottom line.
        if (position == flows.size() - 1){
            holder.tvBottomLine.setVisibility(View.GONE);
        }else{
            holder.tvBottomLine.setVisibility(View.VISIBLE);
        }

        RepairFlow flow = flows.get(position);

        // An empty state, or a resource id of 0 or less, hides the icon with INVISIBLE, which
        // keeps its space so the text column stays aligned.
        if (!StringUtils.isEmpty(flow.getClzt())) {
            int resId = Repair.getIconByState(flow.getClzt(), 2);
            if (resId > 0) {
                holder.ivStateIcon.setVisibility(View.VISIBLE);
                holder.ivStateIcon.setImageResource(resId);
            } else {
                holder.ivStateIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.ivStateIcon.setVisibility(View.INVISIBLE);
        }
        setAuditState(holder,flow.getClzt());
        holder.tvSender.setText(flow.getCzrxm());
        holder.tvTime.setText(flow.getCzsj());

        // The suggestion view is shown only when getClnr is non-empty.
        if (!StringUtils.isEmpty(flow.getClnr())) {
            holder.tvSuggest.setVisibility(View.VISIBLE);
        } else {
            holder.tvSuggest.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void setAuditState(ViewHolder holder,String state){
        // Five state codes map to fixed titles. Any other code, null included, leaves tvTitle as
        // it was.
        if ("swcl".equals(state)) {
            holder.tvTitle.setText("尚未处理");
        } else if ("wxwc".equals(state)) {
            holder.tvTitle.setText("维修完成");
        } else if ("zzwx".equals(state)) {
            holder.tvTitle.setText("正在处理");
        } else if ("wfwx".equals(state)) {
            holder.tvTitle.setText("无法维修");
        }else if("fqsq".equals(state)){
            holder.tvTitle.setText("发起申请");
        }
    }

    static class ViewHolder {
        private TextView tvLine1, tvLine11, tvLine2, tvTitle, tvSender, tvTime, tvSuggest, tvBottomLine;
        private ImageView ivArrow, ivStateIcon;
    }
}
