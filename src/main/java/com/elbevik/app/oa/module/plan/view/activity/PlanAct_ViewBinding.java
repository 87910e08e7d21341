/*
 * Binds PlanAct's eight view fields to the views found by id in a source view, and clears them
 * again on unbind. The constructor looks up each required view and casts it to the field's type.
 * unbind nulls every field and then the stored target, so a second unbind throws.
 */
package com.elbevik.app.oa.module.plan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.calendar.KCalendar;

public class PlanAct_ViewBinding<T extends PlanAct> implements Unbinder {
    protected  T target;

    @UiThread
    public PlanAct_ViewBinding(T target, View source) {
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.calendarMonth = Utils.findRequiredViewAsType(source, R.id.tv_calendar_month, "field 'calendarMonth'", TextView.class);
        target.mCostumlistView = Utils.findRequiredViewAsType(source, R.id.mCustomListView, "field 'mCostumlistView'", CustomListView.class);
        target.mKCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mKCalendar'", KCalendar.class);
        target.calendarLastMonth = Utils.findRequiredViewAsType(source, R.id.layout_calendar_last_month, "field 'calendarLastMonth'", RelativeLayout.class);
        target.calendarNextMonth = Utils.findRequiredViewAsType(source, R.id.layout_calendar_next_month, "field 'calendarNextMonth'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying target into a local first lets the null check catch a repeated unbind before any
        // field is touched.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.headBack = null;
        target.headRight = null;
        target.headTitle = null;
        target.calendarMonth = null;
        target.mCostumlistView = null;
        target.mKCalendar = null;
        target.calendarLastMonth = null;
        target.calendarNextMonth = null;

        this.target = null;
    }
}
