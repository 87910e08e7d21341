/*
 * Connects the fields of a MessageDetailAct to views in its inflated layout, and later disconnects
 * them. The constructor looks up each view by resource id under the given root and writes it
 * straight into the activity's fields, so those fields must not be private. unbind nulls the same
 * fields. Construction must come before any use of those fields. unbind may run only once per
 * binding, because a second call finds target already cleared and throws.
 */
package com.elbevik.app.oa.module.message.view.activity;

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

/**
 * Generic over T, so a subclass of MessageDetailAct can be bound by this same code. target keeps
 * the activity reachable only until unbind.
 */
public class MessageDetailAct_ViewBinding<T extends MessageDetailAct> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread. Each findRequiredViewAsType call searches source for the id. It
   * throws IllegalStateException naming the field, for example "field 'headBack'", when the view
   * is absent or has another type. A layout missing any of these ids stops construction at that
   * line, with the earlier fields already set.
   */
  @UiThread
  public MessageDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_msg_subject, "field 'tvSubject'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_content, "field 'tvContent'", TextView.class);
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_msg_sender, "field 'tvSender'", TextView.class);
    target.tvReciever = Utils.findRequiredViewAsType(source, R.id.tv_msg_reciever, "field 'tvReciever'", TextView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_send_time, "field 'tvSendTime'", TextView.class);
    target.tvHideDetail = Utils.findRequiredViewAsType(source, R.id.tv_msg_hide_detail, "field 'tvHideDetail'", TextView.class);
    target.tvNextSubject = Utils.findRequiredViewAsType(source, R.id.tv_msg_next, "field 'tvNextSubject'", TextView.class);
    target.tvOriginalSender = Utils.findRequiredViewAsType(source, R.id.tv_msg_original_sender, "field 'tvOriginalSender'", TextView.class);
    target.tvOriginalSendTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_original_send_time, "field 'tvOriginalSendTime'", TextView.class);
    target.tvOriginalSubject = Utils.findRequiredViewAsType(source, R.id.tv_msg_original_subject, "field 'tvOriginalSubject'", TextView.class);
    target.tvOriginalContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_original_content, "field 'tvOriginalContent'", TextView.class);
    target.tvOriginalReceiver = Utils.findRequiredViewAsType(source, R.id.tv_msg_original_receiver, "field 'tvOriginalReceiver'", TextView.class);
    // These two are bound as plain View, so no type check applies and any kind of view under
    // lv_line or line_have_lvgv fits the field.
    target.lvLine = Utils.findRequiredView(source, R.id.lv_line, "field 'lvLine'");
    target.lvAndGvLine = Utils.findRequiredView(source, R.id.line_have_lvgv, "field 'lvAndGvLine'");
    // listview and gridview need the project's CustomListView and CustomGridView, or subclasses of
    // them, at these ids; any other widget class fails the cast.
    target.listview = Utils.findRequiredViewAsType(source, R.id.lv_message_attachment, "field 'listview'", CustomListView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridview'", CustomGridView.class);
    target.layoutFile = Utils.findRequiredViewAsType(source, R.id.layout_msg_file, "field 'layoutFile'", LinearLayout.class);
    target.layoutInformation = Utils.findRequiredViewAsType(source, R.id.layout_msg_information, "field 'layoutInformation'", LinearLayout.class);
    target.layoutOriginalMessage = Utils.findRequiredViewAsType(source, R.id.layout_original_message, "field 'layoutOriginalMessage'", LinearLayout.class);
    target.layoutDetailPre = Utils.findRequiredViewAsType(source, R.id.layout_msg_pre, "field 'layoutDetailPre'", LinearLayout.class);
    target.layoutDetailNext = Utils.findRequiredViewAsType(source, R.id.layout_msg_next, "field 'layoutDetailNext'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails fast here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.tvSubject = null;
    target.tvContent = null;
    target.tvSender = null;
    target.tvReciever = null;
    target.tvSendTime = null;
    target.tvHideDetail = null;
    target.tvNextSubject = null;
    target.tvOriginalSender = null;
    target.tvOriginalSendTime = null;
    target.tvOriginalSubject = null;
    target.tvOriginalContent = null;
    target.tvOriginalReceiver = null;
    target.lvLine = null;
    target.lvAndGvLine = null;
    target.listview = null;
    target.gridview = null;
    target.layoutFile = null;
    target.layoutInformation = null;
    target.layoutOriginalMessage = null;
    target.layoutDetailPre = null;
    target.layoutDetailNext = null;

    // Clearing target drops this binding's own reference to the activity and arms the check above
    // for any later call.
    this.target = null;
  }
}
