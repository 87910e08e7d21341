/*
 * Builds rows for the document list on top of BaseRecyclerAdapter, showing subject, sender and a
 * relative time for each Edoc. The unread marker area appears only when listType is "mygw". An
 * attachment icon appears when sfczfj is "1", blue or gray depending on sfck. setListType switches
 * the mode for rows bound afterwards.
 */
package com.elbevik.app.oa.module.edoc.view.adapter;

import android.app.Activity;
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
import com.elbevik.app.oa.module.edoc.model.Edoc;

import java.util.List;

public class EdocListAdapter extends BaseRecyclerAdapter<Edoc, EdocListAdapter.ViewHolder> {
    /**
     * Used to get the LayoutInflater for new rows.
     */
    private Context context;
    private String listType;

    public EdocListAdapter(Context context, Activity activity, List<Edoc> data, String listType) {
        super(data);
        this.listType = listType;
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(ViewHolder holder, Edoc item) {
        holder.tvSubject.setText(item.getGwmc());
        holder.tvFbr.setText(item.getFbrxm());
        // DateUtils.getTimeAgo turns the publish time into relative text rather than a full date.
        holder.tvTime.setText(DateUtils.getTimeAgo(item.getFbsj()));
        // The icon image is reset on every bind; the branches below then set only its visibility.
        holder.ivIcon.setImageResource(R.drawable.home_icon_new);
        // 我的公文
        if (listType.equals("mygw")) {
            // Each branch sets visibility explicitly, so a recycled holder does not keep the
            // previous row's state.
            holder.layoutIcon.setVisibility(View.VISIBLE);
            // An sfck of "1" hides the marker; "0", empty or any other value shows it.
            if (!StringUtils.isEmpty(item.getSfck()) && item.getSfck().equals("1")) {
               holder.ivIcon.setVisibility(View.GONE);
            } else {
               holder.ivIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.layoutIcon.setVisibility(View.GONE);
        }

        // 附加
        if (item.getSfczfj().equals("1")) {
            // The icon is blue only when sfck is exactly "0"; "1", empty or any other value gives
            // gray.
            holder.ivAttachment.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.getSfck()) && item.getSfck().equals("0")) {
                holder.ivAttachment.setImageResource(R.drawable.message_icon_attachments_blue);
            } else {
               holder.ivAttachment.setImageResource(R.drawable.message_icon_attachments_gray);
            }
        } else {
            holder.ivAttachment.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the RecyclerView's layout parameters
        // while leaving it to the RecyclerView to add the view.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_edoc_list, parent, false);
        return new ViewHolder(view);
    }

    public void setListType(String listType) {
        // Nothing is refreshed here, so rows already bound keep the old mode until they are bound
        // again.
        this.listType = listType;
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView tvSubject;
        TextView tvFbr;
        TextView tvTime;
        ImageView ivIcon;
        ImageView ivAttachment;
        LinearLayout layoutIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            // Child views are looked up once per holder and reused on every later bind.
            tvSubject = (TextView) getView(R.id.tv_edoc_subject);
            tvFbr = (TextView) getView(R.id.tv_edoc_username);
            tvTime = (TextView) getView(R.id.tv_edoc_time);
            layoutIcon = (LinearLayout) getView(R.id.layout_icon);
            ivIcon = (ImageView) getView(R.id.iv_edoc_icon);
            ivAttachment = (ImageView) getView(R.id.iv_edoc_attachment);
        }
    }
}
