/*
 * Connects AttendanceRegisterAct's view fields to the views of an inflated layout and disconnects
 * them again. The constructor looks up each id in the source view, checks its type and assigns it
 * to the target's field. It keeps the target so unbind can clear those same fields later.
 */
package com.elbevik.app.oa.module.attentdance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class AttendanceRegisterAct_ViewBinding<T extends AttendanceRegisterAct> implements Unbinder {
  protected T target;

  @UiThread
  public AttendanceRegisterAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another type. The quoted field
    // name identifies which binding failed.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.layoutChooseClass = Utils.findRequiredViewAsType(source, R.id.layout_attendance_choose_class, "field 'layoutChooseClass'", LinearLayout.class);
    target.layoutChosseDate = Utils.findRequiredViewAsType(source, R.id.layout_attendance_choose_date, "field 'layoutChosseDate'", LinearLayout.class);
    target.layoutChooseType = Utils.findRequiredViewAsType(source, R.id.layout_attendance_choose_type, "field 'layoutChooseType'", LinearLayout.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_attendance_Remind, "field 'tvRemind'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_attendance_class, "field 'tvClass'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_date, "field 'tvDate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_attendance_type, "field 'tvType'", TextView.class);
    target.tvAllSignedIn = Utils.findRequiredViewAsType(source, R.id.tv_attendance_all_signed_in, "field 'tvAllSignedIn'", TextView.class);
    target.tvUnsignedIn = Utils.findRequiredViewAsType(source, R.id.tv_attendance_unsigned_in, "field 'tvUnsignedIn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.layoutChooseClass = null;
    target.layoutChosseDate = null;
    target.layoutChooseType = null;
    target.tvRemind = null;
    target.tvClass = null;
    target.tvDate = null;
    target.tvType = null;
    target.tvAllSignedIn = null;
    target.tvUnsignedIn = null;

    this.target = null;
  }
}
