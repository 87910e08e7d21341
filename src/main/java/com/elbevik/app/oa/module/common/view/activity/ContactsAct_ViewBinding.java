/*
 * Binds ContactsAct's header back button, title, search box, expandable contact list and
 * empty-state layout by looking each id up under the given root view and assigning the result to
 * the target's fields. unbind nulls those same fields and then drops the target reference, so it
 * can run only once; a second call throws because the target is already null.
 */
package com.elbevik.app.oa.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class ContactsAct_ViewBinding<T extends ContactsAct> implements Unbinder {
  protected T target;

  @UiThread
  public ContactsAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent or the view has
    // another type, so the layout must contain all five ids.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_contacts_search, "field 'etSearch'", EditText.class);
    target.mContactsList = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'mContactsList'", ExpandableListView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.etSearch = null;
    target.mContactsList = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
