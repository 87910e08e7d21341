/*
 * Shows each Attachment as one image cell. Every position uses the same layout, and onInitView
 * hands the attachment's getFjSrc value and the cell's ImageView to AppImageLoaderUtil.with.
 */
package com.elbevik.app.oa.module.message.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.android.app.base.adapter.BaseListAdapter;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.List;

public class MessageDetailGridAdapter extends BaseListAdapter<Attachment> {

    public MessageDetailGridAdapter(Context context, List<Attachment> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_leave_image;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView imageView = get(view, R.id.iv_image_show);

        Attachment file = getItem(position);
        // Only the image is bound; the cell gets no name or size text.
        AppImageLoaderUtil.with(context, file.getFjSrc(), imageView);
    }
}
