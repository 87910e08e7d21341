/*
 * Connects thirteen fields of a MessageEditAct to views in its layout and nulls them again on
 * unbind. It follows the same cycle as the other bindings here: construct once on the UI thread
 * after the layout exists, then call unbind at most once.
 */
package com.elbevik.app.oa.module.message.view.activity;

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

public class MessageEditAct_ViewBinding<T extends MessageEditAct> implements Unbinder {
  protected T target;

  /**
   * Every lookup is by id under source. Each throws IllegalStateException naming the field when
   * the id is absent or the view is not of the requested type.
   */
  @UiThread
  public MessageEditAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // The receiver row is bound as RelativeLayout and the attachment row as LinearLayout, so
    // changing either container type in the layout breaks these casts.
    target.layoutAddReciever = Utils.findRequiredViewAsType(source, R.id.layout_message_add_receiver, "field 'layoutAddReciever'", RelativeLayout.class);
    target.layoutAttachment = Utils.findRequiredViewAsType(source, R.id.layout_message_only_attachment, "field 'layoutAttachment'", LinearLayout.class);
    target.tvReceivers = Utils.findRequiredViewAsType(source, R.id.tv_message_receiver, "field 'tvReceivers'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_message_subject, "field 'tvSubject'", TextView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_attachment_filename, "field 'tvFileName'", TextView.class);
    target.etSubject = Utils.findRequiredViewAsType(source, R.id.et_message_subject, "field 'etSubject'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_message_body, "field 'etContent'", EditText.class);
    target.ivAttachmentIcon = Utils.findRequiredViewAsType(source, R.id.iv_attachment_icon, "field 'ivAttachmentIcon'", ImageView.class);
    target.ibAddReciever = Utils.findRequiredViewAsType(source, R.id.ib_message_add_receiver, "field 'ibAddReciever'", ImageButton.class);
    // R.id.gridView is also the id the detail binding reads as a CustomGridView. Here the view
    // under it must be a GridImageEditView, and each binding searches only the source view it is
    // given.
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gvImage'", GridImageEditView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws once the bindings are cleared, so a repeated unbind is caught rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.gvImage = null;

    // Releases the activity so this binding no longer keeps it alive.
    this.target = null;
  }
}
