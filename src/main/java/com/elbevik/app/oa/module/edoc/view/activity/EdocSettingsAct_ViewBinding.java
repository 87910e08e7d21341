/*
 * Connects EdocSettingsAct's view fields to views in an inflated layout. The constructor looks up
 * each id in source and casts it to the field's type. unbind clears those fields and the target
 * reference, so a binding can be released once only.
 */
package com.elbevik.app.oa.module.edoc.view.activity;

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

public class EdocSettingsAct_ViewBinding<T extends EdocSettingsAct> implements Unbinder {
  /**
   * The activity stays referenced until unbind, which sets this to null.
   */
  protected T target;

  @UiThread
  public EdocSettingsAct_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups report a missing id or wrong view type at bind time, instead of leaving a
    // null field for later code to hit. The quoted name identifies the field in that error.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headFinish = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headFinish'", Button.class);
    target.smsSwitch = Utils.findRequiredViewAsType(source, R.id.tb_sms_switch, "field 'smsSwitch'", ToggleButton.class);
    target.msgSwitch = Utils.findRequiredViewAsType(source, R.id.tb_msg_switch, "field 'msgSwitch'", ToggleButton.class);
    target.etSmsContent = Utils.findRequiredViewAsType(source, R.id.et_sms_content, "field 'etSmsContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.headFinish = null;
    target.smsSwitch = null;
    target.msgSwitch = null;
    target.etSmsContent = null;

    // Clearing target both releases the activity and marks this binding as cleared for the check
    // above.
    this.target = null;
  }
}
