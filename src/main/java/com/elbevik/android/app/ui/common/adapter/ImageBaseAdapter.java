/*
 * Base adapter over a list of album buckets that supplies the count, item lookup and
 * position-as-id, leaving getView to subclasses; BucketViewHolder gives them a slot for a
 * BucketView.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.elbevik.android.app.model.AlbumBucket;
import com.elbevik.android.common.widget.BucketView;

import java.util.ArrayList;

/**
 * 类描述: 图片选择器的BaseAdapter
 */
public abstract class ImageBaseAdapter extends BaseAdapter {

    // 上下文对象
    protected Context context;

    // 相册文件夹列表数据
    protected ArrayList<AlbumBucket> items;

    public ImageBaseAdapter(Context context, ArrayList<AlbumBucket> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 and no item lookup is reached.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    /**
     * 获取数据个数
     *
     * @return 数据个数
     */
    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * 根据下标位置获取数据
     *
     * @return 数据对象
     */
    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1 throw from the list.
        return items.get(position);
    }

    /**
     * 获取数据ID
     *
     * @param position 位置
     * @return 数据ID
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item if the list is reordered.
        return position;
    }

    public static final class BucketViewHolder {
        public BucketView bucketView;
    }

}
