/*
 * Connects the out-of-school detail layout's views to fields of an OutSchoolDetailAct and later
 * releases them. The constructor looks up each view by id inside the given root view and stores it
 * on the target's fields. unbind clears those fields and the stored target, so it must come after
 * construction and can succeed only once.
 */
package com.elbevik.app.oa.module.outschool.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;

/**
 * The generic T lets the same binding serve OutSchoolDetailAct or any subclass of it.
 */
public class OutSchoolDetailAct_ViewBinding<T extends OutSchoolDetailAct> implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public OutSchoolDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is absent from source or the view has another
    // type; the quoted text names the field in that error.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_out_school_name, "field 'tvName'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_out_school_class, "field 'tvClass'", TextView.class);
    target.tvApprover = Utils.findRequiredViewAsType(source, R.id.tv_out_school_approver, "field 'tvApprover'", TextView.class);
    target.tvApproveDate = Utils.findRequiredViewAsType(source, R.id.tv_out_school_approve_date, "field 'tvApproveDate'", TextView.class);
    target.tvLeaveTime = Utils.findRequiredViewAsType(source, R.id.tv_out_school_leave_time, "field 'tvLeaveTime'", TextView.class);
    target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_out_school_begin_time, "field 'tvBeginTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_out_school_end_time, "field 'tvEndTime'", TextView.class);
    target.tvParent = Utils.findRequiredViewAsType(source, R.id.tv_out_school_parent, "field 'tvParent'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_out_school_reason, "field 'tvReason'", TextView.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tv_out_school_phone_number, "field 'tvContactNumber'", TextView.class);
    target.ibPhoneCall = Utils.findRequiredViewAsType(source, R.id.ib_out_school_phone_call, "field 'ibPhoneCall'", ImageButton.class);
    // Bound as a plain View, so no type check or cast is applied.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_out_school_date_list, "field 'listView'", CustomListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the view hierarchy.
    target.headBack = null;
    target.headTitle = null;
    target.tvName = null;
    target.tvClass = null;
    target.tvApprover = null;
    target.tvApproveDate = null;
    target.tvLeaveTime = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.tvParent = null;
    target.tvReason = null;
    target.tvContactNumber = null;
    target.ibPhoneCall = null;
    target.viewLine = null;
    target.listView = null;

    // Cleared last, so the check above rejects any repeated call.
    this.target = null;
  }
}
