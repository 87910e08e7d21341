/*
 * Wraps a WebView with scripts, DOM storage and wide-viewport layout turned on, and an inner
 * chrome client that handles two things. It turns progress callbacks into one start and one finish
 * call on a LoadListener. It moves fullscreen page video into the window's decor view while the
 * WebView itself is hidden. The hide path is shared: the chrome client's onHideCustomView and
 * outside callers both go through hideCustomView, which undoes the show step.
 */
package com.elbevik.android.common.widget.h5webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 支持HTML5的WebView：开启脚本和本地存储，网页里的全屏视频显示在整个窗口上，并报告页面加载的开始和结束
 */
public class HTML5WebView extends WebView {

    private LoadListener mLoadListener;
    private View customView;
    /**
     * Kept so that hideCustomView can tell the page when the fullscreen view has been taken down.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Set by a progress below 100 and cleared by 100, so that each load gives one onLoadStart and
     * one onLoadFinish.
     */
    private boolean loading;

    public HTML5WebView(Context context) {
        super(context);
        init();
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        setWebChromeClient(new ChromeClient());
    }

    /**
     * Pass null to stop the load callbacks; onProgressChanged checks for null on every call.
     */
    public void setmLoadListener(LoadListener loadListener) {
        mLoadListener = loadListener;
    }

    /**
     * 是否正在全屏显示网页里的视频
     */
    public boolean inCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        // Calling this when nothing is shown does nothing, so back-key handlers can call it
        // freely.
        if (customView == null) {
            return;
        }
        ((ViewGroup) customView.getParent()).removeView(customView);
        customView = null;
        setVisibility(View.VISIBLE);
        customViewCallback.onCustomViewHidden();
    }

    public void clearCache() {
        clearCache(true);
    }

    private final class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mLoadListener == null) {
                return;
            }
            // Example: progress 10, 40, 100 gives one start, at 10, and one finish, at 100. A load
            // that reports only 100 gives neither call, because loading was never set.
            if (newProgress < 100 && !loading) {
                loading = true;
                mLoadListener.onLoadStart();
            } else if (newProgress == 100 && loading) {
                loading = false;
                mLoadListener.onLoadFinish();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while one view is shown is refused at once, and the first view
            // stays.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            // The decor view spans the whole window, so the video covers the action bar too; the
            // cast needs the widget's context to be an Activity.
            FrameLayout decor = (FrameLayout) ((Activity) getContext()).getWindow().getDecorView();
            decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    }
}
