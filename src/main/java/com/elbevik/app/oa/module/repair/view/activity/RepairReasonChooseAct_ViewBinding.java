/*
 * Connects the header views, reason list and empty layout of a RepairReasonChooseAct to the views
 * with matching ids in a root view, and nulls them on unbind. A second unbind throws
 * IllegalStateException.
 */
package com.elbevik.app.oa.module.repair.view.activity;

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

public class RepairReasonChooseAct_ViewBinding<T extends RepairReasonChooseAct> implements Unbinder {
  protected T target;

  @UiThread
  public RepairReasonChooseAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // The view with id lv_list must be a RecyclerView.
    target.lvReason = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvReason'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.lvReason = null;
    target.emptyLayout = null;

    // Clearing target makes a repeated unbind fail through the check above.
    this.target = null;
  }
}
