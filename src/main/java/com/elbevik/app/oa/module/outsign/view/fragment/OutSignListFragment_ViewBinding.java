/*
 * Connects OutSignListFragment's three @BindView fields to views found under the given root view,
 * and clears them again on unbind. The constructor looks up each id and throws if a view is
 * missing or of the wrong type. unbind sets the fields to null so the fragment holds no views
 * after teardown. A second unbind throws, because the target is cleared the first time.
 */
package com.elbevik.app.oa.module.outsign.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class OutSignListFragment_ViewBinding<T extends OutSignListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OutSignListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.lvOutSigns = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvOutSigns'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.lvOutSigns = null;
    target.emptyLayout = null;

    // Clearing target is what makes a later unbind fail the check above.
    this.target = null;
  }
}
