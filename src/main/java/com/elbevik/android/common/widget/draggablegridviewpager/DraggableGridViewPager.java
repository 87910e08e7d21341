package com.elbevik.android.common.widget.draggablegridviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 可拖动排序的分页网格：按页显示适配器的条目，左右滑动翻页，长按拖动条目调整顺序。
 * <p>
 * A page is a grid of colCount x rowCount cells (3 x 3); item i sits on page
 * i / (colCount * rowCount), row by row, and the pages lie side by side, scrolled one at a time.
 * A tap calls the OnItemClickListener (with a null parent). A long press picks the item up (it
 * grows slightly); as the finger moves, the items between its old and its new cell shift along,
 * and holding it near the left / right edge flips to the previous / next page. On release the
 * OnRearrangeListener gets its old and new adapter position. The widget never reorders the data:
 * the listener does and calls notifyDataSetChanged, on which the children are rebuilt from the
 * adapter. The long press, the edge flip and the page settle run as delayed runnables on the main
 * looper.
 */
public class DraggableGridViewPager extends ViewGroup {

    /** Scroll states, as given to {@link OnPageChangeListener#onPageScrollStateChanged(int)}. */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final float DRAG_SCALE = 1.2f;
    /** How long a dragged item must stay near an edge before the page flips (ms). */
    private static final int EDGE_FLIP_DELAY = 600;
    private static final int MAX_SETTLE_DURATION = 400;
    private static final int FRAME_DELAY = 16;
    private static final int MIN_FLING_DISTANCE_DP = 25;

    // what the gesture under way turned out to be
    private static final int TOUCH_IDLE = 0;   // finger down, a tap so far
    private static final int TOUCH_SCROLL = 1; // swiping the pages
    private static final int TOUCH_DRAG = 2;   // moving a picked-up item
    private static final int TOUCH_NONE = 3;   // no gesture, or not ours (vertical move)

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface OnRearrangeListener {
        /** The item at oldIndex was dropped at newIndex, as by list.add(newIndex, list.remove(oldIndex)). */
        void onRearrange(int oldIndex, int newIndex);
    }

