/*
 * Looks up the four header views of NoticeAct in a source view and stores them in the target's
 * fields; unbind clears those fields again.
 */
package com.elbevik.app.oa.module.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class NoticeAct_ViewBinding<T extends NoticeAct> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, naming the
    // quoted field in the error.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.layoutRedAudit = Utils.findRequiredViewAsType(source, R.id.layout_count_center, "field 'layoutRedAudit'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.layoutRedAudit = null;

    this.target = null;
  }
}
