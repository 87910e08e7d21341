/*
 * Connects a settings screen's view fields to the views of an inflated layout, and later
 * disconnects them, following Butter Knife's Unbinder contract. The constructor finds each view by
 * id under source and writes it straight into the target's fields. unbind nulls those same fields
 * and then its own reference. Each binding is therefore used once: it is created on the UI thread
 * after the layout is inflated and unbound once when the views are discarded.
 */
package com.elbevik.app.oa.module.settings.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.switchbutton.SwitchButton;

public class SettingsAct_ViewBinding<T extends SettingsAct> implements Unbinder {
    /**
     * Null after unbind, and that null is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Each lookup throws, naming the quoted field, if its id is missing under source or the view
     * there has another class. When that happens, earlier fields stay assigned and later ones stay
     * unset.
     */
    @UiThread
    public SettingsAct_ViewBinding(T target, View source) {
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.layoutChangePwd = Utils.findRequiredViewAsType(source, R.id.layout_change_pwd, "field 'layoutChangePwd'", RelativeLayout.class);
        target.layoutBindPhone = Utils.findRequiredViewAsType(source, R.id.layout_bind_phone, "field 'layoutBindPhone'", RelativeLayout.class);
        target.layoutVersion = Utils.findRequiredViewAsType(source, R.id.layout_setting_version, "field 'layoutVersion'", RelativeLayout.class);
        target.layoutAbout = Utils.findRequiredViewAsType(source, R.id.layout_setting_about, "field 'layoutAbout'", RelativeLayout.class);
        target.layoutService = Utils.findRequiredViewAsType(source, R.id.layout_setting_service, "field 'layoutService'", RelativeLayout.class);
        target.layoutPersonalInform = Utils.findRequiredViewAsType(source, R.id.layout_setting_personal_inform, "field 'layoutPersonalInform'", RelativeLayout.class);
        target.tbSmsNotice = Utils.findRequiredViewAsType(source, R.id.tb_setting_sms_notice, "field 'tbSmsNotice'", SwitchButton.class);
        target.tbPush = Utils.findRequiredViewAsType(source, R.id.tb_setting_push, "field 'tbPush'", SwitchButton.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_setting_head, "field 'ivHead'", CircleImageView.class);
        target.tvAbout = Utils.findRequiredViewAsType(source, R.id.iv_setting_about, "field 'tvAbout'", TextView.class);
        target.tvEmp = Utils.findRequiredViewAsType(source, R.id.tv_setting_emp, "field 'tvEmp'", TextView.class);
        target.tvDept = Utils.findRequiredViewAsType(source, R.id.tv_setting_dept, "field 'tvDept'", TextView.class);
        target.tvSwitchNotice = Utils.findRequiredViewAsType(source, R.id.tv_setting_switch_notice, "field 'tvSwitchNotice'", TextView.class);
        target.tvPush = Utils.findRequiredViewAsType(source, R.id.tv_setting_push, "field 'tvPush'", TextView.class);
        target.tvBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
        target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_setting_logout, "field 'btnLogout'", Button.class);
    }

    /**
     * Overrides must call this, because it is what releases the view references held by the
     * target.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is cleared here so the screen no longer keeps the
        // views reachable. A field added to the constructor needs a matching line here.
        target.headBack = null;
        target.headTitle = null;
        target.layoutChangePwd = null;
        target.layoutBindPhone = null;
        target.layoutVersion = null;
        target.layoutAbout = null;
        target.layoutService = null;
        target.layoutPersonalInform = null;
        target.tbSmsNotice = null;
        target.tbPush = null;
        target.ivHead = null;
        target.tvAbout = null;
        target.tvEmp = null;
        target.tvDept = null;
        target.tvSwitchNotice = null;
        target.tvPush = null;
        target.tvBindPhone = null;
        target.btnLogout = null;

        this.target = null;
    }
}
