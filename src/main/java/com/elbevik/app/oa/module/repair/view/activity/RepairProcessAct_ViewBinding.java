/*
 * Connects each view field of a RepairProcessAct to the view with the matching id inside a root
 * view, and sets those fields back to null on unbind. The fields can be used only between
 * construction and unbind. A second unbind throws instead of passing silently.
 */
package com.elbevik.app.oa.module.repair.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.switchbutton.SwitchButton;

public class RepairProcessAct_ViewBinding<T extends RepairProcessAct> implements Unbinder {
  /**
   * Held only so unbind can reach the same activity; null after unbind.
   */
  protected T target;

  @UiThread
  public RepairProcessAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class;
    // the "field '...'" text names the field in that error.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutRepairFinish = Utils.findRequiredViewAsType(source, R.id.layout_repair_audit_finish, "field 'layoutRepairFinish'", LinearLayout.class);
    target.layoutRepairNo = Utils.findRequiredViewAsType(source, R.id.layout_repair_audit_no, "field 'layoutRepairNo'", LinearLayout.class);
    target.layoutRepairHandling = Utils.findRequiredViewAsType(source, R.id.layout_repair_audit_handling, "field 'layoutRepairHandling'", LinearLayout.class);
    target.layoutRepairMoney = Utils.findRequiredViewAsType(source, R.id.layout_repair_money, "field 'layoutRepairMoney'", RelativeLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_repair_content, "field 'etContent'", EditText.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_repair_money, "field 'etMoney'", EditText.class);
    target.ivAuditFinish = Utils.findRequiredViewAsType(source, R.id.iv_repair_audit_finish, "field 'ivAuditFinish'", ImageView.class);
    target.ivAuditNo = Utils.findRequiredViewAsType(source, R.id.iv_repair_audit_no, "field 'ivAuditNo'", ImageView.class);
    target.ivAuditHandling = Utils.findRequiredViewAsType(source, R.id.iv_repair_audit_handling, "field 'ivAuditHandling'", ImageView.class);
    // The layout must hold the app's SwitchButton here; a plain Switch would fail the type check.
    target.tbSwitch = Utils.findRequiredViewAsType(source, R.id.tb_repair_switch, "field 'tbSwitch'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once nulled, any listener still firing that reads these fields in RepairProcessAct gets
    // null.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutRepairFinish = null;
    target.layoutRepairNo = null;
    target.layoutRepairHandling = null;
    target.layoutRepairMoney = null;
    target.etContent = null;
    target.etMoney = null;
    target.ivAuditFinish = null;
    target.ivAuditNo = null;
    target.ivAuditHandling = null;
    target.tbSwitch = null;

    // Clearing target makes a repeated unbind fail through the check above.
    this.target = null;
  }
}
