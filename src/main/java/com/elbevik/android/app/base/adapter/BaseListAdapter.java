/*
 * Backs a list adapter with a List: getView inflates the layout the subclass names for a position
 * only when no recycled view is offered, then hands the view to onInitView to fill. Subclasses
 * find child views through get, which keeps each found child in a SparseArray stored as the row
 * view's tag, so each id is searched once per row view. A null list counts as empty.
 */
package com.elbevik.android.app.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器：按位置取得布局，缓存其中查找过的控件，再交给子类填充
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract int getContentView(int position);

    public abstract void onInitView(View convertView, int position);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getContentView(position), parent, false);
        }
        onInitView(convertView, position);
        return convertView;
    }

    /**
     * 取得convertView中的控件，查找一次后缓存在它的tag里
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V get(View convertView, int id) {
        // The tag must be null or this cache; a tag of another type on the same view would fail
        // the cast.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            // An id that is not found caches null, so it is searched again on the next call.
            views.put(id, view);
        }
        return (V) view;
    }
}
