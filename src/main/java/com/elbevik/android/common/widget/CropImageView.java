/*
 * Shows a bitmap fitted and centred in the view under a crop frame, which the user moves by
 * dragging inside it or, outside RATIO_FULL_WIDTH, resizes from a corner; getCroppedBitmap cuts
 * that frame out of the bitmap. The frame is kept in bitmap pixels: toView maps it to the screen
 * for drawing, and its inverse maps touches back. setImageBitmap and the mode setters reset the
 * frame, and a size change refits the matrix. ACTION_DOWN decides whether the following moves
 * shift the frame, resize it or do nothing.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 图片裁剪视图：图片居中适应显示，其上一个裁剪框（框外变暗、四角有把手）。拖动框内移动裁剪框，
 * 拖动把手按模式的比例缩放；getCroppedBitmap 取框内的原图像素
 */
public class CropImageView extends ImageView {

    /** 裁剪框的比例 */
    public enum CropMode {
        /** 与图片同比例，初始为整张图片 */
        RATIO_FIT_IMAGE(0),
        /** 与图片同宽，高 = 宽 × 裁剪比例（setCropImageScale） */
        RATIO_FULL_WIDTH(1);

        private final int id;

        CropMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.RATIO_FIT_IMAGE;
    /**
     * Height-to-width ratio, used only in RATIO_FULL_WIDTH mode and kept positive by
     * setCropImageScale.
     */
    private float cropImageScale = 1f;
    /**
     * When false, no overlay is drawn, touches go to ImageView and getCroppedBitmap returns the
     * whole bitmap.
     */
    private boolean cropEnabled = true;
    /**
     * Corner dot diameter in view pixels; touch reach and minimum frame size divide it by the
     * display scale to get bitmap pixels.
     */
    private float handleSize;
    /** 裁剪框，图片坐标 */
    private final RectF frame = new RectF();
    /** 图片到视图的变换 */
    private final Matrix toView = new Matrix();
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    /** 正在拖动的：0 无，1 移动，2 缩放 */
    private int dragging;
    /** 缩放时拖动的是左边 / 上边的角 */
    private boolean dragLeft;
    private boolean dragTop;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ImageView applies the image matrix only in MATRIX scale type, and the overlay is drawn
        // with the same matrix, so the picture and the frame line up.
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x99000000);
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setHandleSizeInDp(14);
    }

    public void setHandleSizeInDp(int dp) {
        handleSize = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    /** RATIO_FULL_WIDTH 模式下裁剪框的高宽比 */
    public void setCropImageScale(float scale) {
        if (scale > 0) {
            cropImageScale = scale;
            resetFrame();
        }
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        // The bitmap is stored first because resetFrame and layoutImage both read it; before the
        // view has a size, layoutImage returns and onSizeChanged fits the image later.
        resetFrame();
        layoutImage();
    }

    /** 当前显示的整张图片 */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** 裁剪框内的图片（未启用裁剪时为整张图片） */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || !cropEnabled) {
            return bitmap;
        }
        // Rounding and clamping keep the rectangle inside the bitmap, and each side is at least 1
        // because createBitmap rejects zero. Example: a frame from 10.4,20.6 to 210.4,170.6 gives
        // left 10, top 21, 200 by 150.
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(frame.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(frame.height()));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }

    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // The full-width frame is centred vertically, and its height is capped at the bitmap
        // height. Example: a 1000 by 800 bitmap with scale 0.5 gives height 500, top 150, bottom
        // 650.
        if (cropMode == CropMode.RATIO_FULL_WIDTH) {
            float fh = Math.min(h, w * cropImageScale);
            frame.set(0, (h - fh) / 2, w, (h + fh) / 2);
        } else {
            frame.set(0, 0, w, h);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** 图片居中、完整显示 */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The fit scale is the smaller of the two axis ratios, and the leftover space is split
        // evenly on both sides. Example: a 500 by 500 view and a 1000 by 800 bitmap give scale
        // 0.5, a 500 by 400 image, shifted 0 right and 50 down.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        toView.setScale(scale, scale);
        toView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        setImageMatrix(toView);
        invalidate();
    }

    private float scale() {
        float[] values = new float[9];
        toView.getValues(values);
        return values[Matrix.MSCALE_X] == 0 ? 1 : values[Matrix.MSCALE_X];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || !cropEnabled) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF box = new RectF(frame);
        toView.mapRect(image);
        toView.mapRect(box);
        // Four bands cover the fitted image outside the box without overlapping: full-width strips
        // above and below it, then side strips between its top and bottom.
        canvas.drawRect(image.left, image.top, image.right, box.top, dimPaint);
        canvas.drawRect(image.left, box.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, box.top, box.left, box.bottom, dimPaint);
        canvas.drawRect(box.right, box.top, image.right, box.bottom, dimPaint);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(box, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        for (float x : new float[] {box.left, box.right}) {
            for (float y : new float[] {box.top, box.bottom}) {
                canvas.drawCircle(x, y, handleSize / 2, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !cropEnabled) {
            return super.onTouchEvent(event);
        }
        float s = scale();
        float[] at = {event.getX(), event.getY()};
        Matrix toImage = new Matrix();
        // Touch points become bitmap coordinates, so they compare directly with frame.
        toView.invert(toImage);
        toImage.mapPoints(at);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearest corner is chosen per axis, and it counts as grabbed only if both
                // distances are under reach, the handle size in bitmap pixels. A 28 px handle at
                // scale 0.5 gives 56. Otherwise, a touch inside the frame moves it, and one
                // outside does nothing.
                float reach = handleSize / s;
                dragLeft = Math.abs(at[0] - frame.left) < Math.abs(at[0] - frame.right);
                dragTop = Math.abs(at[1] - frame.top) < Math.abs(at[1] - frame.bottom);
                boolean nearCorner = Math.abs(at[0] - (dragLeft ? frame.left : frame.right)) < reach
                        && Math.abs(at[1] - (dragTop ? frame.top : frame.bottom)) < reach;
                dragging = nearCorner ? 2 : frame.contains(at[0], at[1]) ? 1 : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    moveFrame(at[0] - lastX, at[1] - lastY);
                } else if (dragging == 2) {
                    resizeFrame(dragLeft ? frame.right - at[0] : at[0] - frame.left);
                }
                invalidate();
                break;
            default:
                dragging = 0;
                break;
        }
        lastX = at[0];
        lastY = at[1];
        return true;
    }

    /** 在图片内移动 */
    private void moveFrame(float dx, float dy) {
        // Each delta is clamped to the room between the frame and the bitmap border; with
        // frame.left at 5, a move of -20 becomes -5.
        dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
        dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    /** 拖任一角：以对角为定点按比例改变宽度，不超出图片、不小于把手 */
    private void resizeFrame(float width) {
        // In this mode, corner drags leave the frame unchanged.
        if (cropMode == CropMode.RATIO_FULL_WIDTH) {
            return;
        }
        float ratio = frame.height() / frame.width();
        float min = 2 * handleSize / scale();
        float maxWidth = dragLeft ? frame.right : bitmap.getWidth() - frame.left;
        float maxHeight = dragTop ? frame.bottom : bitmap.getHeight() - frame.top;
        // width is the finger's distance from the fixed opposite edge. It is capped by the
        // horizontal room and by the vertical room divided by the ratio, then raised to at least
        // twice the handle size. Example: a 400 by 300 frame at the origin of a 1000 by 800
        // bitmap, with the bottom-right corner dragged to x 1100, becomes 1000 by 750.
        width = Math.max(min, Math.min(width, Math.min(maxWidth, maxHeight / ratio)));
        if (dragLeft) {
            frame.left = frame.right - width;
        } else {
            frame.right = frame.left + width;
        }
        if (dragTop) {
            frame.top = frame.bottom - width * ratio;
        } else {
            frame.bottom = frame.top + width * ratio;
        }
    }
}
