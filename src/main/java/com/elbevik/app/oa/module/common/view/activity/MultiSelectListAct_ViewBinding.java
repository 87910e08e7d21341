/*
 * Finds the four view fields of MultiSelectListAct in the inflated layout by id, and nulls them in
 * unbind. Each lookup fails if the id is absent or the view has the wrong class. The field name
 * appears only in the failure message. unbind runs once; after target is cleared, a repeat call
 * throws IllegalStateException.
 */
package com.elbevik.app.oa.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class MultiSelectListAct_ViewBinding<T extends MultiSelectListAct> implements Unbinder {
  protected T target;

  @UiThread
  public MultiSelectListAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.lvMultiSelectList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvMultiSelectList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.lvMultiSelectList = null;

    this.target = null;
  }
}
