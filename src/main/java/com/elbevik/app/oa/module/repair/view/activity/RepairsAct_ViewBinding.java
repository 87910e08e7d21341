/*
 * Butter Knife binding for RepairsAct: the constructor looks up the five @BindView ids in the
 * source view and assigns them to the activity's fields. unbind sets those fields back to null.
 * findRequiredViewAsType throws when a view is missing or has the wrong type. unbind may run only
 * once, since a second call finds target null and throws IllegalStateException.
 */
package com.elbevik.app.oa.module.repair.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class RepairsAct_ViewBinding<T extends RepairsAct> implements Unbinder {
  protected T target;

  @UiThread
  public RepairsAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
    target.layoutRed = Utils.findRequiredViewAsType(source, R.id.layout_red_dot, "field 'layoutRed'", LinearLayout.class);
    target.layoutCenterCount = Utils.findRequiredViewAsType(source, R.id.layout_count_center, "field 'layoutCenterCount'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutRed = null;
    target.layoutCenterCount = null;

    this.target = null;
  }
}
