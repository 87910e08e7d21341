/*
 * Connects PointsListFragment's three bound view fields to the views in its layout and clears them
 * again on unbind.
 */
package com.elbevik.app.oa.module.appraisal.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class PointsListFragment_ViewBinding<T extends PointsListFragment> implements Unbinder {
	protected T target;

	@UiThread
	public PointsListFragment_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup is required: ButterKnife throws if the id is missing or the view has another
		// type, naming the field from the quoted text.
		target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'",
				SwipeToLoadLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
		target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// A second unbind throws, because target is set to null at the end of the first.
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.swipeToLoadLayout = null;
		target.recyclerView = null;
		target.emptyLayout = null;

		this.target = null;
	}
}
