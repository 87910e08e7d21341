/*
 * Butter Knife binding for MessageAct: the constructor finds the back button, right button and
 * title views in the source view and assigns them to the activity's fields. unbind clears those
 * fields and forgets the activity.
 */
package com.elbevik.app.oa.module.message.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class MessageAct_ViewBinding<T extends MessageAct> implements Unbinder {
    protected T target;

    @UiThread
    public MessageAct_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if an id is absent or has another type, naming the field
        // in the message.
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headBack = null;
        target.headRight = null;
        target.headTitle = null;

        this.target = null;
    }
}
