/*
 * Binds ChangePwdAct's ten views into its fields and clears them again. Each field is looked up by
 * id with Utils.findRequiredViewAsType, which fails when the view is absent or not the declared
 * type. The layout must therefore contain all ten ids with matching widget types.
 */
package com.elbevik.app.oa.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.oa.R;

public class ChangePwdAct_ViewBinding<T extends ChangePwdAct> implements Unbinder {
  protected T target;

  @UiThread
  public ChangePwdAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup reads from source, and the quoted string names the field in the failure message
    // if the view can't be bound.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.tvIntensity = Utils.findRequiredViewAsType(source, R.id.tv_intensity, "field 'tvIntensity'", TextView.class);
    target.ivRuo = Utils.findRequiredViewAsType(source, R.id.iv_pwd_ruo, "field 'ivRuo'", ImageView.class);
    target.ivZhong = Utils.findRequiredViewAsType(source, R.id.iv_pwd_zhong, "field 'ivZhong'", ImageView.class);
    target.ivQiang = Utils.findRequiredViewAsType(source, R.id.iv_pwd_qiang, "field 'ivQiang'", ImageView.class);
    target.etPwdOld = Utils.findRequiredViewAsType(source, R.id.et_pwd_old, "field 'etPwdOld'", ClearEditText.class);
    target.etPwdNew = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field 'etPwdNew'", ClearEditText.class);
    target.etPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_pwd_confirm, "field 'etPwdConfirm'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of unbind(), so a repeated call throws here instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field releases the views; after this the activity's listeners and
    // watchers must not run, since they read these fields.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.tvIntensity = null;
    target.ivRuo = null;
    target.ivZhong = null;
    target.ivQiang = null;
    target.etPwdOld = null;
    target.etPwdNew = null;
    target.etPwdConfirm = null;

    this.target = null;
  }
}
