/*
 * Attaches the leave detail screen's fourteen views to fields of a LeaveDetailAct and detaches
 * them in unbind: the header controls, the approval flow list, the attachment grid, and the text
 * fields for applicant, department, times, type and reason. The constructor finds each view by id
 * inside source and casts it to the declared class. unbind sets the same fields to null and then
 * clears target, which makes any later unbind throw.
 */
package com.elbevik.app.oa.module.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;

public class LeaveDetailAct_ViewBinding<T extends LeaveDetailAct> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the already-cleared flag.
   */
  protected T target;

  @UiThread
  public LeaveDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // These ids must map to CustomListView and CustomGridView (or subclasses) in the layout,
    // otherwise the lookup throws naming the field.
    target.lvFlows = Utils.findRequiredViewAsType(source, R.id.lv_leave_process, "field 'lvFlows'", CustomListView.class);
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gv_leave_image, "field 'gvImage'", CustomGridView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_leave_username, "field 'tvUsername'", TextView.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tv_leave_dept, "field 'tvDept'", TextView.class);
    target.tvFbsj = Utils.findRequiredViewAsType(source, R.id.tv_leave_publish_time, "field 'tvFbsj'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_leave_time, "field 'tvTime'", TextView.class);
    target.tvDxsj = Utils.findRequiredViewAsType(source, R.id.tv_leave_dxsj_time, "field 'tvDxsj'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_leave_content, "field 'tvContent'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_leave_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_leave_end, "field 'tvEnd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails with an exception instead of silently nulling fields on a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.lvFlows = null;
    target.gvImage = null;
    target.tvUsername = null;
    target.tvDept = null;
    target.tvFbsj = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvDxsj = null;
    target.tvContent = null;
    target.tvStart = null;
    target.tvEnd = null;

    // Dropping the reference last releases the activity and marks the bindings as cleared.
    this.target = null;
  }
}
