/*
 * Connects RepairEditAct's view fields to the layout: the constructor looks up each view by id
 * under the given root and stores it in the matching field, and unbind clears them all.
 * Utils.findRequiredViewAsType fails with an error naming the field if a view is missing or has
 * another type. The lookups here must match the @BindView fields in the activity, and assigning to
 * them directly requires those fields to be non-private.
 */
package com.elbevik.app.oa.module.repair.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.GridImageEditView;

public class RepairEditAct_ViewBinding<T extends RepairEditAct> implements Unbinder {
  /**
   * The bound activity, set to null by unbind to mark the bindings as cleared.
   */
  protected T target;

  @UiThread
  public RepairEditAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses the same id as the matching @BindView in the activity; the string names the
    // field in the error raised when the view is absent or of the wrong type.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutChooseReason = Utils.findRequiredViewAsType(source, R.id.layout_repair_choose_reason, "field 'layoutChooseReason'", RelativeLayout.class);
    target.layoutChooseAddress = Utils.findRequiredViewAsType(source, R.id.layout_repair_choose_address, "field 'layoutChooseAddress'", RelativeLayout.class);
    target.layoutChooseAuditor = Utils.findRequiredViewAsType(source, R.id.layout_repair_choose_auditor, "field 'layoutChooseAuditor'", RelativeLayout.class);
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gvImage'", GridImageEditView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_repair_address, "field 'tvAddress'", TextView.class);
    target.tvRepairReason = Utils.findRequiredViewAsType(source, R.id.tv_repair_reason, "field 'tvRepairReason'", TextView.class);
    target.tvAuditor = Utils.findRequiredViewAsType(source, R.id.tv_repair_auditor, "field 'tvAuditor'", TextView.class);
    target.etAddUser = Utils.findRequiredViewAsType(source, R.id.et_repair_username, "field 'etAddUser'", EditText.class);
    target.etRepairObject = Utils.findRequiredViewAsType(source, R.id.et_repair_object, "field 'etRepairObject'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_repair_content, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping each view reference means the activity no longer holds its views after unbinding.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutChooseReason = null;
    target.layoutChooseAddress = null;
    target.layoutChooseAuditor = null;
    target.gvImage = null;
    target.tvAddress = null;
    target.tvRepairReason = null;
    target.tvAuditor = null;
    target.etAddUser = null;
    target.etRepairObject = null;
    target.etContent = null;

    this.target = null;
  }
}
