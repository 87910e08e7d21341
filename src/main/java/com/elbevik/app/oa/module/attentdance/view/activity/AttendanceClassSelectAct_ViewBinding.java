/*
 * Binds the class-select screen's back button, title, right button and expandable list to an
 * AttendanceClassSelectAct, and later clears them. The constructor fills the four fields from the
 * source view. unbind nulls them along with the target, and throws if it is called a second time.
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

public class AttendanceClassSelectAct_ViewBinding<T extends AttendanceClassSelectAct> implements Unbinder {
  protected T target;

  /**
   * If any of the four ids is missing from source, or is bound to a view of another class, Utils
   * throws an IllegalStateException naming that field.
   */
  @UiThread
  public AttendanceClassSelectAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.lvClasses = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'lvClasses'", ExpandableListView.class);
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
    target.lvClasses = null;

    this.target = null;
  }
}