    private int colCount = 3;
    private int rowCount = 3;
    private Adapter adapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };
    private OnPageChangeListener onPageChangeListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnRearrangeListener onRearrangeListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Scroller scroller;
    private final int touchSlop, minFlingVelocity, maxFlingVelocity, flingDistance;
    private VelocityTracker velocityTracker;
    private int currentPage;
    private int scrollState = SCROLL_STATE_IDLE;

    private int touchState = TOUCH_NONE;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float downX, downY, lastX, lastY;
    /** The item the finger went down on while it may still make a tap or long press, else -1. */
    private int downIndex = -1;
    /** The picked-up item and the cell it is shown in, -1 outside a drag. */
    private int dragIndex = -1, dragSlot = -1;
    /** Where in the picked-up item the finger holds it. */
    private float grabX, grabY;
    /** -1 / 1 while a dragged item is held near the left / right edge, else 0. */
    private int edgeDir;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            onLongPress();
        }
    };

    private final Runnable edgeFlipRunnable = new Runnable() {
        @Override
        public void run() {
            if (touchState == TOUCH_DRAG && edgeDir != 0) {
                int page = currentPage + edgeDir;
                if (page >= 0 && page < getPageCount()) {
                    setCurrentItem(page, true);
                    dragTo(lastX, lastY);
                }
                handler.postDelayed(this, EDGE_FLIP_DELAY);
            }
        }
    };

    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                if (!scroller.isFinished()) {
                    handler.postDelayed(this, FRAME_DELAY);
                    return;
                }
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    public DraggableGridViewPager(Context context) {
        this(context, null);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        flingDistance = (int) (MIN_FLING_DISTANCE_DP * getResources().getDisplayMetrics().density);
        setChildrenDrawingOrderEnabled(true); // the picked-up item is drawn over the others
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        rebuildChildren();
        setCurrentItem(0, false);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Pages needed for the items shown; 0 when there are none. */
    public int getPageCount() {
        int pageSize = colCount * rowCount;
        return (getChildCount() + pageSize - 1) / pageSize;
    }

    /** The page shown, or being scrolled to. */
    public int getCurrentItem() {
        return currentPage;
    }

    public void setCurrentItem(int page, boolean smooth) {
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        boolean changed = page != currentPage;
        currentPage = page;
        int width = getWidth();
        int dx = page * width - getScrollX();
        handler.removeCallbacks(settleRunnable);
        if (!smooth || width == 0 || dx == 0) {
            scroller.abortAnimation();
            scrollTo(page * width, 0);
            setScrollState(SCROLL_STATE_IDLE);
        } else {
            int duration = Math.min(MAX_SETTLE_DURATION, 100 + Math.abs(dx) * MAX_SETTLE_DURATION / width);
            scroller.startScroll(getScrollX(), 0, dx, 0, duration);
            setScrollState(SCROLL_STATE_SETTLING);
            handler.post(settleRunnable);
        }
        if (changed && onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(page);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnRearrangeListener(OnRearrangeListener listener) {
        onRearrangeListener = listener;
    }

    /** One child per adapter item, in adapter order. */
    private void rebuildChildren() {
        cancelGesture();
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        if (currentPage >= getPageCount()) {
            setCurrentItem(getPageCount() - 1, false);
        }
        requestLayout();
        invalidate();
    }

    private int cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / colCount;
    }

    private int cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / rowCount;
    }

    /** The pages take the full width; without an exact height a row is as tall as the tallest item. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / colCount), MeasureSpec.EXACTLY);
        if (heightMode != MeasureSpec.EXACTLY) {
            int rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, getChildAt(i).getMeasuredHeight());
            }
            int wanted = rowHeight * rowCount + getPaddingTop() + getPaddingBottom();
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, (height - getPaddingTop() - getPaddingBottom()) / rowCount), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidthSpec, cellHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutCells();
        if (touchState != TOUCH_SCROLL && scroller.isFinished()) {
            scrollTo(currentPage * getWidth(), 0); // e.g. a page set before the first layout
        }
    }

    /** Puts each child in the cell it is shown in; page p starts at x = p * width. */
    private void layoutCells() {
        int width = getWidth(), cellWidth = cellWidth(), cellHeight = cellHeight();
        int pageSize = colCount * rowCount;
        for (int i = 0; i < getChildCount(); i++) {
            int slot = slotOf(i), cell = slot % pageSize;
            int left = slot / pageSize * width + getPaddingLeft() + cell % colCount * cellWidth;
            int top = getPaddingTop() + cell / colCount * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
        if (dragIndex >= 0) {
            positionDragView();
        }
    }

    /** The cell item index is shown in: during a drag the items between its old and new cell shift by one. */
    private int slotOf(int index) {
        if (dragIndex < 0 || index == dragIndex) {
            return dragIndex < 0 ? index : dragSlot;
        }
        int withoutDragged = index > dragIndex ? index - 1 : index;
        return withoutDragged >= dragSlot ? withoutDragged + 1 : withoutDragged;
    }

    /** The cell of the current page under (x, y) in view coordinates, -1 outside the grid. */
    private int slotAt(float x, float y) {
        int cellWidth = cellWidth(), cellHeight = cellHeight();
        float cx = x - getPaddingLeft(), cy = y - getPaddingTop();
        if (cellWidth <= 0 || cellHeight <= 0 || cx < 0 || cy < 0
                || cx >= cellWidth * colCount || cy >= cellHeight * rowCount) {
            return -1;
        }
        return (currentPage * rowCount + (int) (cy / cellHeight)) * colCount + (int) (cx / cellWidth);
    }

    /** The item under (x, y) outside a drag, -1 for none. */
    private int indexAt(float x, float y) {
        int slot = slotAt(x, y);
        return slot < getChildCount() ? slot : -1;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (dragIndex < 0 || dragIndex >= childCount) {
            return i;
        }
        return i == childCount - 1 ? dragIndex : i >= dragIndex ? i + 1 : i;
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (onPageChangeListener != null && width > 0) {
            int position = l / width, offsetPixels = l % width;
            onPageChangeListener.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
        }
        if (dragIndex >= 0) {
            positionDragView(); // the picked-up item stays under the finger while the page flips
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return touchState == TOUCH_SCROLL || touchState == TOUCH_DRAG;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) { // every ACTION_DOWN passed onInterceptTouchEvent
            handleTouch(ev);
        }
        return true;
    }

    private void handleTouch(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (action == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev.getPointerId(0), ev.getX(), ev.getY());
        } else if (action == MotionEvent.ACTION_POINTER_UP && ev.getPointerId(ev.getActionIndex()) == activePointerId) {
            int other = ev.getActionIndex() == 0 ? 1 : 0; // another finger carries on
            activePointerId = ev.getPointerId(other);
            lastX = ev.getX(other);
            lastY = ev.getY(other);
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            int index = ev.findPointerIndex(activePointerId);
            float x = index < 0 ? lastX : ev.getX(index), y = index < 0 ? lastY : ev.getY(index);
            if (action == MotionEvent.ACTION_MOVE) {
                onMove(x, y);
            } else {
                onUp(x, y, action == MotionEvent.ACTION_CANCEL);
            }
        }
    }

    private void onDown(int pointerId, float x, float y) {
        cancelGesture();
        if (!scroller.isFinished()) { // a new gesture starts from a resting page
            handler.removeCallbacks(settleRunnable);
            scroller.abortAnimation();
            scrollTo(scroller.getFinalX(), 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
        activePointerId = pointerId;
        downX = lastX = x;
        downY = lastY = y;
        touchState = TOUCH_IDLE;
        downIndex = indexAt(x, y);
        if (downIndex >= 0) {
            getChildAt(downIndex).setPressed(true);
            handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        }
    }

    private void onMove(float x, float y) {
        if (touchState == TOUCH_IDLE) {
            float dx = Math.abs(x - downX), dy = Math.abs(y - downY);
            if (dx > touchSlop && dx > dy) {
                endTap();
                touchState = TOUCH_SCROLL;
                disallowParentIntercept();
                setScrollState(SCROLL_STATE_DRAGGING);
            } else if (dy > touchSlop) {
                endTap();
                touchState = TOUCH_NONE;
            }
            lastX = x;
        } else if (touchState == TOUCH_SCROLL) {
            int dx = (int) (lastX - x);
            lastX -= dx;
            int maxX = Math.max(0, getPageCount() - 1) * getWidth();
            scrollTo(Math.max(0, Math.min(getScrollX() + dx, maxX)), 0);
        } else if (touchState == TOUCH_DRAG) {
            dragTo(x, y);
        }
        lastY = y;
    }

    private void onUp(float x, float y, boolean cancel) {
        int state = touchState, tapped = downIndex;
        endTap();
        touchState = TOUCH_NONE;
        if (state == TOUCH_IDLE && !cancel && tapped >= 0 && indexAt(x, y) == tapped) {
            if (onItemClickListener != null) {
                playSoundEffect(SoundEffectConstants.CLICK);
                onItemClickListener.onItemClick(null, getChildAt(tapped), tapped, adapter.getItemId(tapped));
            }
        } else if (state == TOUCH_SCROLL && getWidth() > 0) {
            // a fling goes on to the next page in its direction, otherwise the nearer page wins
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            float velocity = velocityTracker.getXVelocity(activePointerId);
            int page = getScrollX() / getWidth();
            float offset = (float) (getScrollX() % getWidth()) / getWidth();
            if (!cancel && Math.abs(velocity) > minFlingVelocity && Math.abs(x - downX) > flingDistance) {
                setCurrentItem(velocity > 0 ? page : page + 1, true);
            } else {
                setCurrentItem(offset > 0.5f ? page + 1 : page, true);
            }
        } else if (state == TOUCH_DRAG) {
            int from = dragIndex, to = dragSlot;
            endDrag();
            if (!cancel && from != to && onRearrangeListener != null) {
                onRearrangeListener.onRearrange(from, to);
            }
        }
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private void onLongPress() {
        int index = downIndex;
        if (touchState != TOUCH_IDLE || index < 0 || index >= getChildCount()) {
            return;
        }
        endTap();
        View child = getChildAt(index);
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        touchState = TOUCH_DRAG;
        dragIndex = dragSlot = index;
        grabX = lastX + getScrollX() - child.getLeft();
        grabY = lastY - child.getTop();
        child.setScaleX(DRAG_SCALE);
        child.setScaleY(DRAG_SCALE);
        disallowParentIntercept();
        invalidate();
    }

    /** Moves the picked-up item under the finger and the others out of its way; watches the edges. */
    private void dragTo(float x, float y) {
        lastX = x;
        lastY = y;
        int slot = slotAt(x, y);
        if (slot >= 0 && Math.min(slot, getChildCount() - 1) != dragSlot) {
            dragSlot = Math.min(slot, getChildCount() - 1); // past the last item means "at the end"
            layoutCells();
        }
        positionDragView();
        int edge = cellWidth() / 4;
        int dir = x < getPaddingLeft() + edge ? -1 : x > getWidth() - getPaddingRight() - edge ? 1 : 0;
        if (dir != edgeDir) {
            edgeDir = dir;
            handler.removeCallbacks(edgeFlipRunnable);
            if (dir != 0) {
                handler.postDelayed(edgeFlipRunnable, EDGE_FLIP_DELAY);
            }
        }
    }

    private void positionDragView() {
        View child = getChildAt(dragIndex);
        child.setTranslationX(lastX + getScrollX() - grabX - child.getLeft());
        child.setTranslationY(lastY - grabY - child.getTop());
        invalidate();
    }

    /** Puts the picked-up item back to its normal size and the grid back into adapter order. */
    private void endDrag() {
        handler.removeCallbacks(edgeFlipRunnable);
        edgeDir = 0;
        View child = dragIndex >= 0 && dragIndex < getChildCount() ? getChildAt(dragIndex) : null;
        dragIndex = dragSlot = -1;
        if (child != null) {
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setTranslationX(0);
            child.setTranslationY(0);
            layoutCells();
            invalidate();
        }
    }

    /** The finger no longer makes a tap or a long press on the item it went down on. */
    private void endTap() {
        handler.removeCallbacks(longPressRunnable);
        if (downIndex >= 0 && downIndex < getChildCount()) {
            getChildAt(downIndex).setPressed(false);
        }
        downIndex = -1;
    }

    /** Drops the gesture under way without telling anyone, e.g. when the children are rebuilt. */
    private void cancelGesture() {
        endTap();
        endDrag();
        touchState = TOUCH_NONE;
    }

    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelGesture();
        handler.removeCallbacks(settleRunnable);
        scroller.abortAnimation();
        super.onDetachedFromWindow();
    }
}
