/*
 * Finds the five views of the address-picking screen by id in the root view and assigns them to
 * the target activity's fields. unbind nulls those fields and the stored target, and it throws
 * IllegalStateException if it is called again.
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
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class OutSignLBSAct_ViewBinding<T extends OutSignLBSAct> implements Unbinder {
  protected T target;

  @UiThread
  public OutSignLBSAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or holds another view type. The swipe_target id must
    // be the RecyclerView that the activity fills with search results.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.ibHeadBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.lvLBSs = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvLBSs'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.swipeToLoadLayout = null;
    target.lvLBSs = null;
    target.emptyLayout = null;

    // Clearing target here is what makes a second unbind throw.
    this.target = null;
  }
}
