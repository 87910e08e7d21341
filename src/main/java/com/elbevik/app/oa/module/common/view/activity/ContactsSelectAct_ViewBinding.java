/*
 * Binds ContactsSelectAct's back button, title, right-hand header button, expandable tree and
 * search field from the given root view into the activity's fields; unbind sets all five back to
 * null and forgets the target.
 */
package com.elbevik.app.oa.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class ContactsSelectAct_ViewBinding<T extends ContactsSelectAct> implements Unbinder {
  protected T target;

  @UiThread
  public ContactsSelectAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup stops with an error naming the field if the id is absent or belongs to another
    // view type.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.mTree = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'mTree'", ExpandableListView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since after the first one the target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.mTree = null;
    target.etSearch = null;

    this.target = null;
  }
}
