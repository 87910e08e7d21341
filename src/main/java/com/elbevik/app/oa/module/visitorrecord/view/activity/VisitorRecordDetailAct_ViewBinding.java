/*
 * Connects the eleven annotated view fields of VisitorRecordDetailAct to views found under source,
 * and clears them on unbind. Each lookup must succeed when the constructor runs, so the detail
 * layout has to contain every id, and unbind may be called only once.
 */
package com.elbevik.app.oa.module.visitorrecord.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

/**
 * 访客记录详情
 */

public class VisitorRecordDetailAct_ViewBinding<T extends VisitorRecordDetailAct> implements Unbinder {
    /**
     * The bound activity; it is cleared at the end of unbind and used there to detect a repeated
     * call.
     */
    protected T target;

    @UiThread
    public VisitorRecordDetailAct_ViewBinding(T target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call finds the id under source, casts it to the given class
        // and names the field in its error if the view is absent or of another type.
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'",
                ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.tvInterview = Utils.findRequiredViewAsType(source, R.id.tv_visitor_record_name, "field 'tvInterview'", TextView.class);
        target.tvInterviewType = Utils.findRequiredViewAsType(source, R.id.tv_visitor_record_interview_type, "field 'tvInterviewType'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_visitor_record_state, "field 'tvState'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_visitor_record_phone_number, "field 'tvPhoneNumber'", TextView.class);
        target.tvID = Utils.findRequiredViewAsType(source, R.id.tv_visitor_record_ID, "field 'tvID'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_visitor_record_time, "field 'tvTime'", TextView.class);
        target.tvInterviewee = Utils.findRequiredViewAsType(source, R.id.tv_visitor_record_interviewee, "field 'tvInterviewee'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_visitor_record_reason, "field 'tvReason'", TextView.class);
        // ibPhoneCall is bound last; the order of these lookups does not matter, since each one
        // stands alone.
        target.ibPhoneCall = Utils.findRequiredViewAsType(source, R.id.ib_visitor_record_phone_call, "field 'ibPhoneCall'", ImageButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call, because target is already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headBack = null;
        target.headTitle = null;
        target.tvInterview = null;
        target.tvInterviewType = null;
        target.tvState = null;
        target.tvPhoneNumber = null;
        target.tvID = null;
        target.tvTime = null;
        target.tvInterviewee = null;
        target.tvReason = null;
        target.ibPhoneCall = null;

        // Releases the activity once its fields have been nulled.
        this.target = null;
    }
}
