package com.elbevik.app.oa.module.edoc.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;
import com.elbevik.app.oa.module.attentdance.model.Attachment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EdocGridAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, held by reference.
     */
    private List<Attachment> fileList = new ArrayList<Attachment>();
    /**
     * The image limit; once fileList reaches it, the add cell disappears.
     */
    private int maxNumber;
    private Activity mActivity;

    public EdocGridAdapter(Activity activity, List<Attachment> list, int maxNumber) {
        this.fileList = list;
        this.maxNumber = maxNumber;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        // With maxNumber 3: two images give 3 cells, index 2 being the add cell; three images give
        // 3 cells with no add cell.
        return fileList.size() < maxNumber ? fileList.size() + 1 : fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.list_item_leave_image, null);
            holder = new ViewHolder();
            holder.ivImageShow = (ImageView) convertView.findViewById(R.id.iv_image_show);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // True only for the extra last cell, whose position equals the list size and so has no
        // attachment behind it.
        if (fileList.size() < maxNumber && fileList.size() == position) {
            // A recycled view may still have a pending image load from an earlier position;
            // cancelling it stops that image from replacing the add icon.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivImageShow);
            holder.ivImageShow.setImageResource(R.drawable.icon_media_add);
        } else {
            String imageUrl = fileList.get(position).getFjSrc();
            if (!StringUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
                imageUrl = "file://" + imageUrl;
            }
            AppImageLoaderUtil.with(mActivity, imageUrl, holder.ivImageShow);
        }
        return convertView;
    }

    static class ViewHolder {
        private ImageView ivImageShow;
    }
}
