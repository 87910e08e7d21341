/*
 * Binds the views of NoticeAuditAct by id through ButterKnife's helper and clears them again on
 * unbind. The constructor fills each annotated field of the activity from the inflated source
 * view. unbind sets those same fields back to null and forgets the target.
 */
package com.elbevik.app.oa.module.notice.view.activity;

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

public class NoticeAuditAct_ViewBinding<T extends NoticeAuditAct> implements Unbinder {
  /**
   * Non-null while bound; unbind resets it to null, which marks the binding as released.
   */
  protected T target;

  /**
   * Each lookup finds the view by id and casts it to the field's type. It fails, naming the quoted
   * field, when the view is absent or of another type.
   */
  @UiThread
  public NoticeAuditAct_ViewBinding(T target, View source) {
    this.target = target;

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
    target.layoutNextAuditor = Utils.findRequiredViewAsType(source, R.id.layout_audit_next_auditor, "field 'layoutNextAuditor'", LinearLayout.class);
    target.tvAuditor = Utils.findRequiredViewAsType(source, R.id.tv_audit_next_user, "field 'tvAuditor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the activity no longer holds its views after unbind.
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
    target.layoutNextAuditor = null;
    target.tvAuditor = null;

    this.target = null;
  }
}
