/*
 * Wires the seven widgets of AppraisalResultQueryPointsDetailAct to their layout ids and releases
 * them on unbind: the header back button and title, the time, points, reason and class text views,
 * and the image grid. It must be built on the UI thread, and an override of unbind must call this
 * one.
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

public class AppraisalResultQueryPointsDetailAct_ViewBinding<T extends AppraisalResultQueryPointsDetailAct> implements Unbinder {
  protected T target;

  @UiThread
  public AppraisalResultQueryPointsDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run against source, not the activity window, and an absent id or a mismatched view
    // type throws with the quoted field name.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_appraisal_time, "field 'tvTime'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_appraisal_points, "field 'tvPoints'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_appraisal_reason, "field 'tvReason'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_appraisal_class, "field 'tvClass'", TextView.class);
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gv_appraisal_image, "field 'gvImage'", CustomGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the widget references lets the activity's views be freed while the activity object
    // itself lives on.
    target.headBack = null;
    target.headTitle = null;
    target.tvTime = null;
    target.tvPoints = null;
    target.tvReason = null;
    target.tvClass = null;
    target.gvImage = null;

    // With target cleared, a second unbind throws instead of nulling the fields twice.
    this.target = null;
  }
}
