/*
 * Butter Knife view binding for PurchaseApplyAct. The constructor looks up each view by id inside
 * the given root view and stores it in the matching field of the activity. unbind sets those
 * fields and its own target to null, which releases the views. Because the target is cleared, a
 * second unbind call is detected and throws instead of silently running again.
 */
package com.elbevik.app.oa.module.purchase.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class PurchaseApplyAct_ViewBinding<T extends PurchaseApplyAct> implements Unbinder {
    /**
     * Kept only until unbind. A null value marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public PurchaseApplyAct_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted field text is used in that error message.
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);

        target.wplxLayout = Utils.findRequiredViewAsType(source, R.id.wplxLayout, "field 'wplxLayout'", LinearLayout.class);
        target.tvWPLX = Utils.findRequiredViewAsType(source, R.id.tvWPLX, "field 'tvWPLX'", TextView.class);
        target.tvSQLC = Utils.findRequiredViewAsType(source, R.id.tvSQLC, "field 'tvSQLC'", TextView.class);
        target.tvSQMC = Utils.findRequiredViewAsType(source, R.id.tvSQMC, "field 'tvSQMC'", TextView.class);
        target.etSQMC = Utils.findRequiredViewAsType(source, R.id.etSQMC, "field 'etSQMC'", EditText.class);
        target.tvWPMC = Utils.findRequiredViewAsType(source, R.id.tvWPMC, "field 'tvWPMC'", TextView.class);
        target.etWPMC = Utils.findRequiredViewAsType(source, R.id.etWPMC, "field 'etWPMC'", EditText.class);
        target.tvGGXH = Utils.findRequiredViewAsType(source, R.id.tvGGXH, "field 'tvGGXH'", TextView.class);
        target.etGGXH = Utils.findRequiredViewAsType(source, R.id.etGGXH, "field 'etGGXH'", EditText.class);
        target.tvSL = Utils.findRequiredViewAsType(source, R.id.tvSL, "field 'tvSL'", TextView.class);
        target.etSL = Utils.findRequiredViewAsType(source, R.id.etSL, "field 'etSL'", EditText.class);
        target.tvGJ = Utils.findRequiredViewAsType(source, R.id.tvGJ, "field 'tvGJ'", TextView.class);
        target.etGJ = Utils.findRequiredViewAsType(source, R.id.etGJ, "field 'etGJ'", EditText.class);
        target.tvSYBM = Utils.findRequiredViewAsType(source, R.id.tvSYBM, "field 'tvSYBM'", TextView.class);
        target.sybmLayout = Utils.findRequiredViewAsType(source, R.id.sybmLayout, "field 'sybmLayout'", RelativeLayout.class);
        target.etSYBM = Utils.findRequiredViewAsType(source, R.id.etSYBM, "field 'etSYBM'", EditText.class);
        target.tvSYR = Utils.findRequiredViewAsType(source, R.id.tvSYR, "field 'tvSYR'", TextView.class);
        target.syrLayout = Utils.findRequiredViewAsType(source, R.id.syrLayout, "field 'syrLayout'", RelativeLayout.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.tvLengthInfo = Utils.findRequiredViewAsType(source, R.id.tvLengthInfo, "field 'tvLengthInfo'", TextView.class);
        target.etReason = Utils.findRequiredViewAsType(source, R.id.etReason, "field 'etReason'", EditText.class);
        target.layoutAuditor = Utils.findRequiredViewAsType(source, R.id.layout_auditor, "field 'layoutAuditor'", RelativeLayout.class);
        target.tvAuditor = Utils.findRequiredViewAsType(source, R.id.tv_auditor, "field 'tvAuditor'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind call after the fields have already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.wplxLayout = null;
        target.tvWPLX = null;
        target.tvSQLC = null;
        target.tvSQMC = null;
        target.etSQMC = null;
        target.tvWPMC = null;
        target.etWPMC = null;
        target.tvGGXH = null;
        target.etGGXH = null;
        target.tvSL = null;
        target.etSL = null;
        target.tvGJ = null;
        target.etGJ = null;
        target.tvSYBM = null;
        target.sybmLayout = null;
        target.etSYBM = null;
        target.tvSYR = null;
        target.syrLayout = null;
        target.tvInfo = null;
        target.tvLengthInfo = null;
        target.etReason = null;
        target.layoutAuditor = null;
        target.tvAuditor = null;

        // Clearing the target makes any later unbind call fail the guard above.
        this.target = null;
    }
}
