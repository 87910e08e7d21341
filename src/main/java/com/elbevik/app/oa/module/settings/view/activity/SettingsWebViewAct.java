/*
 * Shows a web page under a back-button header, choosing both the page and its title from a boolean
 * intent extra. getLayoutResId supplies the layout to the base activity, initView picks and loads
 * the page, and initEvent makes the back button finish the screen.
 */
package com.elbevik.app.oa.module.settings.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;

/**
 * Shows one of two web pages of the school's server under a matching title, chosen by the
 * "isAbout" extra.
 */
public class SettingsWebViewAct extends BaseOAActivity {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.webView)
    WebView webView;


    @Override
    protected int getLayoutResId() {
        return R.layout.act_settings_service;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // A missing extra defaults to true, so callers must pass false explicitly to get the
        // terms-of-service page instead of the about page.
        boolean isAbout = getIntent().getBooleanExtra("isAbout", true);
        if (isAbout) {
            headTitle.setText("关于数字校园");
            // Both URLs are the configured API root with a fixed relative path appended, so the
            // page follows whatever server the app is pointed at.
            webView.loadUrl(AppUtils.getApiRoot(mAppContext) + "mobile/logicSchool.html");
        } else {
            headTitle.setText("服务条款");
            webView.loadUrl(AppUtils.getApiRoot(mAppContext) + "mobile/logicSchoolProtocol.html");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
