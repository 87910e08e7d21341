/*
 * Connects AppraisalAct's five view fields to views looked up by id in the source view, and
 * releases them on unbind. Each lookup is required and checked against the field's class, so a
 * missing id or a view of the wrong type fails when binding rather than later.
 */
package com.elbevik.app.oa.module.appraisal.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

public class AppraisalAct_ViewBinding<T extends AppraisalAct> implements Unbinder {
    protected T target;

    @UiThread
    public AppraisalAct_ViewBinding(T target, View source) {
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.lvTypes = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvTypes'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbind works only once: the target is cleared at the end, so a second call throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headBack = null;
        target.headRight = null;
        target.headTitle = null;
        target.lvTypes = null;
        target.emptyLayout = null;

        // Dropping the reference lets the activity be collected even if this binding object lives
        // on.
        this.target = null;
    }
}
