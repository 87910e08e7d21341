/*
 * Binds the fragment's swipe layout, recycler view and empty layout fields to the views found by
 * id in source, and clears them again on unbind. findRequiredViewAsType fails if a view is missing
 * or has another type, naming the field in its message. unbind may run only once, because a second
 * call finds target null and throws IllegalStateException.
 */
package com.elbevik.app.oa.module.edoc.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class EdocListFragment_ViewBinding<T extends EdocListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public EdocListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeToLoadLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;

        // A null target marks the bindings as cleared for the check above.
        this.target = null;
    }
}
