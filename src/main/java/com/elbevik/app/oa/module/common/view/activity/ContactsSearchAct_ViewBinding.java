/*
 * Binds ContactsSearchAct's search box, result RecyclerView, cancel text and empty-state layout
 * from the given root view into the activity's fields, and clears them again in unbind. Each
 * lookup fails with an error naming the field when an id is missing or has the wrong type.
 */
package com.elbevik.app.oa.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class ContactsSearchAct_ViewBinding<T extends ContactsSearchAct> implements Unbinder {
  protected T target;

  @UiThread
  public ContactsSearchAct_ViewBinding(T target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_contacts_search, "field 'etContent'", ClearEditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", RecyclerView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etContent = null;
    target.mListView = null;
    target.tvAction = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
