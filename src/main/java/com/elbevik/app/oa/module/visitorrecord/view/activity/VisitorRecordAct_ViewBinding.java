/*
 * Connects each of VisitorRecordAct's nine annotated view fields to its view under source, and
 * clears them again on unbind. The constructor has to run once the layout is in place, because
 * each lookup fails if its id is missing, and unbind may be called only once.
 */
package com.elbevik.app.oa.module.visitorrecord.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.EmptyLayout;

/**
 * 访客记录列表
 */
public class VisitorRecordAct_ViewBinding<T extends VisitorRecordAct> implements Unbinder {
    /**
     * Held so that unbind knows which activity to clear; it is null once unbound.
     */
    protected T target;

    @UiThread
    public VisitorRecordAct_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the id under source and casts it to the given class; the
        // quoted field name goes into its error message when the view is missing or of another
        // type.
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'",
                ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_visitor_search, "field 'layoutSearch'", LinearLayout.class);
        target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.et_visitor_search, "field 'etSearchContent'", EditText.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_visitor_search, "field 'tvSearch'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.lvVisitors = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvVisitors'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headBack = null;
        target.headRight = null;
        target.headTitle = null;
        target.layoutSearch = null;
        target.etSearchContent = null;
        target.tvSearch = null;
        target.swipeToLoadLayout = null;
        target.lvVisitors = null;
        target.emptyLayout = null;

        // Dropping the activity reference lets it be collected after its fields are cleared.
        this.target = null;
    }
}
