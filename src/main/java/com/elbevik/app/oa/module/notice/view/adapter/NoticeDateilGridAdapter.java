/*
 * Binds each notice attachment to one grid cell holding a single image, using the leave image item
 * layout and loading the picture from the attachment's source path through the app image loader.
 */
package com.elbevik.app.oa.module.notice.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.android.app.base.adapter.BaseListAdapter;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.List;

/**
 * 类描述:  通知公告附件适配器
 */
public class NoticeDateilGridAdapter extends BaseListAdapter<Attachment> {

    public NoticeDateilGridAdapter(Context context, List<Attachment> data) {
        super(context, data);
    }

    @Override
    public int getContentView(int position) {
        // All positions share one layout, so the grid has a single view type.
        return R.layout.list_item_leave_image;
    }

    @Override
    public void onInitView(View convertView, int position) {

        ImageView imageView = get(convertView, R.id.iv_image_show);
        Attachment noticeFile = getItem(position);
        AppImageLoaderUtil.with(context, noticeFile.getFjSrc(), imageView);
    }
}
