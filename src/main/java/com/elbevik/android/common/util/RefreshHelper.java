/*
 * Throttles repeated clicks with one static timestamp shared by all callers, and toggles a
 * SwipeToLoadLayout's refresh state after short delays posted to the view.
 */
package com.elbevik.android.common.util;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public final class RefreshHelper {

    // 两次点击按钮之间的点击间隔不能少于800毫秒
    private static final int MIN_CLICK_DELAY_TIME = 800;
    /**
     * Shared process-wide and moved only when a click is accepted.
     */
    private static long lastClickTime;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long interval = curClickTime - lastClickTime;
        // Example: after a click accepted at 1000, a click at 1500 gives an interval of 500, so it
        // counts as fast. The timestamp stays at 1000. A zero or negative interval counts as not
        // fast.
        if (0 < interval && interval < MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            lastClickTime = curClickTime;
        }

        return flag;
    }

    /**
     * 开始刷新
     *
     * @param layout
     */
    public static void startRefresh(final SwipeToLoadLayout layout) {
        // Posting through the view runs setRefreshing on the UI thread after 100 ms.
        layout.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (layout != null) {
                    layout.setRefreshing(true);
                }
            }
        }, 100);
    }

    /**
     * 停止刷新
     *
     * @param layout
     */
    public static void stopRefresh(final SwipeToLoadLayout layout) {
        if (layout != null) {
            // After 300 ms both the refresh and load-more indicators are cleared.
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layout != null) {
                        layout.setRefreshing(false);
                        layout.setLoadingMore(false);
                    }
                }
            }, 300);
        }
    }

}
