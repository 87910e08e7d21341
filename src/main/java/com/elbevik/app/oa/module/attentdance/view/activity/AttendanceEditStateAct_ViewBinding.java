/*
 * Binds the edit-state screen's back button, title, submit button and expandable student list to
 * an AttendanceEditStateAct, and clears them again. The constructor stores the four views found in
 * source. unbind nulls them along with the target, and throws if it is called twice.
 */
package com.elbevik.app.oa.module.attentdance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class AttendanceEditStateAct_ViewBinding<T extends AttendanceEditStateAct> implements Unbinder {
  protected T target;

  /**
   * If any of the four ids is missing from source, or holds a view of another class, Utils throws
   * an IllegalStateException naming that field.
   */
  @UiThread
  public AttendanceEditStateAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.lvStudents = Utils.findRequiredViewAsType(source, R.id.lv_attendance_edit_state, "field 'lvStudents'", ExpandableListView.class);
  }

  /**
   * Overrides must call super. Once the first call has nulled target, a repeat call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.lvStudents = null;

    this.target = null;
  }
}
