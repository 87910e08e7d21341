/*
 * Connects RepairAddressAct's annotated view fields to the views of its layout. The constructor
 * looks up each id in source and stores it in the matching package-visible field. unbind clears
 * the fields again.
 */
package com.elbevik.app.oa.module.repair.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class RepairAddressAct_ViewBinding<T extends RepairAddressAct> implements Unbinder {
    protected T target;

    @UiThread
    public RepairAddressAct_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type. The
        // quoted field name is used in that error message.
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headBtnRight'", Button.class);
        target.rgTabs = Utils.findRequiredViewAsType(source, R.id.rg_leave_tab, "field 'rgTabs'", RadioGroup.class);
        target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
        target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
        target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_attendance_container, "field 'vpContainer'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Clearing target makes any second unbind call throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headBack = null;
        target.headTitle = null;
        target.headBtnRight = null;
        target.rgTabs = null;
        target.rbLeft = null;
        target.rbCenter = null;
        target.rbRight = null;
        target.vpContainer = null;

        this.target = null;
    }
}
