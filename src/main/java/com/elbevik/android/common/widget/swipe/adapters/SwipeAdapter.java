package com.elbevik.android.common.widget.swipe.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * 行内带侧滑布局（SwipeLayout）的RecyclerView适配器
 */
public abstract class SwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** 行内 SwipeLayout 的id */
    public abstract int getSwipeLayoutResourceId(int position);

    /** 合上所有打开的行 */
    public abstract void closeAllItems();
}
