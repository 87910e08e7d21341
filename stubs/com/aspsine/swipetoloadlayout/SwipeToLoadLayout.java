// Stand-in for the SwipeToLoadLayout library, which no registry serves: a pull-to-refresh and
// pull-to-load-more layout. It holds a content child with the id swipe_target and, optionally, a
// header (swipe_refresh_header) and a footer (swipe_load_more_footer); the ids are looked up by
// name in the app's resources. The content fills the layout; the header sits above it and the
// footer below it, out of sight, and are moved into view while refreshing / loading more.
// setRefreshing(true) and a pull down past the threshold while the content cannot scroll up tell
// the OnRefreshListener once; setLoadingMore(true) and a pull up while it cannot scroll down tell
// the OnLoadMoreListener once, when load-more is enabled. setRefreshing(false) and
// setLoadingMore(false) end them.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    /** The content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;
    /** How far to pull (after DRAG_RATE) when there is no header / footer to measure it by. */
    private static final int DEFAULT_THRESHOLD_DP = 64;

    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int targetId;
    private final int headerId;
    private final int footerId;
    private final int touchSlop;
    private final int defaultThreshold;

    private View target;
    private View header;
    private View footer;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    /** How far the content is moved: down (positive) shows the header, up (negative) the footer. */
    private int offset;
    /** The pull under way, NONE outside one. */
    private int drag = NONE;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /** Where the tracked finger would be with the content at rest. */
    private float initialY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        targetId = idNamed("swipe_target");
        headerId = idNamed("swipe_refresh_header");
        footerId = idNamed("swipe_load_more_footer");
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultThreshold = Math.round(DEFAULT_THRESHOLD_DP * getResources().getDisplayMetrics().density);
    }

    private int idNamed(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Disabling it also ends a load-more under way. */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            setLoadingMore(false);
        }
    }

    /** true starts a refresh (telling the listener) unless one is under way; false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) {
            return;
        }
        this.refreshing = refreshing;
        settle();
        if (refreshing && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /** true starts loading more (telling the listener) when enabled and not under way; false ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == this.loadingMore || (loadingMore && !loadMoreEnabled)) {
            return;
        }
        this.loadingMore = loadingMore;
        settle();
        if (loadingMore && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    /** Ends any pull and lays the children out at the offset the state asks for. */
    private void settle() {
        drag = NONE;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        requestLayout();
        invalidate();
    }

    private int restingOffset() {
        if (refreshing && header != null) {
            return spaceOf(header);
        }
        if (loadingMore && footer != null) {
            return -spaceOf(footer);
        }
        return 0;
    }

    private static int spaceOf(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private int threshold(int pull) {
        View shown = pull == PULL_DOWN ? header : footer;
        int space = shown == null ? 0 : spaceOf(shown);
        return space > 0 ? space : defaultThreshold;
    }

    private void findChildren() {
        target = null;
        header = null;
        footer = null;
        View firstOther = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (headerId != 0 && id == headerId) {
                header = child;
            } else if (footerId != 0 && id == footerId) {
                footer = child;
            } else if (targetId != 0 && id == targetId) {
                target = child;
            } else if (firstOther == null) {
                firstOther = child;
            }
        }
        if (target == null) {
            target = firstOther;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int paddingX = getPaddingLeft() + getPaddingRight();
        int paddingY = getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth();
        int height = getSuggestedMinimumHeight();
        if (target != null) {
            measureChildWithMargins(target, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) target.getLayoutParams();
            width = Math.max(width, target.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + paddingX);
            height = Math.max(height, target.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + paddingY);
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);

        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                // the content fills the layout, less padding and its margins
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int w = Math.max(0, width - paddingX - lp.leftMargin - lp.rightMargin);
                int h = Math.max(0, height - paddingY - lp.topMargin - lp.bottomMargin);
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(child, exactWidth, 0, exactHeight, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (drag == NONE) {
            offset = restingOffset();
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = left + lp.leftMargin;
            int y;
            if (child == header) {
                y = top + offset - lp.bottomMargin - h;
            } else if (child == footer) {
                y = bottom + offset + lp.topMargin;
            } else if (child == target) {
                y = top + offset + lp.topMargin;
            } else {
                y = top + lp.topMargin;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    /** Moves the content, header and footer to a new offset during a pull. */
    private void moveTo(int newOffset) {
        int delta = newOffset - offset;
        if (delta == 0) {
            return;
        }
        offset = newOffset;
        for (View child : new View[] {target, header, footer}) {
            if (child != null) {
                child.offsetTopAndBottom(delta);
            }
        }
        invalidate();
    }

    private boolean canPull() {
        return isEnabled() && target != null && !refreshing && !loadingMore;
    }

    private void startTracking(MotionEvent ev) {
        activePointerId = ev.getPointerId(0);
        initialY = ev.getY();
        drag = NONE;
    }

    /** Starts a pull when the finger went past the slop toward an end the content has reached. */
    private void startPullIfAtEnd(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        if (drag != NONE || index < 0) {
            return;
        }
        float dy = ev.getY(index) - initialY;
        if (dy > touchSlop && onRefreshListener != null && !target.canScrollVertically(-1)) {
            drag = PULL_DOWN;
            initialY += touchSlop;
        } else if (dy < -touchSlop && loadMoreEnabled && onLoadMoreListener != null
                && !target.canScrollVertically(1)) {
            drag = PULL_UP;
            initialY -= touchSlop;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startPullIfAtEnd(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag = NONE;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return drag != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // nothing under the finger took the gesture: watch it here
                startTracking(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                startPullIfAtEnd(ev);
                int index = ev.findPointerIndex(activePointerId);
                if (drag == NONE || index < 0) {
                    return true;
                }
                int pulled = Math.round((ev.getY(index) - initialY) * DRAG_RATE);
                int max = 2 * threshold(drag);
                moveTo(drag == PULL_DOWN ? Math.max(0, Math.min(pulled, max)) : Math.min(0, Math.max(pulled, -max)));
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int up = ev.getActionIndex();
                if (ev.getPointerId(up) == activePointerId) {
                    // follow another finger from where the content is now
                    int next = up == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(next);
                    initialY = ev.getY(next) - offset / DRAG_RATE;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int pull = drag;
                boolean farEnough = pull != NONE && Math.abs(offset) >= threshold(pull);
                drag = NONE;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && farEnough) {
                    if (pull == PULL_DOWN) {
                        setRefreshing(true);
                    } else {
                        setLoadingMore(true);
                    }
                }
                requestLayout();
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
