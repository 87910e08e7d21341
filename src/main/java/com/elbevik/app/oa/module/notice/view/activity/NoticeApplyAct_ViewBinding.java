/*
 * Binding class for NoticeApplyAct. The constructor looks up the view for each @BindView field by
 * id in source and assigns it to the target activity, and unbind clears those fields again.
 * Utils.findRequiredViewAsType throws an exception naming the field when a view is missing or has
 * another type, so the layout and the field types must match. The constructor must run before the
 * activity touches its views, and unbind may run only once.
 */
package com.elbevik.app.oa.module.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class NoticeApplyAct_ViewBinding<T extends NoticeApplyAct> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public NoticeApplyAct_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is absent or the view
    // has a different class.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutAddReciever = Utils.findRequiredViewAsType(source, R.id.layout_notice_add_receiver, "field 'layoutAddReciever'", RelativeLayout.class);
    target.tvReceivers = Utils.findRequiredViewAsType(source, R.id.tv_notice_receiver, "field 'tvReceivers'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_notice_deadline, "field 'tvDeadline'", TextView.class);
    target.tvAuditor = Utils.findRequiredViewAsType(source, R.id.tv_notice_auditor, "field 'tvAuditor'", TextView.class);
    target.etSubject = Utils.findRequiredViewAsType(source, R.id.et_notice_subject, "field 'etSubject'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_notice_content, "field 'etContent'", EditText.class);
    target.ibAddReciever = Utils.findRequiredViewAsType(source, R.id.ib_notice_add_receiver, "field 'ibAddReciever'", ImageButton.class);
    target.layoutDeadline = Utils.findRequiredViewAsType(source, R.id.layout_notice_deadline, "field 'layoutDeadline'", LinearLayout.class);
    target.layoutAuditor = Utils.findRequiredViewAsType(source, R.id.layout_notice_auditor, "field 'layoutAuditor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's view references so they are not used after
    // unbinding.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutAddReciever = null;
    target.tvReceivers = null;
    target.tvDeadline = null;
    target.tvAuditor = null;
    target.etSubject = null;
    target.etContent = null;
    target.ibAddReciever = null;
    target.layoutDeadline = null;
    target.layoutAuditor = null;

    this.target = null;
  }
}
