/*
 * Connects PurchaseListFragment's three bound fields to views inside a given root view, and clears
 * them again. The constructor looks up each id and casts the view to the field's type. unbind sets
 * the fields and the target to null, so it can run only once per binding.
 */
package com.elbevik.app.oa.module.purchase.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class PurchaseListFragment_ViewBinding<T extends com.elbevik.app.oa.module.purchase.view.fragment.PurchaseListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PurchaseListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is not found under
    // source.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.lvPurchases = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvPurchases'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.lvPurchases = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
