/*
 * List adapter base that fixes the getView flow for rows with a SwipeLayout. It calls generateView
 * only when there is no recycled row, then closes the row's SwipeLayout, then calls fillValues.
 * Subclasses supply those two steps and the layout id, and can't override getView.
 */
package com.elbevik.android.common.widget.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevik.android.common.widget.swipe.SwipeLayout;

/**
 * 行内带侧滑布局的列表适配器：没有可复用的行时由 generateView 生成，再由 fillValues 填值；复用的行先合上
 */
public abstract class SwipeBaseAdapter extends BaseAdapter {

    /** 行内 SwipeLayout 的id */
    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * Called only when the list has no view to recycle; it must return a view that contains the
     * layout id for that position.
     */
    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
        }
        SwipeLayout swipe = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        // A recycled row may still be open from its earlier position, so it is closed before new
        // values go in; rows without that id are left alone.
        if (swipe != null) {
            swipe.close();
        }
        fillValues(position, view);
        return view;
    }
}
