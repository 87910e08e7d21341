package com.elbevik.app.oa.module.leave.view.adapter;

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

public class LeaveGridAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<String> imagePath = new ArrayList<String>();
    private int maxNumber;

    public LeaveGridAdapter(Activity context, List<String> list, int maxNumber) {
        // The caller's list is kept by reference; adding or removing paths there and calling
        // notifyDataSetChanged updates the grid.
        this.imagePath = list;
        this.maxNumber = maxNumber;
        this.mActivity = context;
    }

    @Override
    public int getCount() {
        // With maxNumber 3, two paths give 3 cells (index 2 is the add tile), and three paths give
        // 3 cells with no add tile.
        return imagePath.size() < maxNumber ? imagePath.size() + 1
                : imagePath.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.list_item_leave_image, null);
            viewHolder = new ViewHolder();
            viewHolder.ivImageShow = (ImageView) view
                    .findViewById(R.id.iv_image_show);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The add tile is exactly the index equal to the path count, and it only exists while
        // below the limit.
        if (imagePath.size() < maxNumber && imagePath.size() == i) {
            // Cancelling any pending load stops an earlier asynchronous image on this recycled
            // view from replacing the add icon.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivImageShow);
            viewHolder.ivImageShow.setImageResource(R.drawable.icon_media_add);
        } else {
            String path = imagePath.get(i);
            if (!StringUtils.isEmpty(path) && !path.startsWith("http")) {
                path = "file://" + path;
            }
            AppImageLoaderUtil.with(mActivity, path, viewHolder.ivImageShow);
        }
        return view;
    }

    static class ViewHolder {
        private ImageView ivImageShow;
    }
}
