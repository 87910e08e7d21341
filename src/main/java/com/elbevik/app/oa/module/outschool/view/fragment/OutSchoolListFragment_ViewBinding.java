/*
 * Binds the list fragment's swipe layout, RecyclerView and empty layout to the target's fields by
 * id, and clears them in unbind. The binding must be constructed before unbind is used. unbind
 * nulls the fields and then the target, so a second call throws.
 */
package com.elbevik.app.oa.module.outschool.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class OutSchoolListFragment_ViewBinding<T extends OutSchoolListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public OutSchoolListFragment_ViewBinding(T target, View source) {
        this.target = target;
        // If any of these ids is missing from the layout or has another view type, the lookup
        // throws and names the field in its message.
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.lvRecords = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvRecords'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeToLoadLayout = null;
        target.lvRecords = null;
        target.emptyLayout = null;

        // Clearing the target last is what lets the null check above catch a repeated unbind.
        this.target = null;
    }
}
