/*
 * Vertical scroll wheel of text rows, each 40dp high, padded with offset blank rows above and
 * below so the first and last real items can reach the centre slot. Releasing a touch starts
 * scrollCheck, which polls until scrolling stops, snaps to the nearest row, recolours it and
 * reports it, while onScrollChanged recolours the centred row during movement. Selected and
 * highlighted indices count the leading blanks, so real item i sits at index i + offset. setOffset
 * has to come before setItems, because the padding and the measured height both read it.
 */
package com.elbevik.app.oa.common.widget.valuespicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖排的文字项，上下各留 offset 个空项，停下时对齐到最近的一项。
 * 选中位置（selectedIndex）含偏移量。
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private final int itemHeight;
    /**
     * Default of one blank row on each side; selectedIndex starts at 1, which is the first real
     * item under that default.
     */
    private int offset = 1;
    private int selectedIndex = 1;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    /**
     * 松手后每 50ms 看一次，滚动停下时对齐到最近的一项并回调
     */
    private final Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // Rounds to the nearest row: with rows of 120px, a stop at y=170 gives round(1.42)=1,
            // so the wheel snaps to 120 and selects 1 + offset.
            int index = Math.round((float) y / itemHeight);
            smoothScrollTo(0, index * itemHeight);
            selectedIndex = index + offset;
            highlight(selectedIndex);
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Row height in pixels for 40dp at the screen density; every scroll and index calculation
        // multiplies or divides by it.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    /**
     * 选中项上下各显示的项数
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setText(item);
            views.addView(tv);
        }
        // Rows were just rebuilt with grey text, so the current selection is coloured again.
        highlight(selectedIndex);
    }

    /**
     * @param position 列表中的位置（不含偏移量）
     */
    public void setSeletion(final int position) {
        selectedIndex = position + offset;
        highlight(selectedIndex);
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll happens after layout, once the content can scroll;
                // scrolling down position rows centres that item because the blanks above fill the
                // gap.
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度正好显示选中项和上下各 offset 项
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Same rounding as scrollCheck, so the dark colour follows whichever row is centred while
        // the wheel moves.
        highlight(Math.round((float) t / itemHeight) + offset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Records the position at release and restarts the 50ms poll; removing first leaves
            // only one pending check after repeated touches.
            lastScrollY = getScrollY();
            removeCallbacks(scrollCheck);
            postDelayed(scrollCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    private void highlight(int index) {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == index ? 0xFF333333 : 0xFFBBBBBB);
        }
    }
}
