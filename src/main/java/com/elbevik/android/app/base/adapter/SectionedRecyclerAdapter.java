/*
 * Flattens sections into one RecyclerView list in which each section is its header followed by its
 * items; subclasses supply the counts, holders and binding. locate walks the sections to turn a
 * flat position into a section and an index within it, -1 meaning the header, and both view type
 * choice and binding go through it. The counts are asked for again on every call, so they must not
 * change between getItemCount and later binds.
 */
package com.elbevik.android.app.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分组列表的适配器：每组先是组头，后是组内各项，展开成一个列表
 */
public abstract class SectionedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    /** 组内项的类型，非0 */
    private static final int TYPE_ITEM = 1;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position);

    /** 列表位置所在的组与组内位置（组头为 -1） */
    private int[] locate(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int count = getItemCountForSection(section);
            // Example with sections of 2 and 3 items: position 0 is section 0's header and 1-2 its
            // items 0-1; start then becomes 3, so position 3 gives index 3-3-1 = -1, section 1's
            // header, and positions 4-6 its items 0-2.
            if (position <= start + count) {
                return new int[] {section, position - start - 1};
            }
            start += count + 1;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    public boolean isSectionHeaderPosition(int position) {
        return locate(position)[1] < 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getItemCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder(holder, at[0]);
        } else {
            onBindItemViewHolder(holder, at[0], at[1]);
        }
    }
}
