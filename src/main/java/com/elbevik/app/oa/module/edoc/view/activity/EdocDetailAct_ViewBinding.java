/*
 * Looks up EdocDetailAct's thirteen bound views in the given source view and stores them in the
 * activity's fields: header buttons and title, the text fields for subject, content, department,
 * sender and time, the attachment layout, list and grid, and two divider views. The typed lookup
 * fails if a view is missing or has another type. unbind sets each field and the target to null,
 * and may only be called once.
 */
package com.elbevik.app.oa.module.edoc.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;

public class EdocDetailAct_ViewBinding<T extends EdocDetailAct> implements Unbinder {
  protected T target;

  /**
   * Each field must be assigned before EdocDetailAct's initView uses it, since the views are used
   * there without null checks.
   */
  @UiThread
  public EdocDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_msg_subject, "field 'tvSubject'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_content, "field 'tvContent'", TextView.class);
    target.tvSendDept = Utils.findRequiredViewAsType(source, R.id.tv_msg_send_dept, "field 'tvSendDept'", TextView.class);
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_msg_sender, "field 'tvSender'", TextView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_send_time, "field 'tvSendTime'", TextView.class);
    target.layoutAttachment = Utils.findRequiredViewAsType(source, R.id.layout_edoc_attachment, "field 'layoutAttachment'", LinearLayout.class);
    target.lvAttachment = Utils.findRequiredViewAsType(source, R.id.lv_edoc_attachment, "field 'lvAttachment'", CustomListView.class);
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gv_edoc_image, "field 'gvImage'", CustomGridView.class);
    // The divider views are stored as plain View, so no type cast is needed for them.
    target.gvLine = Utils.findRequiredView(source, R.id.gv_line, "field 'gvLine'");
    target.lvLine = Utils.findRequiredView(source, R.id.lv_line, "field 'lvLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.tvSubject = null;
    target.tvContent = null;
    target.tvSendDept = null;
    target.tvSender = null;
    target.tvSendTime = null;
    target.layoutAttachment = null;
    target.lvAttachment = null;
    target.gvImage = null;
    target.gvLine = null;
    target.lvLine = null;

    // Dropping the target reference is what makes a later unbind call fail.
    this.target = null;
  }
}
