/*
 * Binds each OutSign record to one RecyclerView row, showing the subject, a sender name picked by
 * list type, an unread mark, an attachment icon, a short HTML preview, a relative time and a round
 * avatar. onCreateViewHolder inflates the row layout, and the ViewHolder looks up its views once
 * per inflated row. bindDataToItemView then fills those views from one record. listType is read on
 * every bind, so a change made through setListType shows only on rows that are bound again
 * afterwards.
 */
package com.elbevik.app.oa.module.outsign.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;
import com.elbevik.app.oa.common.util.HtmlTagHandler;
import com.elbevik.app.oa.module.outsign.model.OutSign;

import java.util.List;

public class OutSignAdapter extends BaseRecyclerAdapter<OutSign, OutSignAdapter.ViewHolder> {

    /**
     * Used to inflate rows, as the tag handler's context and for avatar loading.
     */
    private Context context;
    /**
     * Must be non-null, because bindDataToItemView calls equals on it.
     */
    private String listType;

    public OutSignAdapter(Context context, List<OutSign> outSigns, String listType) {
        super(outSigns);
        this.context = context;
        this.listType = listType;
    }

    @Override
    protected void bindDataToItemView(ViewHolder viewHolder, OutSign outSign) {
        viewHolder.tvSubject.setText(outSign.getQdbt());
        // A listType of "sjx" shows getFsrxm as the sender, and every other value shows getJsr.
        if (!listType.equals("sjx")) {
            viewHolder.tvFbr.setText(outSign.getJsr());
        } else {
            viewHolder.tvFbr.setText(outSign.getFsrxm());
        }
        // The unread mark shows only when sfck is non-empty and StringUtils.toInt gives 0.
        // Empty sfck hides it.
        if (!StringUtils.isEmpty(outSign.getSfck())) {
            viewHolder.msgMark.setVisibility(StringUtils.toInt(outSign.getSfck(), 0) == 0 ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.msgMark.setVisibility(View.GONE);
        }
        // The icon shows only when sfczfj is exactly "1". It is blue when sfck is exactly "0" and
        // gray otherwise, including when sfck is empty.
        if (!StringUtils.isEmpty(outSign.getSfczfj()) && outSign.getSfczfj().equals("1")) {
            viewHolder.ivAttachmentIcon.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(outSign.getSfck()) && outSign.getSfck().equals("0")) {
                viewHolder.ivAttachmentIcon.setImageResource(
                        R.drawable.message_icon_attachments_blue);
            } else {
                viewHolder.ivAttachmentIcon.setImageResource(
                        R.drawable.message_icon_attachments_gray);
            }
        } else {
            viewHolder.ivAttachmentIcon.setVisibility(View.GONE);
        }

        // Text longer than 100 characters after trimming is cut to its first 99 trimmed
        // characters, so 150 characters become 99. Text of 100 characters or fewer is parsed
        // untrimmed.
        String htmlText = outSign.getQddz();
        Spanned msg = null;
        if (!StringUtils.isEmpty(htmlText)) {
            if (htmlText.trim().length() > 100) {
                htmlText = htmlText.trim().substring(0, 99);
            }
            // HtmlTagHandler is passed as the handler for tags that Html.fromHtml does not handle
            // itself.
            msg = Html.fromHtml(htmlText, null, new HtmlTagHandler(context));
        }
        // Setting "" when there is no preview clears text that a recycled row still holds from an
        // earlier record.
        viewHolder.tvContent.setText(msg == null ? "" : msg);
        if (!StringUtils.isEmpty(outSign.getTjsj())) {
            viewHolder.tvTime.setVisibility(View.VISIBLE);
            viewHolder.tvTime.setText(DateUtils.getTimeAgo(outSign.getTjsj()));
        } else {
            // INVISIBLE, unlike GONE, keeps the time's space in the row, so the layout does not
            // shift between rows.
            viewHolder.tvTime.setVisibility(View.INVISIBLE);
        }

        // Each branch sets an image, so a recycled row never keeps the previous record's avatar.
        if (!StringUtils.isEmpty(outSign.getTxSrc())) {
            AppImageLoaderUtil.withCircleImage(context, outSign.getTxSrc(), viewHolder.ivhead);
        } else {
            viewHolder.ivhead.setImageResource(R.drawable.default_user_head);
        }
    }

    @Override
    public OutSignAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_outside_sign, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        TextView tvFbr, tvSubject, tvTime, tvContent;
        ImageView msgMark;
        CircleImageView ivhead;
        ImageView ivAttachmentIcon; // 附件icon

        public ViewHolder(View itemView) {
            super(itemView);
            tvFbr = getView(R.id.tv_msg_user);
            tvSubject = getView(R.id.tv_msg_subject);
            tvTime = getView(R.id.tv_msg_time);
            tvContent = getView(R.id.tv_msg_content);
            msgMark = getView(R.id.tv_msg_mark);
            ivhead = getView(R.id.iv_msg_head_image);
            ivAttachmentIcon = getView(R.id.tv_msg_attachment);
        }
    }
}
