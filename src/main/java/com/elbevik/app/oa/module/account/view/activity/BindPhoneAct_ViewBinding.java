/*
 * Binds the six views of BindPhoneAct from the inflated layout into its fields and clears them
 * again. The constructor looks up each id with Utils.findRequiredViewAsType, which fails if a view
 * is missing or of another type. unbind() nulls the fields and the target, so a second unbind
 * throws IllegalStateException.
 */
package com.elbevik.app.oa.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.oa.R;

public class BindPhoneAct_ViewBinding<T extends BindPhoneAct> implements Unbinder {
  protected T target;

  @UiThread
  public BindPhoneAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.textVCode = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'textVCode'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'editPhone'", ClearEditText.class);
    target.editVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'editVerifyCode'", ClearEditText.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'saveBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind(), so unbinding twice is rejected rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.textVCode = null;
    target.editPhone = null;
    target.editVerifyCode = null;
    target.saveBtn = null;

    this.target = null;
  }
}
