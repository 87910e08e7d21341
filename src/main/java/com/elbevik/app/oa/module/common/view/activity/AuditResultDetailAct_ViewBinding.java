/*
 * Connects AuditResultDetailAct's annotated fields to views in the given root through ButterKnife.
 * The constructor looks up each required id and assigns it to the target. unbind nulls those
 * fields so the activity no longer holds views, and it may be called only once per binding.
 */
package com.elbevik.app.oa.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class AuditResultDetailAct_ViewBinding<T extends AuditResultDetailAct> implements Unbinder {
  protected T target;

  @UiThread
  public AuditResultDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if an id is missing from the
    // layout or has the wrong view type.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvAuditer = Utils.findRequiredViewAsType(source, R.id.tv_notice_name, "field 'tvAuditer'", TextView.class);
    target.tvAuditResult = Utils.findRequiredViewAsType(source, R.id.tv_notice_audit_result, "field 'tvAuditResult'", TextView.class);
    target.tvAuditSuggestion = Utils.findRequiredViewAsType(source, R.id.tv_notice_suggestion, "field 'tvAuditSuggestion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.tvAuditer = null;
    target.tvAuditResult = null;
    target.tvAuditSuggestion = null;

    this.target = null;
  }
}
