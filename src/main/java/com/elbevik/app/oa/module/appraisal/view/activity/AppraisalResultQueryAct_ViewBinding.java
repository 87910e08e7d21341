/*
 * Connects AppraisalResultQueryAct's header back button, title, grid and empty-state widgets to
 * the views in a given layout, and clears those fields again on unbind. Each binding can be
 * unbound once; a second call throws.
 */
package com.elbevik.app.oa.module.appraisal.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class AppraisalResultQueryAct_ViewBinding<T extends AppraisalResultQueryAct> implements Unbinder {
  protected T target;

  @UiThread
  public AppraisalResultQueryAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given type, and
    // the message names the field.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.gvMain = Utils.findRequiredViewAsType(source, R.id.gv_main, "field 'gvMain'", CustomGridView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.gvMain = null;
    target.emptyLayout = null;

    // Clearing target makes any later unbind call hit the IllegalStateException above.
    this.target = null;
  }
}
