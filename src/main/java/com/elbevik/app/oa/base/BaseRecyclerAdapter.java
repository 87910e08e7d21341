/*
 * RecyclerView adapter base that holds the list of items and hands each position's item to
 * bindDataToItemView. When a click listener is registered it also wires a row click that reports
 * that item. Subclasses supply view creation and binding, and the holder adds a typed lookup of
 * views by id.
 */
package com.elbevik.app.oa.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * RecyclerView的基础适配器：持有数据列表，绑定时把每行的数据交给子类
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Read on every count and bind, so changes to this list show after the usual notify calls;
     * null is treated as empty.
     */
    protected List<T> dataList;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    protected abstract void bindDataToItemView(VH holder, T data);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Captured as final so the click handler reports the item bound here, not whatever the
        // position holds later.
        final T data = dataList.get(position);
        bindDataToItemView(holder, data);
        // Rows get a click handler only if a listener was registered when they were bound; a
        // listener set later reaches rows only on their next bind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time because the listener can be set to null after
                    // binding.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, data);
                    }
                }
            });
        }
    }

    /**
     * 行点击：回调时带上该行的数据
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast isn't checked here, so asking for the wrong view type fails at the caller's
         * assignment; a missing id gives null.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            return (V) itemView.findViewById(id);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, Object data);
    }
}
