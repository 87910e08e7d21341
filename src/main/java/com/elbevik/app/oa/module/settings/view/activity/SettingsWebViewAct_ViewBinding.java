/*
 * Connects the web-view screen's title, back button and web view to its inflated layout, and later
 * disconnects them, following Butter Knife's Unbinder contract. Each binding is created once and
 * unbound once.
 */
package com.elbevik.app.oa.module.settings.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class SettingsWebViewAct_ViewBinding<T extends SettingsWebViewAct> implements Unbinder {
    protected T target;

    @UiThread
    public SettingsWebViewAct_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing under source or the
        // view has another class.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headTitle = null;
        target.headBack = null;
        target.webView = null;

        this.target = null;
    }
}
