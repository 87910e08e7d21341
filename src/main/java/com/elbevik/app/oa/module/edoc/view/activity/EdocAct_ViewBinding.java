/*
 * Looks up EdocAct's back button, title text and centre count layout in the given view and stores
 * them in its fields. findRequiredViewAsType fails if a view is missing or of another type. unbind
 * clears those fields and the target, and a second unbind throws IllegalStateException.
 */
package com.elbevik.app.oa.module.edoc.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class EdocAct_ViewBinding<T extends EdocAct> implements Unbinder {
  protected T target;

  @UiThread
  public EdocAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.layoutCenterCount = Utils.findRequiredViewAsType(source, R.id.layout_count_center, "field 'layoutCenterCount'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.layoutCenterCount = null;

    this.target = null;
  }
}
