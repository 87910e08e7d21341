/*
 * Binds the fragment's swipe layout, RecyclerView and empty layout from the root view by id, and
 * clears them again on unbind.
 */
package com.elbevik.app.oa.module.notice.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class NoticeListFragment_ViewBinding<T extends NoticeListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public NoticeListFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing or
        // the view has another type.
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.lvNotices = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvNotices'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.swipeToLoadLayout = null;
        target.lvNotices = null;
        target.emptyLayout = null;

        // Clearing target drops the reference to the fragment and marks this binding as used.
        this.target = null;
    }
}
