/*
 * Binds six LoginAct view fields to views found by id under a source view, and nulls them on
 * unbind. findRequiredViewAsType throws if an id is absent or the view has a different class, with
 * a message naming the field. unbind works once, since it clears target, and a repeat call throws
 * IllegalStateException.
 */
package com.elbevik.app.oa.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.oa.R;

public class LoginAct_ViewBinding<T extends LoginAct> implements Unbinder {
  protected T target;

  @UiThread
  public LoginAct_ViewBinding(T target, View source) {
    // Kept so that unbind can clear the same activity's fields.
    this.target = target;

    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etUsername'", ClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", ClearEditText.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.act_login, "field 'layoutRoot'", LinearLayout.class);
    target.layoutSetting = Utils.findRequiredViewAsType(source, R.id.layout_server_setting, "field 'layoutSetting'", LinearLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_login, "field 'btnLogin'", Button.class);
    target.btnForgetPwd = Utils.findRequiredViewAsType(source, R.id.btn_forget_pwd, "field 'btnForgetPwd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a second unbind instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etUsername = null;
    target.etPassword = null;
    target.layoutRoot = null;
    target.layoutSetting = null;
    target.btnLogin = null;
    target.btnForgetPwd = null;

    this.target = null;
  }
}
