/*
 * Shows a web page in an HTML5WebView, with the URL and title passed as intent extras, a header
 * with back, title and optional right button, and an optional bottom bar of web back, forward and
 * reload controls. initView reads and checks the extras, sets which bars are visible, then either
 * restores saved WebView state or loads the URL. initEvent uses the views found in initView, so it
 * must run after it. onSaveInstanceState writes the WebView history into the bundle that initView
 * later restores from, and onDestroy detaches and destroys the WebView.
 */
package com.elbevik.android.app.ui.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.android.common.widget.h5webview.LoadListener;
import com.elbevik.app.framework.R;

/**
 * H5 页面，含页面内部链接跳转，支持WebTitle标题、右键、是否show loading动画、隐藏/显示bottom bar
 * intent.putExtra("weburl", url);//必传
 * intent.putExtra("webtitle", "幼儿注册");//必传
 * intent.putExtra("isright", true/false);//是否显示右键，默认为false
 * intent.putExtra("showLoading", true/false);默认为false，if true 则在onLoadStart()/onLoadFinish()时显示/关闭加载对话框
 * intent.putExtra("webtbottombarshow", true/false);默认为true，if false bottom bar 被隐藏
 */
@SuppressLint("NewApi")
public class HTML5WebViewAct extends BaseActivity {

    protected View headLayout;
    protected View backButton;
    protected TextView titleView;
    protected View rightButtonContainer;
    protected Button rightButton;
    protected LinearLayout bottomBar;
    protected ImageView webBackButton;
    protected ImageView forwardButton;
    protected ImageView reloadButton;

    protected HTML5WebView webView;

    protected boolean showRightButton;
    protected boolean showLoading;

    @Override
    protected final void initLayout() {
        setContentView(R.layout.act_html5_webview);
    }

    @Override
    protected final void initData() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected final void initView(Bundle savedInstanceState) {
        headLayout = findViewById(R.id.layout_head);
        backButton = findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        rightButtonContainer = findViewById(R.id.ib_head_right);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        bottomBar = (LinearLayout) findViewById(R.id.layout_bottom_bar);
        webBackButton = (ImageView) findViewById(R.id.web_back);
        forwardButton = (ImageView) findViewById(R.id.goForward);
        reloadButton = (ImageView) findViewById(R.id.reload);
        webView = (HTML5WebView) findViewById(R.id.webView);
        // A colour value of 0 is fully transparent, so the layout behind the web view shows
        // through until the page paints.
        webView.setBackgroundColor(0); // 设置背景色

        Intent dataIntent = getIntent();
        String weburl = dataIntent.getStringExtra("weburl");
        String webtitle = dataIntent.getStringExtra("webtitle");
        showRightButton = dataIntent.getBooleanExtra("isright", false);
        // The default is the field's own current value, which is false for a new instance, as the
        // class comment states.
        showLoading = dataIntent.getBooleanExtra("showLoading", showLoading);

        dataIntent.getBooleanExtra("webtitlebar", false);
        dataIntent.getBooleanExtra("webtbottombar", false);
        // Unlike the other flags, this one defaults to true, so the bottom bar is hidden only when
        // the caller passes false.
        boolean webtbottombarshow = dataIntent.getBooleanExtra("webtbottombarshow", true);

        // The title is checked before the URL, so if both are missing only the title toast is
        // shown. The branches below run only when both extras are present.
        if (StringUtils.isEmpty(webtitle))
        {
            ToastUtil.showToast(appContext, "\u53c2\u6570[webtitle]\u5fc5\u4f20");
            finish();
        }
        else if (StringUtils.isEmpty(weburl))
        {
            ToastUtil.showToast(appContext, "\u53c2\u6570[weburl]\u5fc5\u4f20");
            finish();
        }
        else
        {
            titleView.setText(webtitle);

            if (showRightButton)
            {
                rightButtonContainer.setVisibility(View.VISIBLE);
            }
            else
            {
                rightButtonContainer.setVisibility(View.GONE);
            }

            if (webtbottombarshow)
            {
                bottomBar.setVisibility(View.VISIBLE);
            }
            else
            {
                bottomBar.setVisibility(View.GONE);
            }

            // A non-null bundle means the activity is being recreated. Restoring the state saved
            // in onSaveInstanceState keeps the back and forward history and avoids loading the
            // start URL again.
            if (savedInstanceState != null)
            {
                webView.restoreState(savedInstanceState);
            }
            else
            {
                webView.loadUrl(weburl);
            }
        }
    }

    @Override
    protected final boolean needLogin() {
        return false;
    }

    @Override
    protected final void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        // Loading the URL in the same view and returning true keeps every clicked link inside this
        // WebView instead of passing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Steps back through the page history, and closes the activity only once the first page is
        // reached.
        webBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        // The dialog is shown on load start and dismissed on load finish only when showLoading is
        // set, so with showLoading false neither call is made.
        webView.setmLoadListener(new LoadListener() {

            @Override
            public final void onLoadStart() {
                if (showLoading) {
                    LoadingDialog.show(HTML5WebViewAct.this, true, "\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
                }
            }

            @Override
            public final void onLoadFinish() {
                if (showLoading) {
                    LoadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected final void processLogic() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This runs after the super call and writes into the same bundle that initView passes to
        // restoreState.
        webView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any page load still running once the activity is no longer visible.
        webView.stopLoading();
    }

    @Override
    protected void onDestroy() {
        // Closes a loading dialog that an unfinished load may have left open, before the activity
        // goes away.
        LoadingDialog.dismiss();
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView.clearCache();
            // The field is cleared after destruction, and the check above skips this block if the
            // field is already null.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The Back key first closes a custom view shown by the web view. Only when no custom view
        // is showing does it fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.inCustomView()) {
            webView.hideCustomView();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
