/*
 * Wires LeaveAct's four header and count views from a root view into the activity's fields, and
 * clears them again on unbind. The constructor fails when an id is missing or holds another view
 * type, and its message names the field. unbind may run only once, because a second call finds
 * target null and throws.
 */
package com.elbevik.app.oa.module.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class LeaveAct_ViewBinding<T extends LeaveAct> implements Unbinder {
  protected T target;

  @UiThread
  public LeaveAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.layoutAuditCount = Utils.findRequiredViewAsType(source, R.id.layout_count_center, "field 'layoutAuditCount'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.layoutAuditCount = null;

    this.target = null;
  }
}
