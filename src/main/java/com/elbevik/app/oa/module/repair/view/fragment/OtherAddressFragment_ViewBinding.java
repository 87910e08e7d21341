/*
 * Fills etAddress on an OtherAddressFragment from its root view, and unbind clears the field and
 * the target.
 */
package com.elbevik.app.oa.module.repair.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class OtherAddressFragment_ViewBinding<T extends OtherAddressFragment> implements Unbinder {
    protected T target;

    @UiThread
    public OtherAddressFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The id et_addr_grade must exist in the fragment's view as an EditText, or the lookup
        // throws.
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_addr_grade, "field 'etAddress'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etAddress = null;

        this.target = null;
    }
}
