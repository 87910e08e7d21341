/*
 * Connects AppraisalSelectClassAct's four bound view fields to views found by id in a source view,
 * and clears them again on unbind. findRequiredViewAsType fails at bind time if a view is missing
 * or has the wrong type. The field-name text passed with each lookup identifies the field in that
 * error.
 */
package com.elbevik.app.oa.module.appraisal.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class AppraisalSelectClassAct_ViewBinding<T extends AppraisalSelectClassAct> implements Unbinder {
  protected T target;

  @UiThread
  public AppraisalSelectClassAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.expandableListView = null;
    target.emptyLayout = null;

    // Dropping the target last releases the activity, and it is what makes a repeated unbind
    // detectable.
    this.target = null;
  }
}
