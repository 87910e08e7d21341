/*
 * Renders the audit steps of a leave request as a vertical timeline in a ListView-style adapter.
 * getView reuses rows through a ViewHolder stored in the view tag, then sets connector lines,
 * arrow and line height by position. The first row gets tvLine1, the arrow and a 67dp tvLine2.
 * Later rows get tvLine11 and 56dp, and the last row hides its bottom line. The state icon comes
 * from Leave.getIconByAuditState in mode 0, and a non-empty getShyj() switches the row background
 * and shows tvSuggest.
 */
package com.elbevik.app.oa.module.leave.view.adapter;

import android.app.Activity;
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
import com.elbevik.app.oa.module.leave.model.LeaveFlow;

import java.util.List;

public class LeaveFlowAdapter extends BaseAdapter {
    /**
     * Held by reference, so edits to the caller's list show up after the next
     * notifyDataSetChanged; getCount and getView read it directly.
     */
    private List<LeaveFlow> flows = null;
    private LayoutInflater mInflater;
    private Activity mActivity;

    public LeaveFlowAdapter(Activity context, List<LeaveFlow> flows) {
        this.mActivity = context;
        mInflater = LayoutInflater.from(context);
        this.flows = flows;
    }

    @Override
    public int getCount() {
        return flows.size();
    }

    @Override
    public Object getItem(int i) {
        return flows.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied; the row takes the ListView's defaults.
            view = mInflater.inflate(R.layout.list_item_flow_list, null);
            viewHolder = new ViewHolder();
            viewHolder.layoutBackground = (RelativeLayout) view
                    .findViewById(R.id.layout_flow_back);
            viewHolder.ivArrow = (ImageView) view.findViewById(R.id.iv_notice_jj);
            viewHolder.ivStateIcon = (ImageView) view.findViewById(R.id.iv_notice_icon);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_notice_title);
            viewHolder.tvSender = (TextView) view.findViewById(R.id.tv_notice_sender);
            viewHolder.tvTime = (TextView) view
                    .findViewById(R.id.tv_notice_send_time);
            viewHolder.tvSuggest = (TextView) view
                    .findViewById(R.id.tv_notice_desc);
            viewHolder.tvLine1 = (TextView) view.findViewById(R.id.tv_line1);
            viewHolder.tvLine11 = (TextView) view.findViewById(R.id.tv_line11);
            viewHolder.tvLine2 = (TextView) view.findViewById(R.id.tv_line2);
            viewHolder.tvBottomLine = (TextView) view.findViewById(R.id.tv_bottom_line);
            // Storing the holder in the tag lets recycled views skip the findViewById lookups
            // above.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        LeaveFlow flow = flows.get(i);
        viewHolder.tvTitle.setText(flow.getBzmc());
        // For three steps, row 0 shows the arrow and tvLine1 at 67dp, and rows 1 and 2 show
        // tvLine11 at 56dp. Row 2 also hides tvBottomLine. A single-step list hits both the
        // first-row and last-row cases on row 0.
        if (i == 0) {
            viewHolder.tvLine1.setVisibility(View.VISIBLE);
            viewHolder.tvLine11.setVisibility(View.GONE);
            viewHolder.ivArrow.setVisibility(View.VISIBLE);
            // setHeight takes pixels, so the dp value is converted with SystemUtils.dip2px against
            // this activity first.
            int height = SystemUtils.dip2px(mActivity, 67.0F);
            viewHolder.tvLine2.setHeight(height);
        } else {
            viewHolder.ivArrow.setVisibility(View.GONE);
            viewHolder.tvLine1.setVisibility(View.GONE);
            viewHolder.tvLine11.setVisibility(View.VISIBLE);
            int height = SystemUtils.dip2px(mActivity, 56.0F);
            viewHolder.tvLine2.setHeight(height);
        }
        // Every branch sets visibility in both directions, because a recycled view may carry the
        // settings of another position.
        if (i == flows.size() - 1) {
            viewHolder.tvBottomLine.setVisibility(View.GONE);
        } else {
            viewHolder.tvBottomLine.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so rows without a state or with an
        // unknown state stay aligned with the others. A non-positive id from getIconByAuditState
        // is treated as "no icon".
        if (!StringUtils.isEmpty(flow.getShzt())) {
            int imageId = Leave.getIconByAuditState(flow.getShzt(), 0);
            if (imageId > 0) {
                viewHolder.ivStateIcon.setVisibility(View.VISIBLE);
                viewHolder.ivStateIcon.setImageResource(imageId);
            } else {
                viewHolder.ivStateIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.ivStateIcon.setVisibility(View.INVISIBLE);
        }
        viewHolder.tvSender.setText(flow.getXm());
        viewHolder.tvTime.setText(flow.getShsj());
        // An empty getShyj() gives a plain white row and removes tvSuggest from layout; a
        // non-empty one switches to the list-item background drawable.
        if (StringUtils.isEmpty(flow.getShyj())) {
            viewHolder.layoutBackground.setBackgroundResource(R.color.white);
            viewHolder.tvSuggest.setVisibility(View.GONE);
        } else {
            viewHolder.layoutBackground.setBackgroundResource(R.drawable.common_list_item_bg);
            viewHolder.tvSuggest.setVisibility(View.VISIBLE);
        }
        return view;
    }

    static class ViewHolder {
        private ImageView ivArrow;
        private RelativeLayout layoutBackground;
        private ImageView ivStateIcon;
        private TextView tvTitle;
        private TextView tvSender;
        private TextView tvTime;
        private TextView tvSuggest;
        private TextView tvLine1;
        private TextView tvLine11;
        private TextView tvLine2;
        private TextView tvBottomLine;
    }
}
