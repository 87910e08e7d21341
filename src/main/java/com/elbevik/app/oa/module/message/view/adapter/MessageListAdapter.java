/*
 * Binds the messages list to swipeable RecyclerView rows. listType decides whose name the row
 * shows and whether swiping is allowed at all. Each message's sfck decides the unread mark, the
 * attachment icon colour and, in "sjx", whether the row can swipe open. Tapping the revealed read
 * view sets sfck to "1" locally, closes the open rows, redraws the list and reports the message
 * through OnMessageListAdapterClickListener. Tapping the row content reports only its position.
 * The list is held by reference, so the owner changes it and then calls notifyDataSetChanged.
 */
package com.elbevik.app.oa.module.message.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.swipe.SwipeLayout;
import com.elbevik.android.common.widget.swipe.manager.SwipeItemManager;
import com.elbevik.android.common.widget.swipe.adapters.SwipeAdapter;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;
import com.elbevik.app.oa.common.util.HtmlTagHandler;
import com.elbevik.app.oa.module.message.model.Message;

import java.util.List;

public class MessageListAdapter extends SwipeAdapter<MessageListAdapter.ViewHolder> {

    private Context context;
    private List<Message> messages;
    /**
     * Tracks which swipe rows are open. bindView registers each row, the read click calls
     * closeAll, and closeAllItems walks getOpenLayouts.
     */
    protected SwipeItemManager mItemManger = new SwipeItemManager(this);
    /**
     * Compared with "sjx" on every bind through listType.equals, so it must not be null once rows
     * are bound.
     */
    private String listType;
    private OnMessageListAdapterClickListener onMessageListAdapterClickListener;

    public MessageListAdapter(Context context, List<Message> messages, String type) {
        super();
        this.context = context;
        this.messages = messages;
        this.listType = type;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows rather than failing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same id, so list_item_message must contain a SwipeLayout with id
        // swipe.
        return R.id.swipe;
    }

    public void setListType(String listType) {
        // Only the field changes; rows already shown keep their old look until they are bound
        // again.
        this.listType = listType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_message, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final Message message = messages.get(position);
        viewHolder.swDel.setShowMode(SwipeLayout.ShowMode.PullOut);
        // only the inbox allows swiping to mark as read
        if (!listType.equals("sjx")) {
            viewHolder.swDel.setSwipeEnabled(false);
        }

        viewHolder.tvSubject.setText(message.getXxbt());
        // In "sjx" the row shows getFsrxm; in every other list it shows getJsr.
        if (!listType.equals("sjx")) {
            viewHolder.tvFbr.setText(message.getJsr());
        } else {
            viewHolder.tvFbr.setText(message.getFsrxm());
        }

        // sfck is parsed as a number: 0 shows the unread mark and, in the inbox, enables swipe. Any other value,
        // or an empty one, hides the mark and disables swipe.
        if (!StringUtils.isEmpty(message.getSfck())) {
            viewHolder.msgMark.setVisibility(StringUtils.toInt(message.getSfck(), 0) == 0 ? View.VISIBLE : View.GONE);
            viewHolder.swDel.setSwipeEnabled(listType.equals("sjx") && StringUtils.toInt(message.getSfck(), 0) == 0);
        } else {
            viewHolder.msgMark.setVisibility(View.GONE);
            viewHolder.swDel.setSwipeEnabled(false);
        }

        // The icon appears only when sfczfj is exactly "1". Its colour uses an exact string match
        // on sfck "0", while the unread mark parses sfck as a number. So sfck "00" shows the
        // unread mark but a gray icon.
        if (!StringUtils.isEmpty(message.getSfczfj()) && message.getSfczfj().equals("1")) {
            viewHolder.ivAttachmentIcon.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(message.getSfck()) && message.getSfck().equals("0")) {
                viewHolder.ivAttachmentIcon.setImageResource(R.drawable.message_icon_attachments_blue);
            } else {
                viewHolder.ivAttachmentIcon.setImageResource(R.drawable.message_icon_attachments_gray);
            }
        } else {
            viewHolder.ivAttachmentIcon.setVisibility(View.GONE);
        }

