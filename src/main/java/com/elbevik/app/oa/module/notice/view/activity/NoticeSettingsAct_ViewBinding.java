/*
 * Connects NoticeSettingsAct's header, two toggles and text box to their views by ID and clears
 * them on unbind. A lookup throws if a view is missing or of the wrong type, and a second unbind
 * throws because target is already null.
 */
package com.elbevik.app.oa.module.notice.view.activity;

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

public class NoticeSettingsAct_ViewBinding<T extends NoticeSettingsAct> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeSettingsAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // The header's right button is stored as headFinish, which the activity uses as Save.
    target.headFinish = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headFinish'", Button.class);
    target.smsSwitch = Utils.findRequiredViewAsType(source, R.id.tb_sms_switch, "field 'smsSwitch'", ToggleButton.class);
    target.msgSwitch = Utils.findRequiredViewAsType(source, R.id.tb_msg_switch, "field 'msgSwitch'", ToggleButton.class);
    target.etSmsContent = Utils.findRequiredViewAsType(source, R.id.et_sms_content, "field 'etSmsContent'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.headFinish = null;
    target.smsSwitch = null;
    target.msgSwitch = null;
    target.etSmsContent = null;

    // Clearing target makes any later unbind fail the null check above.
    this.target = null;
  }
}
