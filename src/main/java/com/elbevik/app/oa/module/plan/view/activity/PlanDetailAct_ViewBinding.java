/*
 * Binds the seven view fields of PlanDetailAct to views found by id under a source view, and
 * clears them again. Each lookup uses Utils.findRequiredViewAsType, which requires the view to
 * exist with the given type. unbind nulls every field and the stored target, and a second call
 * throws IllegalStateException.
 */
package com.elbevik.app.oa.module.plan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class PlanDetailAct_ViewBinding<T extends PlanDetailAct> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public PlanDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvPlanContent = Utils.findRequiredViewAsType(source, R.id.tv_plan_content, "field 'tvPlanContent'", TextView.class);
    target.tvBackup = Utils.findRequiredViewAsType(source, R.id.tv_plan_backup, "field 'tvBackup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvPlanContent = null;
    target.tvBackup = null;

    this.target = null;
  }
}
