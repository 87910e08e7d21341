/*
 * Binds RepairListFragment's three view fields to views found by id in the given source view, and
 * clears them again on unbind.
 */
package com.elbevik.app.oa.module.repair.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class RepairListFragment_ViewBinding<T extends RepairListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RepairListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. The quoted field name is used in
    // the error message when it does not.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.lvRepairs = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvRepairs'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws an exception instead of clearing a target that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.lvRepairs = null;
    target.emptyLayout = null;

    // Dropping the target reference marks the binding as cleared, which the check above relies on.
    this.target = null;
  }
}
