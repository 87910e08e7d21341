/*
 * Feeds a grid of image thumbnails, optionally led by a camera cell, to a list or grid view.
 * Callers fill the public items list through setData and change selection through
 * setDefaultSelected, setDefaultSelectedImages or updateItem, each of which calls
 * notifyDataSetChanged so getView redraws. getView maps grid positions to items through itemAt,
 * shifting by one when the camera cell is shown. It loads each thumbnail asynchronously with
 * Universal Image Loader at one third of the screen width, a size the constructor computes. Taps
 * on the camera cell, checkmark area and thumbnail go to itemListener.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

/**
 * The lint suppression covers Display.getSize, which the constructor calls only on API levels that
 * have it.
 */
@SuppressLint("NewApi")
public final class ImageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds only images; when showCamera is true, grid position p maps to index p - 1 here.
     */
    public ArrayList<ImageItem> items = new ArrayList<ImageItem>();
    private DisplayImageOptions displayOptions;
    public boolean showCamera = true;
    public boolean showCheckmark = true;
    public OnItemActionListener itemListener;
    /**
     * Set to true by updateItem; while it is true, onLoadingStarted keeps the current bitmap
     * instead of showing the placeholder.
     */
    public boolean refreshPending;
    
    /**
     * Each item's flag becomes whether its path is in selectedPaths, so unlisted items are
     * deselected: items a, b, c with paths [b] leave only b selected. A null or empty list skips
     * the loop and leaves every flag as it was, but still notifies.
     */
    public final void setDefaultSelected(ArrayList<String> selectedPaths) {
    	if (null != selectedPaths && selectedPaths.size() > 0 && null != items && items.size() > 0) {
			for (ImageItem item : items) {
				item.setSelected(selectedPaths.contains(item.getPath()));
			}
		}
		notifyDataSetChanged();
	}
    
    /**
     * Only ever sets flags to true and never clears one, matching by path in a nested loop over
     * both lists.
     */
    public final void setDefaultSelectedImages(ArrayList<ImageItem> data) {
		if (null != data && data.size() > 0 && null != items && items.size() > 0) {
			for (ImageItem item : items) {
				for (ImageItem i : data) {
					if (item.getPath().equals(i.getPath())) {
						item.setSelected(true);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

    /**
     * Copies into the existing list rather than keeping the caller's list; null or empty input
     * just clears it.
     */
    public final void setData(ArrayList<ImageItem> files) {
        if (files != null && files.size() > 0) {
            items.clear();
            items.addAll(files);
        } else {
			items.clear();
		}
        notifyDataSetChanged();
    }

    /**
     * Copies only the selected flag of file onto every item with the same path; the other fields
     * of file are ignored.
     */
    public final void updateItem(ImageItem file) {
        for (ImageItem item : items) {
            if (item.getPath().equals(file.getPath())) {
                item.setSelected(file.isSelected());
            }
        }

        refreshPending = true;
        notifyDataSetChanged();
    }

    /**
     * Screen width divided by three in pixels, e.g. 1080 gives 360; used both for the cell size
     * (minus 5) and as the decode target size.
     */
    final int thumbSize;

	public ImageGridAdapter(Context context, boolean showCamera) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        // Display.getSize needs API 13; older devices fall back to the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        // Three thumbnails per row
        thumbSize = width / 3;

        // The placeholder shows while loading and on failure; power-of-two subsampling and RGB_565
        // (two bytes per pixel) keep thumbnail bitmaps small.
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.imgscan_pictures_no).showImageOnLoading(R.drawable.imgscan_pictures_no)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    } 

    /**
     * Two view types let the list recycle camera views and image views separately, so an image
     * cell's convertView is always an image view.
     */
    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return (showCamera && position == 0) ? 0 : 1;
    }

    @Override
    public final int getCount() {
        // With the camera cell, 10 images give a count of 11.
        return showCamera ? items.size() + 1 :  items.size();
    }

    @Override
    public final Object getItem(int position) {
        return itemAt(position);
    }

    /**
     * With the camera cell, position 0 gives null and position 3 gives items[2]; without it,
     * positions index items directly.
     */
    private ImageItem itemAt(int position) {
        return (showCamera) ? ((position == 0) ? null : items.get(position - 1)) : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view;

        // The camera cell is inflated anew on every call, ignoring convertView, and sized as a
        // square 5 pixels smaller than thumbSize.
        if (showCamera && position == 0) {
            view = inflater.inflate(R.layout.list_item_camera, parent, false);
            view.setLayoutParams(new AbsListView.LayoutParams(thumbSize - 5, thumbSize - 5));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onCameraClick(position);
                    }
                }
            });
        } else {
            final ImageViewHolder holder;
            // A fresh holder tags itself onto the new view, which is how a recycled convertView
            // yields its holder below.
            if (convertView == null) {
                view = inflater.inflate(R.layout.list_item_image, parent, false);
                holder = new ImageViewHolder(view);
            } else {
                view = convertView;
                holder = (ImageViewHolder) view.getTag();
            }

            // A recycled view without an ImageViewHolder tag gets no binding and is returned as it
            // was.
            if (holder != null) {
                final ImageItem item = itemAt(position);
                if (item != null) {
                	if (showCheckmark) {
	                    holder.checkmark.setVisibility(View.VISIBLE);
	                    // The mask overlay is shown only on selected items.
	                    if (item.isSelected()) {
	                        holder.checkmark.setImageResource(R.drawable.btn_pic_sel);
	                        holder.mask.setVisibility(View.VISIBLE);
	                    } else {
	                        holder.checkmark.setImageResource(R.drawable.btn_pic_def);
	                        holder.mask.setVisibility(View.GONE);
	                    }
					} else {
						holder.checkmark.setVisibility(View.GONE);
					}
                    
                    File file = new File(item.getPath());
					boolean remote = item.getPath().startsWith("http://") || item.getPath().startsWith("https://");
					if (remote || file.exists()) {
						String path;
						if (remote) {
							path = item.getPath();
						} else {
							path = "file://" + file.getPath();
						}
						// The URI is stored on the view before loading so onLoadingComplete can
						// tell whether the view has since been rebound to another image.
						holder.thumbnail.setTag(path);
						// loadImage rather than displayImage is used, so the bitmap is only set by
						// the listener below, decoded to about thumbSize square.
						ImageLoader.getInstance()
								.loadImage(path,
										new ImageSize(thumbSize, thumbSize),
										displayOptions,
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												// Keep the current image while refreshing after a selection change
												if (!refreshPending) {
													holder.thumbnail
															.setImageResource(R.drawable.imgscan_pictures_no);
												}

											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {

											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													final Bitmap loadedImage) {
												// Only show the bitmap if the recycled view still belongs to this URI
												if (imageUri.equals(holder.thumbnail.getTag().toString())) {
													holder.thumbnail.setImageBitmap(loadedImage);
												}

											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {

											}
										});
					} else {
						// An empty tag makes any load still pending for this recycled view fail
						// the URI check in onLoadingComplete.
						holder.thumbnail.setTag("");
						holder.thumbnail
								.setImageResource(R.drawable.imgscan_pictures_no);
					}
                    
                    // Listeners are set again on every bind so they capture this call's position
                    // and item, not those of the view's earlier use.
                    holder.checkboxContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onItemSelected(position, item);
                            }
                        }
                    });
                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                        	if (itemListener != null) {
								itemListener.onItemClicked(position, item);
							}
                        }
                    });
                }
            }
        }

        return view;
    }

    /**
     * Caches the four child views of an image cell so a recycled view needs no repeated lookups.
     */
    final class ImageViewHolder {
        ImageView thumbnail;
        ImageView checkmark;
        View mask;
        View checkboxContainer;
        
		ImageViewHolder(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.image);
            checkmark =  (ImageView) view.findViewById(R.id.checkmark);
            mask = view.findViewById(R.id.mask);
            checkboxContainer = view.findViewById(R.id.ly_checkmark);
            view.setTag(this);
        }
    }

    /**
     * Returns an index into items, not a grid position: with the camera cell shown and items[2]
     * selected it returns 2, while that cell sits at position 3. When nothing is selected it
     * returns 0, the same as when the first item is selected.
     */
    public final int getSelectedPosition() {
        int pos = 0;
        for (ImageItem item : items) {
            if (item.isSelected()) {
                pos = items.indexOf(item);
                break;
            }
        }
        return pos;
    }

    /**
     * Positions passed to these callbacks are grid positions, so they include the camera offset.
     */
    public interface OnItemActionListener {
        void onItemSelected(int position, ImageItem file);
        void onItemClicked(int position, ImageItem file);
        void onCameraClick(int position);
    }
}
