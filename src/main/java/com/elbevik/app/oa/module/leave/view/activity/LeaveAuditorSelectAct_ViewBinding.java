/*
 * Binds the auditor picker's back button, confirm button, title, RecyclerView list and empty-state
 * layout to fields of a LeaveAuditorSelectAct, and releases them in unbind. The constructor
 * resolves each view by id from source; unbind nulls the same five fields, then the target, and
 * throws if called again.
 */
package com.elbevik.app.oa.module.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class LeaveAuditorSelectAct_ViewBinding<T extends LeaveAuditorSelectAct> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null value to detect a second call.
   */
  protected T target;

  @UiThread
  public LeaveAuditorSelectAct_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw with the field named in the
    // message.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.lvAuditorList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvAuditorList'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.lvAuditorList = null;
    target.emptyLayout = null;

    // Cleared after the fields so the activity is released and a repeat unbind fails at the check
    // above.
    this.target = null;
  }
}
