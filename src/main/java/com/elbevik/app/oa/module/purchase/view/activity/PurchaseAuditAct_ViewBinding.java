/*
 * Connects PurchaseAuditAct's view fields to the views under a given root and clears them again
 * later. The constructor looks up each id under source and stores the typed view in the matching
 * target field. unbind then nulls those same fields and drops the target, so it can succeed only
 * once.
 */
package com.elbevik.app.oa.module.purchase.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class PurchaseAuditAct_ViewBinding<T extends PurchaseAuditAct> implements Unbinder {
    /**
     * Activity being bound; it becomes null after unbind, which is how a second unbind is
     * detected.
     */
    protected T target;

    @UiThread
    public PurchaseAuditAct_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when an id is missing under
        // source or has another view type, so the layout must hold every one of these ids.
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.layoutAuditYes = Utils.findRequiredViewAsType(source, R.id.layout_audit_yes, "field 'layoutAuditYes'", LinearLayout.class);
        target.layoutAuditNo = Utils.findRequiredViewAsType(source, R.id.layout_audit_no, "field 'layoutAuditNo'", LinearLayout.class);
        target.layoutAuditBack = Utils.findRequiredViewAsType(source, R.id.layout_audit_back, "field 'layoutAuditBack'", LinearLayout.class);
        target.layoutNextAuditor = Utils.findRequiredViewAsType(source, R.id.layout_audit_next_auditor, "field 'layoutNextAuditor'", LinearLayout.class);
        target.layoutAuditNextUser = Utils.findRequiredViewAsType(source, R.id.layout_audit_next_user, "field 'layoutAuditNextUser'", LinearLayout.class);
        target.ivAuditYes = Utils.findRequiredViewAsType(source, R.id.iv_audit_yes, "field 'ivAuditYes'", ImageView.class);
        target.ivAuditNo = Utils.findRequiredViewAsType(source, R.id.iv_audit_no, "field 'ivAuditNo'", ImageView.class);
        target.ivAuditBack = Utils.findRequiredViewAsType(source, R.id.iv_audit_back, "field 'ivAuditBack'", ImageView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_audit_content, "field 'etContent'", EditText.class);
        target.tvNextAuditor = Utils.findRequiredViewAsType(source, R.id.tv_audit_next_user, "field 'tvNextAuditor'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws rather than silently clearing an already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these fields are nulled, any later use of them in the activity throws a
        // NullPointerException.
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.layoutAuditYes = null;
        target.layoutAuditNo = null;
        target.layoutAuditBack = null;
        target.layoutNextAuditor = null;
        target.layoutAuditNextUser = null;
        target.ivAuditYes = null;
        target.ivAuditNo = null;
        target.ivAuditBack = null;
        target.etContent = null;
        target.tvNextAuditor = null;

        this.target = null;
    }
}
