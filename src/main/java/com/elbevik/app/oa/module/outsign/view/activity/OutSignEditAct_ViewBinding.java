/*
 * Finds each view of the out-sign edit screen by resource id inside the given root view and stores
 * it in the matching field of the target activity, and unbind later clears those same fields. The
 * constructor runs on the UI thread once the layout is inflated. unbind works only once, because
 * it nulls target and a second call then throws.
 */
package com.elbevik.app.oa.module.outsign.view.activity;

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
import com.elbevik.app.oa.common.widget.GridImageEditView;

public class OutSignEditAct_ViewBinding<T extends OutSignEditAct> implements Unbinder {
  /**
   * The activity whose fields are filled in; it is null after unbind, and that is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public OutSignEditAct_ViewBinding(T target, View source) {
    // The target is stored before any lookup so that unbind can reach the same activity later.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field name goes into that error message. Every line below has
    // the same rule, so renaming a field or a layout id must be matched here.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutAddReciever = Utils.findRequiredViewAsType(source, R.id.layout_message_add_receiver, "field 'layoutAddReciever'", RelativeLayout.class);
    target.layoutAttachment = Utils.findRequiredViewAsType(source, R.id.layout_message_only_attachment, "field 'layoutAttachment'", LinearLayout.class);
    target.tvReceivers = Utils.findRequiredViewAsType(source, R.id.tv_message_receiver, "field 'tvReceivers'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_message_subject, "field 'tvSubject'", TextView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_attachment_filename, "field 'tvFileName'", TextView.class);
    target.etSubject = Utils.findRequiredViewAsType(source, R.id.et_message_subject, "field 'etSubject'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_message_body, "field 'etContent'", EditText.class);
    target.ivAttachmentIcon = Utils.findRequiredViewAsType(source, R.id.iv_attachment_icon, "field 'ivAttachmentIcon'", ImageView.class);
    target.ibAddReciever = Utils.findRequiredViewAsType(source, R.id.ib_message_add_receiver, "field 'ibAddReciever'", ImageButton.class);
    target.ibAttendanceSignLbs = Utils.findRequiredViewAsType(source, R.id.ib_attendance_sign_lbs, "field 'ibAttendanceSignLbs'", ImageButton.class);
    // The grid is bound from the id gridView as a GridImageEditView, so the layout must declare
    // that exact class under that id or the type check fails.
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gvImage'", GridImageEditView.class);
    target.layoutAttendancSignTime = Utils.findRequiredViewAsType(source, R.id.layout_attendance_sign_time, "field 'layoutAttendancSignTime'", LinearLayout.class);
    target.layoutAttendancSignAddr = Utils.findRequiredViewAsType(source, R.id.layout_attendance_sign_addr, "field 'layoutAttendancSignAddr'", RelativeLayout.class);
    target.tvAttendanceSignTime = Utils.findRequiredViewAsType(source, R.id.tv_attendance_sign_time, "field 'tvAttendanceSignTime'", TextView.class);
    target.tvAttendanceSignAddr = Utils.findRequiredViewAsType(source, R.id.tv_attendance_sign_addr, "field 'tvAttendanceSignAddr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here instead of nulling fields on a target that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the activity's references to views that belong to a layout
    // being torn down.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutAddReciever = null;
    target.layoutAttachment = null;
    target.tvReceivers = null;
    target.tvSubject = null;
    target.tvFileName = null;
    target.etSubject = null;
    target.etContent = null;
    target.ivAttachmentIcon = null;
    target.ibAddReciever = null;
    target.ibAttendanceSignLbs = null;
    target.gvImage = null;
    target.layoutAttendancSignTime = null;
    target.layoutAttendancSignAddr = null;
    target.tvAttendanceSignTime = null;
    target.tvAttendanceSignAddr = null;

    // Clearing target last marks the binding as spent for the guard above.
    this.target = null;
  }
}
