/*
 * Binds the detail screen's back button, title, count text, recycler, swipe layout and empty
 * layout to an AttendanceDetailAct, and clears them again. The constructor stores each view found
 * in source on the target. unbind nulls the six fields and the target. The recycler is found under
 * the id swipe_target, which SwipeToLoadLayout expects for its content view.
 */
package com.elbevik.app.oa.module.attentdance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class AttendanceDetailAct_ViewBinding<T extends AttendanceDetailAct> implements Unbinder {
  protected T target;

  /**
   * If any of the six ids is missing from source, or holds a view of another class, Utils throws
   * an IllegalStateException naming that field.
   */
  @UiThread
  public AttendanceDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvLateCount = Utils.findRequiredViewAsType(source, R.id.tv_attendance_number, "field 'tvLateCount'", TextView.class);
    target.lvClasses = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvClasses'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  /**
   * Overrides must call super. The null check makes a second call throw instead of running
   * silently.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.tvLateCount = null;
    target.lvClasses = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
