/*
 * Connects the item-type screen's four views to its fields through ButterKnife and clears them
 * again on unbind.
 */
package com.elbevik.app.oa.module.purchase.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class PurchaseItemSelectAct_ViewBinding<T extends PurchaseItemSelectAct> implements Unbinder {
    protected T target;

    @UiThread
    public PurchaseItemSelectAct_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type; the quoted field name is used in that error message.
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.lvRepairsPurchaseItems = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvRepairsPurchaseItems'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headBack = null;
        target.headTitle = null;
        target.lvRepairsPurchaseItems = null;
        target.emptyLayout = null;

        // Dropping the target reference lets the activity be garbage-collected once its views are
        // released.
        this.target = null;
    }
}
