/*
 * Grid adapter for picked image paths, limited to maxNumber. While fewer than maxNumber paths are
 * held, one extra cell at the end shows an add icon. Entries that are not web addresses are loaded
 * as local files. getItem and getItemId carry no data, so callers work from the position alone.
 */
package com.elbevik.app.oa.module.appraisal.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class AppraisalGridAdapter extends BaseAdapter {

    /**
     * The initial empty list is always replaced by the constructor's argument; the adapter keeps
     * that list, not a copy.
     */
    private List<String> imagePath = new ArrayList<>();
    private int maxNumber;
    private Activity mActivity;

    public AppraisalGridAdapter(Activity act, List<String> paths, int number) {
        this.imagePath = paths;
        this.maxNumber = number;
        this.mActivity = act;
    }

    @Override
    public int getCount() {
        // Example: with maxNumber 3, two paths give 3 cells, the last being the add cell; three
        // paths give 3 cells and no add cell; more than three show every path.
        return imagePath.size() < maxNumber ? imagePath.size() + 1 : imagePath.size();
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
        if (imagePath.size() < maxNumber) {
            if (imagePath.size() == position) {
                // Any pending load for this recycled view is cancelled first, so an earlier image
                // request cannot overwrite the add icon.
                ImageLoader.getInstance().cancelDisplayTask(holder.ivImageShow);
                holder.ivImageShow.setImageResource(R.drawable.icon_media_add);
            } else {
                String imageUrl = imagePath.get(position);
                if (!StringUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
                    imageUrl = "file://" + imageUrl;
                }
                AppImageLoaderUtil.with(mActivity, imageUrl, holder.ivImageShow);
            }
        } else {
            // Reached when the list is at or above maxNumber, so every cell is an image and no add
            // cell exists.
            String imageUrl = imagePath.get(position);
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
