/*
 * Abstract adapter for a media picker grid whose first cell is always a camera cell, followed by
 * one cell per ImageItem2. Each cell is a CheckedImageView built in code rather than inflated from
 * a layout, and taps go to the subclass through onCameraClick and onItemClick. Selection is read
 * from the selectedPaths list passed in, which is kept by reference, so changes the caller makes
 * to it appear after notifyDataSetChanged.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevik.android.app.model.ImageItem2;
import com.elbevik.android.common.widget.CheckedImageView;
import com.elbevik.app.framework.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaPickerAdapter extends BaseAdapter {

    private Activity activity;
    private boolean multiSelect;
    private List<ImageItem2> items;
    private List<String> selectedPaths;
    protected LayoutInflater inflater;
	
	public MediaPickerAdapter(Activity activity, boolean multiSelect, ArrayList<ImageItem2> items, ArrayList<String> selectedPaths) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.multiSelect = multiSelect;
		this.items = items;
		this.selectedPaths = selectedPaths;
	}
	
	@Override
	public int getCount() {
		// The extra one is the camera cell at position 0.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MediaViewHolder holder;
		// Since position 0 has its own view type, a recycled convertView is always of the same
		// kind as the position being bound.
		if (null == convertView) {
			holder = new MediaViewHolder();
			if (position == 0) {
				CheckedImageView cameraView = new CheckedImageView(activity);
				cameraView.setView(R.drawable.actionbar_camera_icon, false);
				holder.view = cameraView;
			} else {
				CheckedImageView imageView = new CheckedImageView(activity);
				holder.view = imageView;
			}
			convertView = holder.view;
			convertView.setTag(holder);
		} else {
			holder = (MediaViewHolder) convertView.getTag();
		}
		// Click listeners are replaced on every bind so an image cell's listener captures the path
		// it currently shows.
		if (position == 0) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCameraClick();
				}
			});
		} else {
			final ImageItem2 item = items.get(position - 1);
			final String path = item.getPath();
			String thumb = item.getThumbPath();
			((CheckedImageView)holder.view).setView(path, thumb, selectedPaths.contains(path), multiSelect);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped view is passed along with the path, so the subclass can act on
					// that cell.
					onItemClick((CheckedImageView) v, path);
				}
			});
		}
		return convertView;
	}
	
	public abstract void onCameraClick();

	public abstract void onItemClick(CheckedImageView view, String path);
	
	/**
	 * Only wraps the root view, which is the CheckedImageView itself.
	 */
	static final class MediaViewHolder {
		View view;
	}

}
