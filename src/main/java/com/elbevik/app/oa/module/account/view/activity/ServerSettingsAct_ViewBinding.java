/*
 * Binds the views of ServerSettingsAct with ButterKnife. The constructor looks up each id in
 * source and assigns the view to the matching field of target, failing if a view is missing or has
 * the wrong type. unbind sets those fields and the stored target to null, so it may be called only
 * once.
 */
package com.elbevik.app.oa.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.switchbutton.SwitchButton;

public class ServerSettingsAct_ViewBinding<T extends ServerSettingsAct> implements Unbinder {
  protected T target;

  @UiThread
  public ServerSettingsAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses findRequiredViewAsType, which throws with the quoted field name when the id
    // is absent or the view cannot be cast to the given class.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headFinish = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headFinish'", Button.class);
    target.slipSwitch = Utils.findRequiredViewAsType(source, R.id.slip_server_switch, "field 'slipSwitch'", SwitchButton.class);
    target.pbSearch = Utils.findRequiredViewAsType(source, R.id.pb_search, "field 'pbSearch'", ProgressBar.class);
    target.lvServers = Utils.findRequiredViewAsType(source, R.id.lv_server, "field 'lvServers'", RecyclerView.class);
    target.layoutChecked = Utils.findRequiredViewAsType(source, R.id.lyaout_checked_school, "field 'layoutChecked'", LinearLayout.class);
    target.rbChecked = Utils.findRequiredViewAsType(source, R.id.rb_server_school, "field 'rbChecked'", RadioButton.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails with an exception instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.headFinish = null;
    target.slipSwitch = null;
    target.pbSearch = null;
    target.lvServers = null;
    target.layoutChecked = null;
    target.rbChecked = null;
    target.emptyLayout = null;

    // Dropping the target reference lets the activity be garbage collected and marks these
    // bindings as cleared.
    this.target = null;
  }
}
