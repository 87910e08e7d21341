/*
 * Binds the purchase detail screen's header, the arrow, eleven detail text fields, the collapsible
 * section and the step list to the activity's fields, and nulls them all on unbind. The
 * constructor writes straight into the activity's fields, so each one must be visible from this
 * package and the layout must contain every id listed. findRequiredViewAsType throws when an id is
 * missing or a view has an unexpected type, and the quoted field name appears in that error.
 * unbind can run only once, because it clears the target reference at the end. After that, any
 * code in the activity that touches these fields finds null.
 */
package com.elbevik.app.oa.module.purchase.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;

public class PurchaseMyDetailAct_ViewBinding<T extends PurchaseMyDetailAct> implements Unbinder {
    /**
     * Activity whose fields were filled in; it becomes null after unbind, which is also how a
     * repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public PurchaseMyDetailAct_ViewBinding(T target, View source) {
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        // headRight is bound even in "mysq" mode; the activity only makes it visible for audits
        // that qualify.
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
        target.tvXM = Utils.findRequiredViewAsType(source, R.id.tvXM, "field 'tvXM'", TextView.class);
        target.tvSZBM = Utils.findRequiredViewAsType(source, R.id.tvSZBM, "field 'tvSZBM'", TextView.class);
        target.tvSQMC = Utils.findRequiredViewAsType(source, R.id.tvSQMC, "field 'tvSQMC'", TextView.class);
        target.tvWPMC = Utils.findRequiredViewAsType(source, R.id.tvWPMC, "field 'tvWPMC'", TextView.class);
        target.tvWPLX = Utils.findRequiredViewAsType(source, R.id.tvWPLX, "field 'tvWPLX'", TextView.class);
        target.tvGGXH = Utils.findRequiredViewAsType(source, R.id.tvGGXH, "field 'tvGGXH'", TextView.class);
        target.tvSL = Utils.findRequiredViewAsType(source, R.id.tvSL, "field 'tvSL'", TextView.class);
        target.tvGJ = Utils.findRequiredViewAsType(source, R.id.tvGJ, "field 'tvGJ'", TextView.class);
        target.tvSYBM = Utils.findRequiredViewAsType(source, R.id.tvSYBM, "field 'tvSYBM'", TextView.class);
        target.tvSYR = Utils.findRequiredViewAsType(source, R.id.tvSYR, "field 'tvSYR'", TextView.class);
        target.tvSQSY = Utils.findRequiredViewAsType(source, R.id.tvSQSY, "field 'tvSQSY'", TextView.class);
        // The layout id fills the collapsible section that the arrow toggles.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        // CustomListView comes from the shared widget library and is cast here just like the
        // standard views.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", CustomListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws if unbind is called twice, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the activity's references to the view tree; this list has to
        // stay in step with the constructor when a binding is added or removed.
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.ivArrow = null;
        target.tvXM = null;
        target.tvSZBM = null;
        target.tvSQMC = null;
        target.tvWPMC = null;
        target.tvWPLX = null;
        target.tvGGXH = null;
        target.tvSL = null;
        target.tvGJ = null;
        target.tvSYBM = null;
        target.tvSYR = null;
        target.tvSQSY = null;
        target.layout = null;
        target.listView = null;

        // Cleared last, so the guard above rejects any later unbind call.
        this.target = null;
    }
}
