/*
 * Shows one selectable media thumbnail with a check box, a gray tint when selected and, for
 * videos, a duration label along the bottom. Construction inflates the layout and looks up the
 * child views; a caller then binds content with one of the setView overloads. The path-based
 * overloads record path and thumbPath, start an asynchronous image load and finish by calling
 * setChecked. setChecked keeps the isChecked field, the check box and the tint in step, and the
 * getters report what the last path-based bind and setChecked stored.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.framework.R;

public class CheckedImageView extends FrameLayout {
	final String TAG = getClass().getSimpleName();
	/**
	 * Semi-opaque gray that setChecked lays over the image to mark a selected item.
	 */
	final int checkedColor = Color.parseColor("#CC666666");
	private LinearLayout layoutBottom;
	private TextView tvLength;
	private ImageView imageView;
	private CheckBox checkedView;
	private View lyCheckedView;

	/**
	 * Selection state last passed to setChecked, which isChecked returns.
	 */
	private boolean isChecked;
	private String path;
	private String thumbPath;
	private DisplayImageOptions options;

	public CheckedImageView(Context context) {
		super(context);
		initialize();
	}

	public CheckedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * 初始化
	 */
	private void initialize() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.bucket_item_checked_image, this);
		this.layoutBottom = (LinearLayout) findViewById(R.id.layout_choose_bottom);
		this.tvLength = (TextView) findViewById(R.id.length_view);
		this.imageView = (ImageView) findViewById(R.id.image_view);
		this.checkedView = (CheckBox) findViewById(R.id.choosed_view);
		this.lyCheckedView = findViewById(R.id.ly_choose_view);
	}

	/**
	 * 设置示图
	 */
	public void setView(final String path, String thumbPath,
			boolean checked, boolean isHookVisible) {
		this.path = path;
		this.thumbPath = thumbPath;
		String url = "file://" + thumbPath;
		// no thumbnail: load the original file
		if (StringUtils.isEmpty(thumbPath)) {
			url = "file://" + path;
			// This branch sets no scale type, so the loader's default applies when decoding the
			// full original. Both branches decode to RGB_565, which takes two bytes per pixel
			// instead of four.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.imgscan_pictures_no)
					.showImageForEmptyUri(R.drawable.imgscan_pictures_no)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		} else {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.imgscan_pictures_no)
					.showImageForEmptyUri(R.drawable.imgscan_pictures_no)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		// The URL is kept as the view's tag so the completion callback can ignore a result that
		// arrives after the view has been rebound to another item.
		imageView.setTag(url);
		ImageLoader.getInstance().displayImage(url,
				new ImageViewAware(imageView), options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String url, View view) {

					}

					@Override
					public void onLoadingFailed(String url, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String url, View view,
							Bitmap loadedImage) {
						// only show the image if the view still wants this url
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loadedImage);
						}
					}

					@Override
					public void onLoadingCancelled(String url, View view) {

					}

				});
		// Selection is applied right after the load is started, so the check box and tint appear
		// while the image is still loading.
		setChecked(checked, isHookVisible);
		this.lyCheckedView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Video variant: it reveals the bottom bar with the formatted duration, then binds as for an
	 * image. Duration is in milliseconds, so 125000 shows as 02:05.
	 */
	public void setView(String path, String thumbPath, long duration,
			boolean checked, boolean isHookVisible) {
		layoutBottom.setVisibility(View.VISIBLE);
		tvLength.setText(calculate(duration));
		setView(path, thumbPath, checked, isHookVisible);
	}

	/**
	 * Shows a drawable resource directly with no loading. It leaves path, thumbPath, isChecked and
	 * the tint as any earlier bind set them.
	 */
	public void setView(int resId, boolean isHookVisible) {
		this.imageView.setImageResource(resId);
		this.checkedView.setVisibility(isHookVisible ? VISIBLE : INVISIBLE);
	}

	public void setChecked(boolean isChecked, boolean isHookVisible) {
		this.isChecked = isChecked;
		this.checkedView.setVisibility(isHookVisible ? VISIBLE : INVISIBLE);
		this.checkedView.setChecked(isChecked);
		if (isChecked) {
			// 背景色改灰
			imageView.setColorFilter(checkedColor);
		} else {
			// setColorFilter with a single color uses SRC_ATOP, so a fully transparent color
			// leaves the pixels unchanged and removes the gray tint of an earlier selection.
			imageView.setColorFilter(Color.TRANSPARENT);
		}
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public String getPath() {
		return path;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Formats a duration as minutes and seconds ("mm:ss").
	 */
	private static String calculate(long millisecond) {
		// Each unit is what remains after the larger units are subtracted. For example, 3,725,000
		// ms gives hour 1, minute 2 and second 5. Only minute and second reach the output, so that
		// value formats as 02:05.
		long day = millisecond / (24 * 60 * 60 * 1000);
		long hour = (millisecond - day * (24 * 60 * 60 * 1000))
				/ (60 * 60 * 1000);
		long minute = (millisecond - day * (24 * 60 * 60 * 1000) - hour
				* (60 * 60 * 1000)) / (60 * 1000);
		long second = (millisecond - day * (24 * 60 * 60 * 1000) - hour
				* (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
		long echoMillisecond = millisecond - day * (24 * 60 * 60 * 1000) - hour
				* (60 * 60 * 1000) - minute * (60 * 1000) - second * 1000;
		StringBuffer buffer = new StringBuffer();
		// Because larger units were removed first, minutes and seconds stay within 0 to 59 for
		// non-negative input. Values below ten get a leading zero, so 7 minutes 3 seconds becomes
		// 07:03.
		if (minute < 10) {
			buffer.append("0" + minute + ":");
		} else {
			buffer.append(minute + ":");
		}
		if (second < 10) {
			buffer.append("0" + second);
		} else {
			buffer.append(second);
		}
		String millisecondText = echoMillisecond < 10 ? "0" + echoMillisecond
				: String.valueOf(echoMillisecond);
		if (echoMillisecond >= 100) {
			// the millisecond part is built but not shown
			new StringBuilder().append(millisecondText);
		}
		return buffer.toString();
	}
}
