package com.elbevik.android.app.ui.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elbevik.app.framework.R;

public final class ImageViewHolder extends RecyclerView.ViewHolder {

    public View view;
    public ImageView imageView;
    public CheckBox checkBox;
    public View maskView;
    public View selectLayout;

    public ImageViewHolder(View itemView, int viewType) {
        super(itemView);
        view = itemView;
        // A holder created with view type 0 does no lookups. Its image, checkBox, mask and select
        // fields stay null, so binding for that type must not touch them.
        if (viewType != 0) {
            imageView = (ImageView) view.findViewById(R.id.image);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            maskView = view.findViewById(R.id.mask);
            selectLayout = view.findViewById(R.id.ly_select);
        }
    }

}
