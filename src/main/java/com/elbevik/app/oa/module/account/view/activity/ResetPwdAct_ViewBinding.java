/*
 * Binds five ResetPwdAct view fields to views found by id under a source view and clears them on
 * unbind. findRequiredViewAsType throws if an id is missing or the view has another class, naming
 * the field in its message. After one unbind, target is null, so a second call throws
 * IllegalStateException.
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

public class ResetPwdAct_ViewBinding<T extends ResetPwdAct> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPwdAct_ViewBinding(T target, View source) {
    // Kept so that unbind nulls the same activity's fields.
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPwd'", ClearEditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPwd'", ClearEditText.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind is rejected, since the bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.etNewPwd = null;
    target.etConfirmPwd = null;
    target.confirmBtn = null;

    this.target = null;
  }
}
