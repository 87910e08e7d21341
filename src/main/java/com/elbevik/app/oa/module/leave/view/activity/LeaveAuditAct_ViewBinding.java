/*
 * Connects the leave audit screen's header controls, comment box, the three audit-choice icons
 * with their layouts, and the next-auditor row to fields of a LeaveAuditAct, then releases them
 * again. The constructor looks up each view by id inside the given source view and stores it on
 * the target. unbind sets every one of those fields back to null and drops the target reference,
 * so it must run once, after construction, and a second call fails.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class LeaveAuditAct_ViewBinding<T extends LeaveAuditAct> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind reads a null here as proof that the
   * bindings were already cleared.
   */
  protected T target;

  @UiThread
  public LeaveAuditAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is absent from source or the
    // view is not of the given class, so the layout must contain all thirteen views with these
    // types.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_audit_content, "field 'etContent'", EditText.class);
    target.ivAuditYes = Utils.findRequiredViewAsType(source, R.id.iv_audit_yes, "field 'ivAuditYes'", ImageView.class);
    target.ivAuditNo = Utils.findRequiredViewAsType(source, R.id.iv_audit_no, "field 'ivAuditNo'", ImageView.class);
    target.ivAuditBack = Utils.findRequiredViewAsType(source, R.id.iv_audit_back, "field 'ivAuditBack'", ImageView.class);
    target.layoutAuditYes = Utils.findRequiredViewAsType(source, R.id.layout_audit_yes, "field 'layoutAuditYes'", LinearLayout.class);
    target.layoutAuditNo = Utils.findRequiredViewAsType(source, R.id.layout_audit_no, "field 'layoutAuditNo'", LinearLayout.class);
    target.layoutAuditBack = Utils.findRequiredViewAsType(source, R.id.layout_audit_back, "field 'layoutAuditBack'", LinearLayout.class);
    target.layoutAuditNext = Utils.findRequiredViewAsType(source, R.id.layout_audit_next_auditor, "field 'layoutAuditNext'", LinearLayout.class);
    target.layoutAuditNextUser = Utils.findRequiredViewAsType(source, R.id.layout_audit_next_user, "field 'layoutAuditNextUser'", LinearLayout.class);
    target.tvNextAuditor = Utils.findRequiredViewAsType(source, R.id.tv_audit_next_user, "field 'tvNextAuditor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws instead of quietly nulling fields on an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.etContent = null;
    target.ivAuditYes = null;
    target.ivAuditNo = null;
    target.ivAuditBack = null;
    target.layoutAuditYes = null;
    target.layoutAuditNo = null;
    target.layoutAuditBack = null;
    target.layoutAuditNext = null;
    target.layoutAuditNextUser = null;
    target.tvNextAuditor = null;

    // Cleared last, after the fields, so the activity is no longer referenced and any later unbind
    // hits the check above.
    this.target = null;
  }
}
