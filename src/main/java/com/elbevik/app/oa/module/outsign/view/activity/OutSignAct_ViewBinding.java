/*
 * Binds OutSignAct's three header view fields from the given root view and clears them in unbind,
 * which throws if called a second time.
 */
package com.elbevik.app.oa.module.outsign.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class OutSignAct_ViewBinding<T extends OutSignAct> implements Unbinder {
  protected T target;

  @UiThread
  public OutSignAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the layout lacks the id or the view there has another
    // type.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;

    this.target = null;
  }
}
