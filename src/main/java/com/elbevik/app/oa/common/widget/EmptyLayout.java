/*
 * A LinearLayout that carries its own placeholder view, an icon plus a message inflated from
 * layout_empty, and shows or hides it on demand. The placeholder is inflated in the constructor
 * but added only in onFinishInflate. showEmptyLayout sets the text and optional icon and installs
 * a click handler that forwards to the OnEmptyListener. hideEmptyLayout hides the placeholder and
 * also drops the listener.
 */
package com.elbevik.app.oa.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.oa.R;

public class EmptyLayout extends LinearLayout {

	private ImageView imageView;
	private TextView textView;
	private View mEmptyLayout;
	private Context context;
	private OnEmptyListener onEmptyListener;

	public EmptyLayout(Context context) {

		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(11)
	public EmptyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initView(context);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added at index getChildCount(), so it comes after every child declared in XML.
		addView(mEmptyLayout, getChildCount());
	}

	void initView(Context context) {

		// It is inflated without a parent, so no layout params come from the XML root; full-size
		// centered params are therefore set by hand.
		this.mEmptyLayout = LayoutInflater.from(context).inflate(
				R.layout.layout_empty, null, false);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		this.mEmptyLayout.setLayoutParams(layoutParams);

		this.textView = (TextView) this.mEmptyLayout
				.findViewById(R.id.empty_text);
		this.imageView = (ImageView) this.mEmptyLayout
				.findViewById(R.id.empty_icon);
	}

	/**
	 * text is a string resource id. When resId is 0 or negative the icon is hidden, and only the
	 * message shows.
	 */
	public void showEmptyLayout(int text, int resId) {
		if (this.mEmptyLayout != null) {
			this.mEmptyLayout.setVisibility(VISIBLE);
			this.textView.setVisibility(VISIBLE);
			this.imageView.setVisibility(VISIBLE);
			this.textView.setText(context.getString(text));
			if (resId > 0) {
				this.imageView.setImageResource(resId);
				this.imageView.setVisibility(VISIBLE);
			} else {
				this.imageView.setVisibility(GONE);
			}
			// A new click handler is installed on every show. It reads onEmptyListener at click
			// time, so a listener set later still receives clicks.
			addEmptyListener();
		}
	}

	public void hideEmptyLayout() {
		if (this.mEmptyLayout != null) {
			this.mEmptyLayout.setVisibility(GONE);
		}
		// After a hide, the listener is null until setOnEmptyListener is called again. Until then,
		// taps on a re-shown placeholder do nothing.
		removeEmptyListener();
	}

	public void setOnEmptyListener(OnEmptyListener onEmptyListener) {
		this.onEmptyListener = onEmptyListener;
	}

	public void addEmptyListener() {
		this.mEmptyLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (onEmptyListener != null) {
					onEmptyListener.onEmptyClick();
				}
			}
		});
	}

	public void removeEmptyListener() {

		if (onEmptyListener != null) {
			onEmptyListener = null;
		}
	}

	public interface OnEmptyListener {
		public void onEmptyClick();
	}

}
