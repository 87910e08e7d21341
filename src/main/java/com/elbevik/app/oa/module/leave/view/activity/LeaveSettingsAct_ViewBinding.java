/*
 * Connects LeaveSettingsAct's annotated fields to the views of its layout by resource id: the two
 * switches, the text field and the header views. A view that is missing or of another type makes
 * it throw an exception naming the field. unbind releases those references and the target, so the
 * activity's views are no longer held after teardown.
 */
package com.elbevik.app.oa.module.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class LeaveSettingsAct_ViewBinding<T extends LeaveSettingsAct> implements Unbinder {
  protected T target;

  @UiThread
  public LeaveSettingsAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headFinish = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headFinish'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.smsSwitch = Utils.findRequiredViewAsType(source, R.id.tb_sms_switch, "field 'smsSwitch'", ToggleButton.class);
    target.msgSwitch = Utils.findRequiredViewAsType(source, R.id.tb_msg_switch, "field 'msgSwitch'", ToggleButton.class);
    target.etSmsContent = Utils.findRequiredViewAsType(source, R.id.et_sms_content, "field 'etSmsContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headFinish = null;
    target.headTitle = null;
    target.smsSwitch = null;
    target.msgSwitch = null;
    target.etSmsContent = null;

    this.target = null;
  }
}
