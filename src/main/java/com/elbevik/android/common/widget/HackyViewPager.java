/*
 * A ViewPager that can be locked against swiping between pages; an IllegalArgumentException thrown
 * while intercepting a touch is treated as no interception, so the event still reaches the child.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可缩放图片（PhotoView）外的 ViewPager：缩放手势中子视图的多点触摸会让 ViewPager 的
 * onInterceptTouchEvent 抛出 IllegalArgumentException，这里吞掉该异常；锁定时不能滑动翻页
 */
public class HackyViewPager extends ViewPager {

    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked, events skip the pager entirely and are reported unhandled, so no page
        // scroll starts.
        return !locked && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