        Spanned htmlMessage = null;
        String xxnr = message.getXxnr();
        if (!StringUtils.isEmpty(xxnr)) {
            // The length test uses the trimmed text. For example, 150 trimmed characters are cut
            // to the first 99, while 100 or fewer are kept untrimmed. The result is then parsed as
            // HTML with HtmlTagHandler.
            if (xxnr.trim().length() > 100) {
                xxnr = xxnr.trim().substring(0, 99);
            }
            htmlMessage = Html.fromHtml(xxnr, null, new HtmlTagHandler(context));
        }

        // An empty or null xxnr sets "", so a recycled row does not keep the previous message's
        // text.
        viewHolder.tvContent.setText(htmlMessage == null ? "" : htmlMessage);

        // tjsj wins over cjsj. When both are empty the time is INVISIBLE, which keeps its space in
        // the layout, unlike GONE.
        if (!StringUtils.isEmpty(message.getTjsj())) {
            viewHolder.tvTime.setVisibility(View.VISIBLE);
            viewHolder.tvTime.setText(DateUtils.getTimeAgo(message.getTjsj()));
        } else if (!StringUtils.isEmpty(message.getCjsj())) {
            viewHolder.tvTime.setVisibility(View.VISIBLE);
            viewHolder.tvTime.setText(DateUtils.getTimeAgo(message.getCjsj()));
        } else {
            viewHolder.tvTime.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils.isEmpty(message.getTxSrc())) {
            AppImageLoaderUtil.withCircleImage(context, message.getTxSrc(), viewHolder.ivhead);
        } else {
            // Setting the default head image stops a recycled row from showing another sender's
            // picture.
            viewHolder.ivhead.setImageResource(R.drawable.default_user_head);
        }

        if (!StringUtils.isEmpty(message.getSfck())) {
            viewHolder.msgMark.setVisibility(StringUtils.toInt(message.getSfck(), 0) == 0 ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.msgMark.setVisibility(View.GONE);
        }

        // Registers this row with the item manager after the swipe settings above are applied.
        mItemManger.bindView(viewHolder.itemView, position);

        // The listener is replaced on every bind and captures this bind's message and holder. The
        // model and the view change first, so the row shows as read before the listener hears of
        // it.
        viewHolder.tvReaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setSfck("1");
                mItemManger.closeAll();
                viewHolder.swDel.setSwipeEnabled(false);
                notifyDataSetChanged();
                if (onMessageListAdapterClickListener != null) {
                    onMessageListAdapterClickListener.onMessageRead(message);
                }
            }
        });

        // position is fixed when the row is bound. notifyDataSetChanged rebinds every row, so
        // after a full refresh the reported index matches the list again.
        viewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMessageListAdapterClickListener != null) {
                    onMessageListAdapterClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void closeAllItems() {
        // Closes each open layout one at a time, unlike the closeAll call in the read click.
        for (SwipeLayout s : mItemManger.getOpenLayouts()) {
            s.close();
        }
    }

    public void setOnMessageListAdapterClickListener(OnMessageListAdapterClickListener onMessageListAdapterClickListener) {
        this.onMessageListAdapterClickListener = onMessageListAdapterClickListener;
    }

    /**
     * contentView and layoutItem both point at layout_content, and only layoutItem gets a click
     * listener. tvReaded sits inside the revealed layout_readed view.
     */
    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        TextView tvFbr;
        ImageView msgMark;
        TextView tvSubject;
        TextView tvTime;
        TextView tvContent;
        CircleImageView ivhead;
        ImageView ivAttachmentIcon;
        View contentView, readedView;
        TextView tvReaded;
        SwipeLayout swDel;
        LinearLayout layoutItem;

        public ViewHolder(View convertView) {
            super(convertView);
            tvFbr = getView(R.id.tv_msg_user);
            msgMark = getView(R.id.tv_msg_mark);
            tvSubject = getView(R.id.tv_msg_subject);
            tvTime = getView(R.id.tv_msg_time);
            tvContent = getView(R.id.tv_msg_content);
            ivhead = getView(R.id.iv_msg_head_image);
            ivAttachmentIcon = getView(R.id.tv_msg_attachment);
            contentView = getView(R.id.layout_content);
            readedView = getView(R.id.layout_readed);
            tvReaded = getView(R.id.tv_readed);
            swDel = getView(R.id.swipe);
            layoutItem = getView(R.id.layout_content);
        }
    }

    public interface OnMessageListAdapterClickListener {

        public void onItemClick(int position);

        public void onMessageRead(Message message);

    }

}
