/*
 * Callback pair that HTML5WebView calls once when a page starts loading and once when it finishes.
 */
package com.elbevik.android.common.widget.h5webview;

/**
 * 页面开始、结束加载的回调
 */
public interface LoadListener {
    void onLoadStart();

    void onLoadFinish();
}
