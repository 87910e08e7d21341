/*
 * Binds the twelve view fields of PlanAddAct to views found by id under a source view, and clears
 * them again. The constructor looks each id up with Utils.findRequiredViewAsType, which requires
 * the view to exist with the given type. unbind nulls every field and the stored target so the
 * activity no longer holds its views.
 */
package com.elbevik.app.oa.module.plan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class PlanAddAct_ViewBinding<T extends PlanAddAct> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public PlanAddAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutAddStartTime = Utils.findRequiredViewAsType(source, R.id.layout_add_start_time, "field 'layoutAddStartTime'", RelativeLayout.class);
    target.layoutAddEndTime = Utils.findRequiredViewAsType(source, R.id.layout_add_end_time, "field 'layoutAddEndTime'", RelativeLayout.class);
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_edit, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_edit, "field 'tvEndTime'", TextView.class);
    target.etTitleContent = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitleContent'", EditText.class);
    target.etPlanContent = Utils.findRequiredViewAsType(source, R.id.et_plan_content, "field 'etPlanContent'", EditText.class);
    target.etBackup = Utils.findRequiredViewAsType(source, R.id.et_plan_backup, "field 'etBackup'", EditText.class);
    target.btnPlanDelete = Utils.findRequiredViewAsType(source, R.id.btn_plan_delete, "field 'btnPlanDelete'", Button.class);
    target.ivDeleteBackup = Utils.findRequiredViewAsType(source, R.id.iv_delete_backup, "field 'ivDeleteBackup'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.layoutAddStartTime = null;
    target.layoutAddEndTime = null;
    target.tvHeadTitle = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.etTitleContent = null;
    target.etPlanContent = null;
    target.etBackup = null;
    target.btnPlanDelete = null;
    target.ivDeleteBackup = null;

    // Dropping the reference lets the activity be released even if this binder is still held.
    this.target = null;
  }
}
