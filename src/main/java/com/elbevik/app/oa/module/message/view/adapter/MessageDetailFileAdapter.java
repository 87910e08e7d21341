/*
 * Fills each row of a message's attachment list from the Attachment at that position.
 * getContentView gives the same row layout for every position, and onInitView sets the row's icon,
 * name and size views from getFjymc and getFjdx.
 */
package com.elbevik.app.oa.module.message.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.app.base.adapter.BaseListAdapter;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.List;

/**
 * Binds one attachment row per Attachment: an icon chosen from the file extension, the file name,
 * and the size text.
 */
public class MessageDetailFileAdapter extends BaseListAdapter<Attachment> {

    public MessageDetailFileAdapter(Context context, List<Attachment> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_message_file;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView iv_icon = get(view, R.id.iv_message_icon);
        TextView tv_fileName = get(view, R.id.tv_message_filename);
        TextView tv_fileSize = get(view, R.id.tv_message_filesize);

        Attachment file = getItem(position);
        String fileName = file.getFjymc();

        // The extension is the text after the last dot, so "report.final.pdf" gives "pdf". A name
        // without a dot makes lastIndexOf return -1, so the whole name is passed. A null getFjymc
        // would throw here.
        int iconResourceId = AppUtil.getAttachmentsType(fileName.substring(fileName.lastIndexOf(".") + 1), "small");
        iv_icon.setImageResource(iconResourceId);
        tv_fileName.setText(fileName);
        tv_fileSize.setText(file.getFjdx());
    }
}
