/*
 * Connects RepairDetailAct's thirteen annotated view fields to its layout. The constructor finds
 * each id in source and assigns it to the matching field. unbind sets every field and the stored
 * target back to null. These field names must match the activity's @BindView fields, because the
 * assignments write to them directly.
 */
package com.elbevik.app.oa.module.repair.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.oa.R;

public class RepairDetailAct_ViewBinding<T extends RepairDetailAct> implements Unbinder {
    protected T target;

    @UiThread
    public RepairDetailAct_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type fails here, and the
        // quoted field name appears in the error.
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.lvRp = Utils.findRequiredViewAsType(source, R.id.lv_repair_process, "field 'lvRp'", ListView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_repair_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_repair_content, "field 'tvContent'", TextView.class);
        target.tvReporter = Utils.findRequiredViewAsType(source, R.id.tv_repair_reporter, "field 'tvReporter'", TextView.class);
        target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tv_repair_owner, "field 'tvOwner'", TextView.class);
        target.tvTelphone = Utils.findRequiredViewAsType(source, R.id.tv_repair_telphone, "field 'tvTelphone'", TextView.class);
        target.tvReporterDepartment = Utils.findRequiredViewAsType(source, R.id.tv_repair_reporter_department, "field 'tvReporterDepartment'", TextView.class);
        target.tvConpensation = Utils.findRequiredViewAsType(source, R.id.tv_repair_compensation, "field 'tvConpensation'", TextView.class);
        target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_repair_place, "field 'tvPlace'", TextView.class);
        target.gvImage = Utils.findRequiredViewAsType(source, R.id.gv_repair_image, "field 'gvImage'", CustomGridView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Once target is null, a second unbind throws IllegalStateException instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to its views. Any code that runs
        // after unbind and touches these fields would meet null.
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.lvRp = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvReporter = null;
        target.tvOwner = null;
        target.tvTelphone = null;
        target.tvReporterDepartment = null;
        target.tvConpensation = null;
        target.tvPlace = null;
        target.gvImage = null;

        this.target = null;
    }
}
