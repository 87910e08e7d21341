/*
 * Draws a filled circle behind the text in a quarter-alpha tint of the colour given to
 * setCircleColor, then lets the text view draw its text on top.
 */
package com.elbevik.android.common.media.videorecorder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 圆形背景的文字按钮（按住录制）
 */
public class CircleBackgroundTextView extends AppCompatTextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleBackgroundTextView(Context context) {
        super(context);
    }

    public CircleBackgroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        // setColor resets alpha from the colour itself, so repeated calls don't compound: an
        // opaque colour (alpha 255) ends at 63 every time.
        circlePaint.setAlpha(circlePaint.getAlpha() / 4); // a tint of the colour: a word in the same colour shows on it
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
        super.onDraw(canvas);
    }
}
