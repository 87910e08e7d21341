/*
 * Fills mExpandableListView on a ClassAddressFragment from its root view, and unbind sets that
 * field back to null and releases the fragment.
 */
package com.elbevik.app.oa.module.repair.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class ClassAddressFragment_ViewBinding<T extends ClassAddressFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ClassAddressFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing or the view is not an
        // ExpandableListView.
        target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'mExpandableListView'", ExpandableListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mExpandableListView = null;

        this.target = null;
    }
}
