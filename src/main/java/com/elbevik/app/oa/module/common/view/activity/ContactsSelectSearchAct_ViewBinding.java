/*
 * Finds each of the six view fields of ContactsSelectSearchAct in the inflated layout by id,
 * assigns them, and nulls them again in unbind. The constructor does every lookup up front.
 * findRequiredViewAsType fails when an id is missing or the view has the wrong class, and the
 * field name string is there for that error message. unbind can run only once, because it clears
 * target.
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

import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class ContactsSelectSearchAct_ViewBinding<T extends ContactsSelectSearchAct> implements Unbinder {
  protected T target;

  @UiThread
  public ContactsSelectSearchAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headFinish = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headFinish'", Button.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_contacts_search, "field 'etContent'", ClearEditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.headFinish = null;
    target.etContent = null;
    target.mListView = null;
    target.emptyLayout = null;

    // Dropping the reference keeps this binding from holding on to the finished activity.
    this.target = null;
  }
}
