/*
 * Connects NoticeDetailAct's view fields to the views in an inflated layout and later clears them.
 * The constructor looks up each view by its ID in source and stores it on the target, typed
 * wherever the field needs a subtype. unbind nulls the same fields and drops the target, after
 * which a second unbind throws.
 */
package com.elbevik.app.oa.module.notice.view.activity;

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

public class NoticeDetailAct_ViewBinding<T extends NoticeDetailAct> implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  protected T target;

  @UiThread
  public NoticeDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source or the view is not of the given class,
    // and the quoted field name appears in that error. Fields are written directly, so they must
    // not be private in NoticeDetailAct.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_notice_subject, "field 'tvSubject'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvContent'", TextView.class);
    target.layoutFile = Utils.findRequiredViewAsType(source, R.id.layout_file, "field 'layoutFile'", LinearLayout.class);
    // gvLine and lvLine are plain View fields, so no type check is needed.
    target.gvLine = Utils.findRequiredView(source, R.id.gv_line, "field 'gvLine'");
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gv_notice_image, "field 'gridview'", CustomGridView.class);
    target.lvLine = Utils.findRequiredView(source, R.id.lv_line, "field 'lvLine'");
    target.listview = Utils.findRequiredViewAsType(source, R.id.lv_notice_file, "field 'listview'", CustomListView.class);
    target.tvGwmx = Utils.findRequiredViewAsType(source, R.id.tv_gwmx, "field 'tvGwmx'", TextView.class);
    target.tvSendDept = Utils.findRequiredViewAsType(source, R.id.tv_notice_dept, "field 'tvSendDept'", TextView.class);
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_notice_sender, "field 'tvSender'", TextView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_start_time, "field 'tvSendTime'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_notice_end_time, "field 'tvDeadline'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Prevents unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.tvSubject = null;
    target.tvContent = null;
    target.layoutFile = null;
    target.gvLine = null;
    target.gridview = null;
    target.lvLine = null;
    target.listview = null;
    target.tvGwmx = null;
    target.tvSendDept = null;
    target.tvSender = null;
    target.tvSendTime = null;
    target.tvDeadline = null;

    // Marks this binder as spent, so a later unbind fails the check above.
    this.target = null;
  }
}
