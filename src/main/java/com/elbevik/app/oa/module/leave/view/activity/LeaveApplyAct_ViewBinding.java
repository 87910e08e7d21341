/*
 * Connects the views of LeaveApplyAct's form to that activity's fields: the header, text rows for
 * the leave type, time unit, start and end times and the other entries, three edit boxes, six
 * arrow images, the row layouts and an image grid. Every view is required, so the constructor
 * stops at the first id that is missing or of another type. unbind sets each field back to null
 * before dropping the target, after which a second unbind throws.
 */
package com.elbevik.app.oa.module.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.GridImageEditView;

public class LeaveApplyAct_ViewBinding<T extends LeaveApplyAct> implements Unbinder {
  protected T target;

  /**
   * The source view must contain every id below. The quoted field names appear only in the failure
   * message.
   */
  @UiThread
  public LeaveApplyAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // Unlike LeaveAct's header, the right header control here is a Button under btn_head_right. If
    // the layout used another view type under that id, the lookup's type check would fail.
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvLeaveType = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tvLeaveType'", TextView.class);
    target.tvLeaveTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_leave_time_unit, "field 'tvLeaveTimeUnit'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_leave_starttime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_leave_endtime, "field 'tvEndTime'", TextView.class);
    target.tvHasTime = Utils.findRequiredViewAsType(source, R.id.tv_leave_hastime, "field 'tvHasTime'", TextView.class);
    target.tvTakeplace = Utils.findRequiredViewAsType(source, R.id.tv_leave_rest_takeplace, "field 'tvTakeplace'", TextView.class);
    target.tvLeaveFlow = Utils.findRequiredViewAsType(source, R.id.tv_leave_flow, "field 'tvLeaveFlow'", TextView.class);
    target.tvLeaveAuditor = Utils.findRequiredViewAsType(source, R.id.tv_leave_auditor, "field 'tvLeaveAuditor'", TextView.class);
    // etLeaveTime, etRestTime and etLeaveReason are bound as EditText, while the time and label
    // rows above are bound as TextView.
    target.etLeaveTime = Utils.findRequiredViewAsType(source, R.id.et_leave_time, "field 'etLeaveTime'", EditText.class);
    target.etRestTime = Utils.findRequiredViewAsType(source, R.id.et_leave_rest_time, "field 'etRestTime'", EditText.class);
    target.etLeaveReason = Utils.findRequiredViewAsType(source, R.id.et_leave_reason, "field 'etLeaveReason'", EditText.class);
    // The six arrows are bound one by one, and each of their ids must be present in the layout.
    target.ivArrowOne = Utils.findRequiredViewAsType(source, R.id.iv_leave_arrow_one, "field 'ivArrowOne'", ImageView.class);
    target.ivArrowTwo = Utils.findRequiredViewAsType(source, R.id.iv_leave_arrow_two, "field 'ivArrowTwo'", ImageView.class);
    target.ivArrowThree = Utils.findRequiredViewAsType(source, R.id.iv_leave_arrow_three, "field 'ivArrowThree'", ImageView.class);
    target.ivArrowFour = Utils.findRequiredViewAsType(source, R.id.iv_leave_arrow_four, "field 'ivArrowFour'", ImageView.class);
    target.ivArrowFive = Utils.findRequiredViewAsType(source, R.id.iv_leave_arrow_five, "field 'ivArrowFive'", ImageView.class);
    target.ivArrowSix = Utils.findRequiredViewAsType(source, R.id.iv_leave_arrow_six, "field 'ivArrowSix'", ImageView.class);
    target.layoutLeaveType = Utils.findRequiredViewAsType(source, R.id.layout_leave_type, "field 'layoutLeaveType'", RelativeLayout.class);
    target.layoutLeaveFlow = Utils.findRequiredViewAsType(source, R.id.layout_leave_flow, "field 'layoutLeaveFlow'", RelativeLayout.class);
    target.layoutStartTime = Utils.findRequiredViewAsType(source, R.id.layout_leave_starttime, "field 'layoutStartTime'", RelativeLayout.class);
    target.layoutEndTime = Utils.findRequiredViewAsType(source, R.id.layout_leave_endtime, "field 'layoutEndTime'", RelativeLayout.class);
    target.layoutLeaveTimeUnit = Utils.findRequiredViewAsType(source, R.id.layout_leave_time_unit, "field 'layoutLeaveTimeUnit'", RelativeLayout.class);
    target.layoutLeaveAuditor = Utils.findRequiredViewAsType(source, R.id.layout_leave_auditor, "field 'layoutLeaveAuditor'", RelativeLayout.class);
    // gvImage uses the app's own GridImageEditView, so the view under R.id.gridView must be that
    // class or a subclass of it.
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gvImage'", GridImageEditView.class);
    target.layoutAttachment = Utils.findRequiredViewAsType(source, R.id.layout_leave_fj, "field 'layoutAttachment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the null check reject a repeated unbind before any
    // field is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the order they were bound; afterwards these activity fields read null.
    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.tvLeaveType = null;
    target.tvLeaveTimeUnit = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvHasTime = null;
    target.tvTakeplace = null;
    target.tvLeaveFlow = null;
    target.tvLeaveAuditor = null;
    target.etLeaveTime = null;
    target.etRestTime = null;
    target.etLeaveReason = null;
    target.ivArrowOne = null;
    target.ivArrowTwo = null;
    target.ivArrowThree = null;
    target.ivArrowFour = null;
    target.ivArrowFive = null;
    target.ivArrowSix = null;
    target.layoutLeaveType = null;
    target.layoutLeaveFlow = null;
    target.layoutStartTime = null;
    target.layoutEndTime = null;
    target.layoutLeaveTimeUnit = null;
    target.layoutLeaveAuditor = null;
    target.gvImage = null;
    target.layoutAttachment = null;

    // Dropping target is what makes the next unbind call throw.
    this.target = null;
  }
}
