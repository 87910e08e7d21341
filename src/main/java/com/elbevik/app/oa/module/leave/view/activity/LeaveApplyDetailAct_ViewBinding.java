/*
 * Butter Knife binding that connects LeaveApplyDetailAct's view fields to views found in an
 * inflated layout and clears them again on unbind. The fields are assigned directly, so they must
 * stay non-private in the activity.
 */
package com.elbevik.app.oa.module.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;

public class LeaveApplyDetailAct_ViewBinding<T extends LeaveApplyDetailAct> implements Unbinder {
  protected T target;

  @UiThread
  public LeaveApplyDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted field name appears in that error.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.layoutMemo = Utils.findRequiredViewAsType(source, R.id.layout_memo, "field 'layoutMemo'", LinearLayout.class);
    target.lvFlows = Utils.findRequiredViewAsType(source, R.id.lv_leave_process, "field 'lvFlows'", CustomListView.class);
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gv_leave_image, "field 'gvImage'", CustomGridView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tvType'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_leave_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_leave_end, "field 'tvEnd'", TextView.class);
    // dividerLine is declared as a plain View, so no type check is needed.
    target.dividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.layoutMemo = null;
    target.lvFlows = null;
    target.gvImage = null;
    target.tvType = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.dividerLine = null;

    // Dropping the target reference marks the binding as cleared for the check above.
    this.target = null;
  }
}
