/*
 * Connects AppraisalPointsEditAct's nine view fields, including the header, date row, point and
 * reason inputs and photo grid, to views looked up by id in the source view. Each lookup is
 * required and checked against the field's class, so a missing id or a view of the wrong type
 * fails at binding time. unbind sets every field to null and can be called only once.
 */
package com.elbevik.app.oa.module.appraisal.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.GridImageEditView;

public class AppraisalPointsEditAct_ViewBinding<T extends AppraisalPointsEditAct> implements Unbinder {
    protected T target;

    @UiThread
    public AppraisalPointsEditAct_ViewBinding(T target, View source) {
        // The target is kept so that unbind can later clear the same activity's fields.
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_appraisal_time, "field 'tvTime'", TextView.class);
        target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_appraisal_remind, "field 'tvRemind'", TextView.class);
        target.etPoints = Utils.findRequiredViewAsType(source, R.id.et_appraisal_points, "field 'etPoints'", EditText.class);
        target.etReason = Utils.findRequiredViewAsType(source, R.id.et_appraisal_reason, "field 'etReason'", EditText.class);
        target.gvImage = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gvImage'", GridImageEditView.class);
        target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_appraisal_time, "field 'layoutTime'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.tvTime = null;
        target.tvRemind = null;
        target.etPoints = null;
        target.etReason = null;
        target.gvImage = null;
        target.layoutTime = null;

        // Releasing the reference lets the activity be collected even if the binding object
        // outlives it.
        this.target = null;
    }
}
