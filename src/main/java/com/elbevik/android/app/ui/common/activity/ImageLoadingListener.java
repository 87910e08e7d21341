/*
 * Receives image-loader callbacks for one preview page and updates that page's progress bar, photo
 * and retry text. Each callback only touches the bar and image when the loaded URI still equals
 * the tag on the PhotoView, so a late result for an older URI does not overwrite the page.
 */
package com.elbevik.android.app.ui.common.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片加载回调：更新进度条、图片和重试文字
 */
final class ImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final ImageSelectorPreViewAct activity;
	final PhotoView photoView;
	final ProgressBar loadingBar;
	final TextView textView;

	ImageLoadingListener(ImageSelectorPreViewAct activity, PhotoView photoView, ProgressBar loadingBar, TextView textView) {
		this.activity = activity;
		this.photoView = photoView;
		this.loadingBar = loadingBar;
		this.textView = textView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The adapter sets the tag to the load URI before starting the load, so a match means this
		// callback belongs to the page's current request.
		if (imageUri.equals(photoView.getTag())) {
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// On failure for the view's current URI the retry text is shown and the progress bar is hidden.
		if (imageUri.equals(photoView.getTag())) {
			loadingBar.setVisibility(View.GONE);
			activity.showToast("图片加载失败,请稍后再试");
			textView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (imageUri.equals(photoView.getTag())) {
			loadingBar.setVisibility(View.GONE);
			photoView.setImageBitmap(loadedImage);
		}
		// The retry text is hidden on any completion, even when the URI no longer matches the tag.
		textView.setVisibility(View.GONE);
	}

	/**
	 * Cancellation changes nothing, so a progress bar already shown stays visible.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	} 
}
