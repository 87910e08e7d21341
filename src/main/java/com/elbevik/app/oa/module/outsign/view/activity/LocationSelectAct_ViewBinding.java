/*
 * Binds and unbinds LocationSelectAct's annotated view fields. The constructor looks up each id in
 * the given root view and assigns the view to the matching field, and unbind sets those fields
 * back to null.
 */
package com.elbevik.app.oa.module.outsign.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class LocationSelectAct_ViewBinding<T extends LocationSelectAct> implements Unbinder {
  protected T target;

  @UiThread
  public LocationSelectAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an error naming the field when the id is missing or the view
    // has another type, so a layout mismatch shows up at bind time.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.lvLocations = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvLocations'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.headTitle = null;
    target.headBack = null;
    target.swipeToLoadLayout = null;
    target.lvLocations = null;
    target.emptyLayout = null;
    target.etSearch = null;

    // Dropping the target reference releases the activity from this binding and marks the binding
    // as already used.
    this.target = null;
  }
}
