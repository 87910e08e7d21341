/*
 * Abstract list adapter that binds each VideoItem to a CheckedImageView from the
 * grid_item_video_selector layout, passing its path, thumbnail and duration. Taps on a cell go to
 * the subclass through onVideoClick with that cell's item.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.view.View;

import com.elbevik.android.app.model.VideoItem;
import com.elbevik.android.app.base.adapter.BaseListAdapter;
import com.elbevik.android.common.widget.CheckedImageView;
import com.elbevik.app.framework.R;

import java.util.ArrayList;

public abstract class VideoSelectorAdapter extends BaseListAdapter<VideoItem> {

	/**
	 * Private and never reassigned, so onInitView always passes false for it.
	 */
	private boolean showCheckmark = false;

	public VideoSelectorAdapter(Context context, ArrayList<VideoItem> dataList) {
		super(context, dataList);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.grid_item_video_selector;
	}

	@Override
	public void onInitView(View view, int position) {
		final CheckedImageView imageView = (CheckedImageView) get(view, R.id.checked_imageview);
		final VideoItem item = getItem(position);
		imageView.setView(item.getPath(), item.getThumbPath(),item.getDuration(),
				false, showCheckmark);
		// The listener is set on every bind so it captures the item for this position, not one
		// from the view's earlier use.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onVideoClick(item);
			}
		});
	}

	public abstract void onVideoClick(VideoItem item);
}
