/*
 * Feeds notices into a RecyclerView, one row each, showing the title, the publisher, a relative
 * publish time, an audit-state badge, an attachment mark and a new-item marker. What is shown
 * depends on listType. For "tzgg" the badge is always hidden and the unread marker is used; the
 * other types can show the badge and never show the marker. A tap on a row hides its marker and
 * passes the notice to the registered click listener.
 */
package com.elbevik.app.oa.module.notice.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.leave.model.Leave;
import com.elbevik.app.oa.module.notice.model.Notice;

import java.util.List;

public class NoticeListAdapter extends BaseRecyclerAdapter<Notice, NoticeListAdapter.ViewHolder> {

    private Context context;
    /**
     * Compared with equals in every bind, so it must be non-null before the first row is drawn;
     * setListType changes it for later binds.
     */
    private String listType;

    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, final Notice item) {
        viewHolder.tvSubject.setText(item.getTzmc());
        viewHolder.tvFbr.setText(item.getFbrxm());
        //显示友好时间
        viewHolder.tvTime.setText(DateUtils.getTimeAgo(item.getFbsj()));

        // A state with an icon id above 0 gets that icon as background plus a text label; the
        // "tzgg" check after it overrides this and hides the badge.
        if (!StringUtils.isEmpty(item.getShzt())) {
            int stateId = Leave.getIconByAuditState(item.getShzt(), 1);
            if (stateId > 0) {
                viewHolder.tvAuditState.setVisibility(View.VISIBLE);
                viewHolder.tvAuditState.setBackgroundResource(stateId);
                setAuditState(viewHolder, item.getShzt());
            } else {
                viewHolder.tvAuditState.setVisibility(View.GONE);
            }
            if (listType.equals("tzgg")) {
                viewHolder.tvAuditState.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvAuditState.setVisibility(View.GONE);
        }

        //附件标示
        if (item.getSfczfj().equals("1")) {
            // Attachment flag "1" shows the clip icon: blue when the viewed flag is "0", grey when
            // it is anything else or empty. The attachment flag itself must be non-null.
            viewHolder.ivAttachment.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.getSfck()) && item.getSfck().equals("0")) {
                viewHolder.ivAttachment.setImageResource(R.drawable.message_icon_attachments_blue);
            } else {
                viewHolder.ivAttachment.setImageResource(R.drawable.message_icon_attachments_gray);
            }
        } else {
            viewHolder.ivAttachment.setVisibility(View.GONE);
        }

        if (listType.equals("tzgg")) {
            // In "tzgg" lists the new marker shows unless the viewed flag is exactly "1", so an
            // empty flag counts as unread.
            if (StringUtils.isEmpty(item.getSfck()) || !item.getSfck().equals("1")) {
                viewHolder.layoutIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.layoutIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.layoutIcon.setVisibility(View.GONE);
        }

        // The listener is set on every bind and captures this item, so a recycled holder always
        // reports the notice it currently shows.
        viewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view is hidden here; the Notice is not changed, so a later rebind shows
                // the marker again unless its viewed flag changes.
                viewHolder.layoutIcon.setVisibility(View.GONE);
                if (null != onNoticeListAdapterClickListener) {
                    onNoticeListAdapterClickListener.onItemClick(item);
                }
            }
        });
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        TextView tvSubject = getView(R.id.tv_notice_subject);
        TextView tvFbr = getView(R.id.tv_notice_username);
        TextView tvTime = getView(R.id.tv_notice_time);
        TextView tvAuditState = getView(R.id.tv_notice_audit);
        ImageView ivAttachment = getView(R.id.iv_notice_attachment);
        ImageView ivIcon = getView(R.id.iv_notice_new);
        LinearLayout layoutIcon = getView(R.id.layout_notice_new);
        LinearLayout layoutItem = getView(R.id.ll_layout);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the RecyclerView's layout params
        // without attaching it, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_notice_list, parent, false);
        return new ViewHolder(view);
    }

    public NoticeListAdapter(Context context, List<Notice> noticeList, String listType) {
        super(noticeList);
        this.context = context;
        this.listType = listType;
    }

    //审核状态
    private void setAuditState(ViewHolder viewHolder, String state) {
        // Maps the state codes to labels; any other code leaves the label's previous text, which
        // on a recycled holder is the text from the last row it showed.
        if (state.equals("wsh")) {
            //未审核
            viewHolder.tvAuditState.setText("未审核");
        } else if (state.equals("shz")) {
            //审核中
            viewHolder.tvAuditState.setText("审核中");
        } else if (state.equals("xcs")) {
            //需重审
            viewHolder.tvAuditState.setText("需重审");
        } else if (state.equals("tg")) {
            //通过
            viewHolder.tvAuditState.setText("已通过");
        } else if (state.equals("btg")) {
            //未通过
            viewHolder.tvAuditState.setText("未通过");
        } else if (state.equals("th")) {
            //退回
            viewHolder.tvAuditState.setText("被退回");
        }
    }


    public void setListType(String listType) {
        this.listType = listType;
    }

    public interface OnNoticeListAdapterClickListener {
        void onItemClick(Notice notice);
    }

    /**
     * Null until set; clicks then only hide the marker.
     */
    private OnNoticeListAdapterClickListener onNoticeListAdapterClickListener;

    public void setOnNoticeListAdapterClickListener(OnNoticeListAdapterClickListener onNoticeListAdapterClickListener) {
        this.onNoticeListAdapterClickListener = onNoticeListAdapterClickListener;
    }
}
