/*
 * Row layout that slides its last child, the surface, left over the other children with a drag,
 * and snaps it open or closed on release. Drag state is shared between interception and touch
 * handling. onInterceptTouchEvent records the down point and starting offset, and claims the
 * gesture once it is clearly horizontal. onTouchEvent then moves the surface within the range that
 * getBottomWidth gives. Every position change goes through move, which also places the lower
 * children according to the show mode. Both close and setShowMode reuse move.
 */
package com.elbevik.android.common.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可侧滑的行：最后一个子View是表层，其余是表层下面靠右的操作层；向左滑动表层露出操作层，松手时过半即打开，否则合上
 */
public class SwipeLayout extends FrameLayout {

    /** 操作层的出现方式：LayDown 一直铺在表层下面，PullOut 随表层从右边拉出 */
    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * Read by move on every position change, so a new mode only takes effect through setShowMode,
     * which re-applies the current offset.
     */
    private ShowMode showMode = ShowMode.LayDown;
    private boolean swipeEnabled = true;
    /**
     * The platform's minimum travel, in pixels, before a move counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * Surface translation at the down event; a drag adds the finger's travel to it, so a drag can
     * start from an open row.
     */
    private float startOffset;
    /**
     * Once true, intercept keeps returning true for the rest of the gesture; the next down or an
     * up/cancel resets it.
     */
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        // Disabling also closes the row, so it is never left open while it can't be dragged shut.
        if (!enabled) {
            close();
        }
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        View surface = getSurfaceView();
        if (surface != null) {
            move(surface, surface.getTranslationX());
        }
    }

    /** 合上，表层回到原位 */
    public void close() {
        View surface = getSurfaceView();
        if (surface != null) {
            move(surface, 0);
        }
    }

    /** 表层是否已滑开 */
    public boolean isOpen() {
        View surface = getSurfaceView();
        // Any nonzero offset counts as open, including a surface that is partway through a drag.
        return surface != null && surface.getTranslationX() != 0;
    }

    /** 表层左移到offset（≤0）；PullOut 时操作层跟着从右边拉出 */
    private void move(View surface, float offset) {
        surface.setTranslationX(offset);
        for (int i = 0; i < getChildCount() - 1; i++) {
            // In PullOut a lower child sits its own width further right than the surface offset.
            // Example: width 120 and offset -60 give that child a translation of 60, and at -120
            // it reaches 0. In LayDown each lower child stays at 0.
            getChildAt(i).setTranslationX(showMode == ShowMode.PullOut ? getChildAt(i).getWidth() + offset : 0);
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** 操作层的总宽度，即表层最多左移的距离 */
    private int getBottomWidth() {
        // Despite the comment above, this takes the widest lower child, not the sum. Children of
        // 80 and 120 give 120. With no lower children it is 0, so the surface cannot move.
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getSurfaceView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = getSurfaceView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Only horizontal travel larger than both the slop and the vertical travel starts
                // a drag, so vertical list scrolling still passes through.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops the parent, usually a list, from taking over the gesture once the row
                    // has claimed it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = getSurfaceView();
        if (!swipeEnabled || surface == null) {
            return super.onTouchEvent(ev);
        }
        int max = getBottomWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = surface.getTranslationX();
                // Returning true on down keeps later events of the gesture coming here when no
                // child consumed the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to [-max, 0], so the surface moves only left and no further than the
                // widest lower child. Example: max 120, start 0 and a drag of -150 give -120.
                float offset = Math.max(-max, Math.min(0, startOffset + ev.getX() - downX));
                move(surface, offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Snaps open past half the range. Example: max 120 and an offset of -70 give 70 >
                // 60, so the surface goes to -120; at -50 it goes back to 0.
                move(surface, -surface.getTranslationX() > max / 2f ? -max : 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
