/*
 * Ties OutSignDetailAct's annotated view fields to the views under a given root, and clears them
 * again. The constructor looks up each id with Utils.findRequiredViewAsType, which throws if a
 * view is missing or has another type. unbind nulls the same fields and may run only once per
 * binding.
 */
package com.elbevik.app.oa.module.outsign.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.oa.R;

public class OutSignDetailAct_ViewBinding<T extends OutSignDetailAct> implements Unbinder {
    /**
     * The activity whose fields are set. unbind also uses a non-null value here as the sign that
     * the bindings are still live.
     */
    protected T target;

    @UiThread
    public OutSignDetailAct_ViewBinding(T target, View source) {
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_msg_subject, "field 'tvSubject'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_content, "field 'tvContent'", TextView.class);
        target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_msg_sender, "field 'tvSender'", TextView.class);
        target.tvReciever = Utils.findRequiredViewAsType(source, R.id.tv_msg_reciever, "field 'tvReciever'", TextView.class);
        target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_send_time, "field 'tvSendTime'", TextView.class);
        target.tvHideDetail = Utils.findRequiredViewAsType(source, R.id.tv_msg_hide_detail, "field 'tvHideDetail'", TextView.class);
        target.tvNextSubject = Utils.findRequiredViewAsType(source, R.id.tv_msg_next, "field 'tvNextSubject'", TextView.class);
        target.tvOriginalSender = Utils.findRequiredViewAsType(source, R.id.tv_msg_original_sender, "field 'tvOriginalSender'", TextView.class);
        target.tvOriginalSendTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_original_send_time, "field 'tvOriginalSendTime'", TextView.class);
        target.tvOriginalSubject = Utils.findRequiredViewAsType(source, R.id.tv_msg_original_subject, "field 'tvOriginalSubject'", TextView.class);
        target.tvOriginalContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_original_content, "field 'tvOriginalContent'", TextView.class);
        target.tvOriginalReceiver = Utils.findRequiredViewAsType(source, R.id.tv_msg_original_receiver, "field 'tvOriginalReceiver'", TextView.class);
        target.layoutFile = Utils.findRequiredViewAsType(source, R.id.layout_msg_file, "field 'layoutFile'", LinearLayout.class);
        target.layoutInformation = Utils.findRequiredViewAsType(source, R.id.layout_msg_information, "field 'layoutInformation'", LinearLayout.class);
        target.layoutOriginalMessage = Utils.findRequiredViewAsType(source, R.id.layout_original_message, "field 'layoutOriginalMessage'", LinearLayout.class);
        target.layoutDetailPre = Utils.findRequiredViewAsType(source, R.id.layout_msg_pre, "field 'layoutDetailPre'", LinearLayout.class);
        target.layoutDetailNext = Utils.findRequiredViewAsType(source, R.id.layout_msg_next, "field 'layoutDetailNext'", LinearLayout.class);
        target.tvQDSJ = Utils.findRequiredViewAsType(source, R.id.tv_qdsj, "field 'tvQDSJ'", TextView.class);
        target.tvQDDZ = Utils.findRequiredViewAsType(source, R.id.tv_qddz, "field 'tvQDDZ'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_image, "field 'gridView'", CustomGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads into a local so the check and the clearing use one reference; a second call finds
        // null and throws.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling drops the activity's references to the view tree; the activity must not use
        // these fields after unbind.
        target.headBack = null;
        target.headRight = null;
        target.headTitle = null;
        target.tvSubject = null;
        target.tvContent = null;
        target.tvSender = null;
        target.tvReciever = null;
        target.tvSendTime = null;
        target.tvHideDetail = null;
        target.tvNextSubject = null;
        target.tvOriginalSender = null;
        target.tvOriginalSendTime = null;
        target.tvOriginalSubject = null;
        target.tvOriginalContent = null;
        target.tvOriginalReceiver = null;
        target.layoutFile = null;
        target.layoutInformation = null;
        target.layoutOriginalMessage = null;
        target.layoutDetailPre = null;
        target.layoutDetailNext = null;
        target.tvQDSJ = null;
        target.tvQDDZ = null;
        target.gridView = null;

        // Marks this binding as cleared.
        this.target = null;
    }
}
