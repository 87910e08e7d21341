/*
 * Binds the attendance screen's views to the fields of an AttendanceAct and later releases them.
 * The constructor looks up each view by id in the given source view, checks its class and stores
 * it in the matching field on the target. unbind nulls those same fields and then drops the
 * target. The held target is the only state, so the constructor must run before unbind, and unbind
 * can succeed only once.
 */
package com.elbevik.app.oa.module.attentdance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.oa.R;

public class AttendanceAct_ViewBinding<T extends AttendanceAct> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value marks the bindings as
   * already released.
   */
  protected T target;

  /**
   * Runs on the UI thread. Every lookup is required: if an id is absent from source, or its view
   * is not of the stated class, ButterKnife's Utils throws an IllegalStateException whose message
   * names the quoted field. A layout missing any of these seventeen ids therefore fails here, not
   * at the view's first use.
   */
  @UiThread
  public AttendanceAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutRemind = Utils.findRequiredViewAsType(source, R.id.layout_attendance_remind, "field 'layoutRemind'", LinearLayout.class);
    target.layoutClasses = Utils.findRequiredViewAsType(source, R.id.layout_attendance_choose_class, "field 'layoutClasses'", LinearLayout.class);
    target.layoutBeginTime = Utils.findRequiredViewAsType(source, R.id.layout_attendance_begin_time, "field 'layoutBeginTime'", LinearLayout.class);
    target.layoutEndTime = Utils.findRequiredViewAsType(source, R.id.layout_attendance_end_time, "field 'layoutEndTime'", LinearLayout.class);
    target.layoutChooseType = Utils.findRequiredViewAsType(source, R.id.layout_attendance_choose_type, "field 'layoutChooseType'", LinearLayout.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_attendance_remind, "field 'tvRemind'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_attendance_class, "field 'tvClass'", TextView.class);
    target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_attendance_begin_time, "field 'tvBeginTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_attendance_end_time, "field 'tvEndTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_attendance_type, "field 'tvType'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_attendance_counted, "field 'tvCount'", TextView.class);
    target.tvShowType = Utils.findRequiredViewAsType(source, R.id.tv_attendance_show_type, "field 'tvShowType'", TextView.class);
    // The check is against the project's CustomGridView class, so the layout must declare that
    // widget under gv_attendance_count.
    target.gvAttendance = Utils.findRequiredViewAsType(source, R.id.gv_attendance_count, "field 'gvAttendance'", CustomGridView.class);
    target.ivFully = Utils.findRequiredViewAsType(source, R.id.iv_attendance_fully, "field 'ivFully'", ImageView.class);
  }

  /**
   * Overrides must call super, as required by CallSuper. Calling unbind a second time throws,
   * because target was set to null by the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field removes the activity's references to the bound views.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutRemind = null;
    target.layoutClasses = null;
    target.layoutBeginTime = null;
    target.layoutEndTime = null;
    target.layoutChooseType = null;
    target.tvRemind = null;
    target.tvClass = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.tvType = null;
    target.tvCount = null;
    target.tvShowType = null;
    target.gvAttendance = null;
    target.ivFully = null;

    // Done last, so any later unbind call hits the null check above.
    this.target = null;
  }
}
