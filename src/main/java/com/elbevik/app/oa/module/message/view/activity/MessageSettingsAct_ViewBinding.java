/*
 * Connects the seven view fields of MessageSettingsAct to its layout by resource id and nulls them
 * on unbind. The activity's initView, initEvent and processLogic dereference these fields, so this
 * binding must exist before any of them runs.
 */
package com.elbevik.app.oa.module.message.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class MessageSettingsAct_ViewBinding<T extends MessageSettingsAct> implements Unbinder {
  protected T target;

  @UiThread
  public MessageSettingsAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headFinish = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headFinish'", Button.class);
    // vDivider is fetched as a plain View with no type check. Every other lookup also checks the
    // type, and a missing id or wrong type throws IllegalStateException naming the field.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.layoutMsgTip = Utils.findRequiredViewAsType(source, R.id.layout_msg_tip, "field 'layoutMsgTip'", RelativeLayout.class);
    target.smsSwitch = Utils.findRequiredViewAsType(source, R.id.tb_sms_switch, "field 'smsSwitch'", ToggleButton.class);
    target.etSmsContent = Utils.findRequiredViewAsType(source, R.id.et_sms_content, "field 'etSmsContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.headFinish = null;
    target.vDivider = null;
    target.layoutMsgTip = null;
    target.smsSwitch = null;
    target.etSmsContent = null;

    // Dropping target stops this binding from keeping the activity alive and makes any later
    // unbind throw.
    this.target = null;
  }
}
