/*
 * Binds the five header views of a PurchaseAct by id from a source view and clears them again on
 * unbind. Utils.findRequiredViewAsType passes the field name so that a missing or wrongly typed
 * view can be reported against that field.
 */
package com.elbevik.app.oa.module.purchase.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class PurchaseAct_ViewBinding<T extends PurchaseAct> implements Unbinder {
  /**
   * Held until unbind; it being null marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public PurchaseAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.layoutRedDot = Utils.findRequiredViewAsType(source, R.id.layout_red_dot, "field 'layoutRedDot'", LinearLayout.class);
    target.layoutCenterCount = Utils.findRequiredViewAsType(source, R.id.layout_count_center, "field 'layoutCenterCount'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.layoutRedDot = null;
    target.layoutCenterCount = null;

    // Dropping the reference lets the activity be collected and arms the guard above for repeated
    // calls.
    this.target = null;
  }
}
