/*
 * Draws the approval steps of a notice as a vertical timeline in a ListView, one row per
 * NoticeFlow. Each row shows the step name, the reviewer, the operation time and an icon for the
 * audit state. Its connector lines change with its place in the list: the first row shows the
 * arrow and a taller line, and the last row hides the bottom line. Rows are recycled through a
 * ViewHolder stored as the view tag.
 */
package com.elbevik.app.oa.module.notice.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.leave.model.Leave;
import com.elbevik.app.oa.module.notice.model.NoticeFlow;
import com.elbevik.app.oa.module.notice.view.activity.NoticeAuditFlowAct;

import java.util.List;

/**
 * 类描述：审批流程列表adapter
 */
public class NoticeFlowAdapter extends BaseAdapter {
    /**
     * Used as the Context for inflating rows and for converting dp to pixels.
     */
    private NoticeAuditFlowAct mActivity;
    /**
     * Assigning the reference does not copy the list; getCount and getView read it on every call,
     * so it must not be null.
     */
    private List<NoticeFlow> flows;
    private LayoutInflater mInflater;

    public NoticeFlowAdapter(NoticeAuditFlowAct activity, List<NoticeFlow> processes) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        flows = processes;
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent returns the row unattached; the ListView attaches the
            // returned view itself.
            convertView = mInflater.inflate(R.layout.list_item_flow_list, null);
            holder = new ViewHolder();
            holder.layoutBackground = (RelativeLayout)convertView.findViewById(R.id.layout_flow_back);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_notice_jj);
            holder.ivStateIcon = (ImageView) convertView.findViewById(R.id.iv_notice_icon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_notice_title);
            holder.tvSender = (TextView)convertView.findViewById(R.id.tv_notice_sender);
            holder.tvTime = (TextView)convertView.findViewById(R.id.tv_notice_send_time);
            holder.tvSuggest = (TextView) convertView.findViewById(R.id.tv_notice_desc);

            holder.tvLine1 = (TextView) convertView.findViewById(R.id.tv_line1);
            holder.tvLine11 = (TextView) convertView.findViewById(R.id.tv_line11);
            holder.tvLine2 = (TextView) convertView.findViewById(R.id.tv_line2);
            holder.tvBottomLine = (TextView) convertView.findViewById(R.id.tv_bottom_line);
            // Caching the looked-up views in the tag means recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeFlow flow = flows.get(position);
        holder.tvTitle.setText(flow.getBzmc());

        // Every branch below sets visibility both ways because a recycled row still carries the
        // settings of the position it last showed.
        if (position == 0) {
            //第一个
            holder.tvLine1.setVisibility(View.VISIBLE);
            holder.tvLine11.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.VISIBLE);
            // The first row's line is set to 67 dp against 56 dp for the other rows, converted to
            // pixels for setHeight.
            int height = SystemUtils.dip2px(mActivity, 67);
            holder.tvLine2.setHeight(height);
        } else {
            holder.ivArrow.setVisibility(View.GONE);
            holder.tvLine1.setVisibility(View.GONE);
            holder.tvLine11.setVisibility(View.VISIBLE);
            int height = SystemUtils.dip2px(mActivity, 56);
            holder.tvLine2.setHeight(height);
        }
        //最后一项隐藏
        if (position == flows.size() -1) {
            // With one step, position 0 is also the last, so that single row gets both the
            // first-row layout and a hidden bottom line.
            holder.tvBottomLine.setVisibility(View.GONE);
        } else {
            holder.tvBottomLine.setVisibility(View.VISIBLE);
        }

        //审核状态
        if (!StringUtils.isEmpty(flow.getShzt())) {
            // A non-positive id means the state has no icon; INVISIBLE rather than GONE keeps the
            // icon's space so the text stays aligned with other rows.
            int stateId = Leave.getIconByAuditState(flow.getShzt(), 0);
            if (stateId > 0) {
                holder.ivStateIcon.setVisibility(View.VISIBLE);
                holder.ivStateIcon.setImageResource(stateId);
            } else {
                holder.ivStateIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.ivStateIcon.setVisibility(View.INVISIBLE);
        }

        //受理人
        holder.tvSender.setText(flow.getShrxm());
        holder.tvTime.setText(flow.getCzsj());

        // The opinion line and the highlighted background appear only when the step has opinion
        // text; otherwise the row gets a plain white background.
        if (!StringUtils.isEmpty(flow.getShyj())) {
            holder.tvSuggest.setVisibility(View.VISIBLE);
            holder.layoutBackground.setBackgroundResource(R.drawable.common_list_item_bg);
        } else {
            holder.tvSuggest.setVisibility(View.GONE);
            holder.layoutBackground.setBackgroundResource(R.color.white);
        }

        return convertView;
    }

    static class ViewHolder {
        private RelativeLayout layoutBackground;
        private ImageView ivArrow, ivStateIcon;
        private TextView tvTitle, tvLine1;
        private TextView tvSender, tvLine11, tvLine2;
        private TextView tvTime;
        private TextView tvSuggest, tvBottomLine;

    }


}
