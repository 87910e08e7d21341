/*
 * Binds the views of NoticeAuditFlowAct by id through ButterKnife's helper and releases them on
 * unbind. The activity's popup views are inflated by hand there and are not bound here.
 */
package com.elbevik.app.oa.module.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;

public class NoticeAuditFlowAct_ViewBinding<T extends NoticeAuditFlowAct> implements Unbinder {
  /**
   * Holds the bound activity until unbind resets it to null.
   */
  protected T target;

  /**
   * Fills every annotated field from the inflated source. A missing id or a wrong view type fails
   * with the field name given in the message.
   */
  @UiThread
  public NoticeAuditFlowAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutExpandDetail = Utils.findRequiredViewAsType(source, R.id.rl_notice_detail_control, "field 'layoutExpandDetail'", RelativeLayout.class);
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_notice_sender, "field 'tvSender'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_end_time, "field 'tvEndTime'", TextView.class);
    target.tvDetailControl = Utils.findRequiredViewAsType(source, R.id.tv_notice_detail, "field 'tvDetailControl'", TextView.class);
    target.tvExpandDetial = Utils.findRequiredViewAsType(source, R.id.tv_notice_expand_detail, "field 'tvExpandDetial'", TextView.class);
    // The step list is looked up as the app's CustomListView, the type the field declares.
    target.lvNp = Utils.findRequiredViewAsType(source, R.id.lv_notice_process, "field 'lvNp'", CustomListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field means the activity no longer holds its views after unbind.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutExpandDetail = null;
    target.tvSender = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvDetailControl = null;
    target.tvExpandDetial = null;
    target.lvNp = null;

    this.target = null;
  }
}
