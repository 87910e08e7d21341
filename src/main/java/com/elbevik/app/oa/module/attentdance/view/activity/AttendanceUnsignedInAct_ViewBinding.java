/*
 * Connects AttendanceUnsignedInAct's header, count label, class list and refresh layout fields to
 * the inflated views, and clears them again in unbind.
 */
package com.elbevik.app.oa.module.attentdance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;

public class AttendanceUnsignedInAct_ViewBinding<T extends AttendanceUnsignedInAct> implements Unbinder {
  protected T target;

  @UiThread
  public AttendanceUnsignedInAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. The quoted name identifies the
    // field when it does not.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvNumberOfLate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_number, "field 'tvNumberOfLate'", TextView.class);
    target.lvClasses = Utils.findRequiredViewAsType(source, R.id.lv_attendance_classes, "field 'lvClasses'", CustomListView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.tvNumberOfLate = null;
    target.lvClasses = null;
    target.swipeToLoadLayout = null;

    this.target = null;
  }
}
