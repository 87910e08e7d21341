/*
 * Wires the views of the out-of-school register screen onto fields of a target activity, and
 * clears them again later. The constructor looks up each view by resource id inside the given root
 * view and stores it on the target. unbind then nulls those same fields and drops the target
 * reference. The two must run in that order, and unbind can succeed only once per binding.
 */
package com.elbevik.app.oa.module.outschool.view.activity;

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

import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;

/**
 * The type parameter lets the same binding fill a subclass of the activity, since only the fields
 * declared on OutSchoolRegisterAct are touched.
 */
public class OutSchoolRegisterAct_ViewBinding<T extends OutSchoolRegisterAct> implements Unbinder {
    protected T target;

    @UiThread
    public OutSchoolRegisterAct_ViewBinding(T target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing or the view has another type, and the
        // quoted field name goes into the message. A layout change that drops or retypes any of
        // these ids therefore fails here, when the screen is bound.
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.layoutStudent = Utils.findRequiredViewAsType(source, R.id.layout_out_school_student, "field 'layoutStudent'", LinearLayout.class);
        target.layoutBeginTime = Utils.findRequiredViewAsType(source, R.id.layout_out_school_begin_time, "field 'layoutBeginTime'", LinearLayout.class);
        target.layoutEndTime = Utils.findRequiredViewAsType(source, R.id.layout_out_school_end_time, "field 'layoutEndTime'", LinearLayout.class);
        target.layoutWeek = Utils.findRequiredViewAsType(source, R.id.layout_out_school_week, "field 'layoutWeek'", LinearLayout.class);
        target.layoutDateList = Utils.findRequiredViewAsType(source, R.id.layout_out_school_date_list, "field 'layoutDateList'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_out_school_name, "field 'tvName'", TextView.class);
        target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_out_school_begin_time, "field 'tvBeginTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_out_school_end_time, "field 'tvEndTime'", TextView.class);
        target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_out_school_week, "field 'tvWeek'", TextView.class);
        target.tvAuditor = Utils.findRequiredViewAsType(source, R.id.tv_out_school_auditor, "field 'tvAuditor'", TextView.class);
        target.etReason = Utils.findRequiredViewAsType(source, R.id.et_out_school_reason, "field 'etReason'", EditText.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_out_school_add, "field 'ivAdd'", ImageView.class);
        target.lvDateShow = Utils.findRequiredViewAsType(source, R.id.lv_out_school_date_list, "field 'lvDateShow'", CustomListView.class);
        // This view is bound as a plain View with no type check, so any kind of view under that id
        // is accepted.
        target.lineAboveWeekSelect = Utils.findRequiredView(source, R.id.line_above_week_select, "field 'lineAboveWeekSelect'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated call finds the target already cleared and throws, so each binding must be
        // unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.layoutStudent = null;
        target.layoutBeginTime = null;
        target.layoutEndTime = null;
        target.layoutWeek = null;
        target.layoutDateList = null;
        target.tvName = null;
        target.tvBeginTime = null;
        target.tvEndTime = null;
        target.tvWeek = null;
        target.tvAuditor = null;
        target.etReason = null;
        target.ivAdd = null;
        target.lvDateShow = null;
        target.lineAboveWeekSelect = null;

        // The target reference is dropped last, so the null check above can detect a second
        // unbind.
        this.target = null;
    }
}
