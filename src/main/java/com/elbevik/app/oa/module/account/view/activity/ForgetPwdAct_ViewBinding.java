/*
 * Binds six ForgetPwdAct view fields to views looked up by id under a source view, and clears them
 * again on unbind. findRequiredViewAsType throws if an id is missing or the view has the wrong
 * type, and its message names the field. The binding can be undone only once, because a second
 * unbind finds target null and throws IllegalStateException.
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

public class ForgetPwdAct_ViewBinding<T extends ForgetPwdAct> implements Unbinder {
  protected T target;

  @UiThread
  public ForgetPwdAct_ViewBinding(T target, View source) {
    // The target is kept so that unbind can null the same fields later.
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_find_password_phone, "field 'etPhone'", ClearEditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", ClearEditText.class);
    target.tvVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_find_password_send, "field 'btnSend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the fields were already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.tvVerifyCode = null;
    target.btnSend = null;

    this.target = null;
  }
}
