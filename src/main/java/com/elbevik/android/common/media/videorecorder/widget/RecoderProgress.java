/*
 * Paints a bar that grows from the left edge across the view's width over maxTime milliseconds
 * after startAnimation. It uses one colour before minRecorderTime has passed and another after.
 * onDraw drives itself: while running, each frame schedules the next until the full time is
 * reached. The full bar then stays until stopAnimation clears it. Setters only store values and
 * take effect on the next frame.
 */
package com.elbevik.android.common.media.videorecorder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制进度条：开始后在最长录制时间内从左向右填满，未到最短时间时用另一种颜色
 */
public class RecoderProgress extends View {

    private final Paint paint = new Paint();
    private int maxTime = 10000;
    private int minRecorderTime = 2000;
    private int lowMinTimeProgressColor = Color.RED;
    private int progressColor = Color.GREEN;
    private long startTime;
    private boolean running;

    public RecoderProgress(Context context) {
        super(context);
    }

    public RecoderProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setMinRecordertime(int minRecorderTime) {
        this.minRecorderTime = minRecorderTime;
    }

    public void setLowMinTimeProgressColor(int color) {
        lowMinTimeProgressColor = color;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void startAnimation() {
        startTime = SystemClock.uptimeMillis();
        running = true;
        invalidate();
    }

    public void stopAnimation() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        // Elapsed time is measured on the uptime clock from the start stamp, so changes to the
        // wall clock don't move the bar.
        long elapsed = SystemClock.uptimeMillis() - startTime;
        paint.setColor(elapsed < minRecorderTime ? lowMinTimeProgressColor : progressColor);
        // The width fraction is capped at 1; e.g. maxTime 10000, elapsed 2500 and width 400 give a
        // 100 px bar.
        canvas.drawRect(0, 0, getWidth() * Math.min(1f, elapsed / (float) maxTime), getHeight(), paint);
        if (elapsed < maxTime) {
            postInvalidateOnAnimation();
        }
    }
}
