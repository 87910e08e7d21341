/*
 * Binds the select-class screen's header buttons and title, the expandable class list, the
 * empty-state layout and the container for the user's own class card, then releases them on
 * unbind. It must be built on the UI thread, and an override of unbind must call super.
 */
package com.elbevik.app.oa.module.appraisal.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class AppraisalResultQuerySelectClassAct_ViewBinding<T extends AppraisalResultQuerySelectClassAct> implements Unbinder {
  protected T target;

  @UiThread
  public AppraisalResultQuerySelectClassAct_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws during construction, so the layout must
    // provide all six ids.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.layoutMyClass = Utils.findRequiredViewAsType(source, R.id.layout_appraisal_my_class, "field 'layoutMyClass'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields lets the layout's views be collected; the activity must not touch them
    // after unbind.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.expandableListView = null;
    target.emptyLayout = null;
    target.layoutMyClass = null;

    // A cleared target makes a second unbind throw.
    this.target = null;
  }
}
