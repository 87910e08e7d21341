/*
 * Fills a picture grid from a list of image paths and appends an add tile while fewer than
 * maxNumber images are present. Local paths are turned into file URIs before being handed to
 * AppImageLoaderUtil, while http addresses pass unchanged.
 */
package com.elbevik.app.oa.module.repair.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *@des 报修
 */
public class RepairGridAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * The initializer is replaced by the constructor argument. The list is kept by reference, so
     * the caller's changes show after notifyDataSetChanged.
     */
    private List<String> imagePath = new ArrayList<String>();
    private int maxNumber;

    public RepairGridAdapter(Activity activity, List<String> imagePath, int maxNumber) {
        this.imagePath = imagePath;
        this.maxNumber = maxNumber;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // Example: with maxNumber 3 and two paths the count is 3 and position 2 is the add tile;
        // with three paths the count is 3 and there is no add tile.
        if (imagePath.size() < maxNumber) {
            return imagePath.size() + 1;
        } else {
            return imagePath.size();
        }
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
        if (imagePath.size() < maxNumber && imagePath.size() == position) {
            // Cancels any load still pending for this recycled ImageView so it cannot replace the
            // add icon afterwards.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivImageShow);
            holder.ivImageShow.setImageResource(R.drawable.icon_media_add);
        } else {
            String imgUrl = imagePath.get(position);
            if (!StringUtils.isEmpty(imgUrl)) {
                if (!imgUrl.startsWith("http")) {
                    imgUrl = "file://" + imgUrl;
                }
            }
            AppImageLoaderUtil.with(mActivity, imgUrl, holder.ivImageShow);
        }
        return convertView;
    }

    static class ViewHolder {
        private ImageView ivImageShow;
    }
}
