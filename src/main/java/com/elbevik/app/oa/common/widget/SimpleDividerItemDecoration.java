package com.elbevik.app.oa.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.app.oa.R;

/**
 * Draws a divider under each attached child, on top of the child views.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int marginLeft;
    private boolean hasHeader;

    public SimpleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.line_divider);
    }

    public SimpleDividerItemDecoration(Context context, int left) {
        this(context);
        marginLeft = left;
    }

    public SimpleDividerItemDecoration(Context context, int left, boolean hasHeaders) {
        this(context);
        marginLeft = left;
        hasHeader = hasHeaders;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider starts marginLeft pixels past the left padding and ends at the right
        // padding.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            // The index i counts attached children, not adapter positions, so the header skip
            // applies to whichever row is first on screen.
            if (hasHeader && i == 0) {
                // 有头部时第一项不画分割线
            } else {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
