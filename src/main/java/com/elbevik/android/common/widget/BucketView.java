/*
 * Displays one album bucket as a tile showing a thumbnail, the bucket name and its item count.
 * Construction inflates the layout and builds the display options once. setView then binds an
 * AlbumBucket and keeps it so getBucket can hand it back later.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.elbevik.android.app.model.AlbumBucket;
import com.elbevik.app.framework.R;

public class BucketView extends FrameLayout {

	private ImageView imageView;
	private TextView nameTextView;
	private TextView countTextView;
	private AlbumBucket bucket;

	private DisplayImageOptions options;

	public BucketView(Context context) {
		super(context);
		initialize();
	}

	public BucketView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * 初始化
	 */
	private void initialize() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.bucket_item_bucket, this);
		this.imageView = (ImageView) findViewById(R.id.iv_album_la);
		this.nameTextView = (TextView) findViewById(R.id.tv_name_la);
		this.countTextView = (TextView) findViewById(R.id.tv_count_la);
		// Built once per view and reused for every bind. The placeholder shows both while loading
		// and for an empty URI, and memory caching lets a rebound tile reappear without decoding
		// the file again.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.imgscan_pictures_no)
				.showImageForEmptyUri(R.drawable.imgscan_pictures_no)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(true).build();
	}

	/**
	 * 设置示图
	 */
	public void setView(AlbumBucket bucket) {
		this.bucket = bucket;
		// bucketUrl is used as a local file path, so the file scheme is prefixed for the loader.
		String url = "file://" + bucket.bucketUrl;
		ImageLoader.getInstance().displayImage(url, imageView, options);
		nameTextView.setText(bucket.bucketName);
		// Concatenating with an empty string makes setText receive text rather than a number.
		countTextView.setText(bucket.count + "");
	}
	
	/**
	 * Returns the bucket from the last setView call, or null if none has been bound yet.
	 */
	public AlbumBucket getBucket() {
		return bucket;
	}

}
