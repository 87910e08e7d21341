/*
 * Connects CheckAppVersionAct's annotated fields to views under the given root through
 * ButterKnife, with all ten fields handled the same way. The constructor resolves each required id
 * and casts it to the field's widget type. unbind clears every field and the target reference. A
 * second call throws IllegalStateException, because the first call has already set the target to
 * null.
 */
package com.elbevik.app.oa.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class CheckAppVersionAct_ViewBinding<T extends CheckAppVersionAct> implements Unbinder {
  protected T target;

  @UiThread
  public CheckAppVersionAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails right away, with the field name in its message, if the id is missing from
    // the inflated layout or is the wrong type. Every field is therefore non-null once
    // construction finishes.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.downloadProgress = Utils.findRequiredViewAsType(source, R.id.rl_download_progress, "field 'downloadProgress'", RelativeLayout.class);
    target.layoutCompanyCopyright = Utils.findRequiredViewAsType(source, R.id.ll_company_description, "field 'layoutCompanyCopyright'", LinearLayout.class);
    target.tvDownloadTip = Utils.findRequiredViewAsType(source, R.id.tv_download_tip, "field 'tvDownloadTip'", TextView.class);
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_setting_copyright, "field 'tvCopyright'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_fj_icon, "field 'ivIcon'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.btnStartDownload = Utils.findRequiredViewAsType(source, R.id.btn_start_download, "field 'btnStartDownload'", Button.class);
    target.btnCancelDownload = Utils.findRequiredViewAsType(source, R.id.btn_cancel_download, "field 'btnCancelDownload'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading the target into a local first lets the null check and the field clearing act on the
    // same reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.downloadProgress = null;
    target.layoutCompanyCopyright = null;
    target.tvDownloadTip = null;
    target.tvCopyright = null;
    target.ivIcon = null;
    target.mProgressBar = null;
    target.btnStartDownload = null;
    target.btnCancelDownload = null;

    // Clearing the target marks this binding as used, which is what makes a repeated unbind throw.
    this.target = null;
  }
}
