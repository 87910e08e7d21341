// Stand-in for magicfilter's MagicSDK (not served; the real one is a GL/JNI beauty filter): a plain
// Java one that lets the image editor's beauty path run. The stored bitmap is kept as ARGB pixels;
// "white skin" lifts every pixel towards white by the level given, "skin smooth" leaves the pixels as
// they are. Own code, from the callers.
package com.seu.magicfilter.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

public final class MagicSDK {

    /** Told of the SDK's events; the app's listener handles none of them. */
    public interface MagicSDKListener {
    }

    /** The stored bitmap's pixels (ARGB_8888, row after row); null until a bitmap is stored. */
    public static ByteBuffer storedBitmap;
    private static int width;
    private static int height;
    private static MagicSDK instance;

    /** Takes the "operation ended" messages (what = 0) on the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    private MagicSDKListener listener;

    private MagicSDK() {
    }

    public static synchronized MagicSDK getInstance() {
        if (instance == null) {
            instance = new MagicSDK();
        }
        return instance;
    }

    public void setMagicSDKListener(MagicSDKListener listener) {
        this.listener = listener;
    }

    /** Keeps a copy of the bitmap's pixels for the filters. */
    public static synchronized void storeBitmap(Bitmap bitmap) {
        Bitmap argb = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        width = argb.getWidth();
        height = argb.getHeight();
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
        argb.copyPixelsToBuffer(buffer);
        buffer.rewind();
        storedBitmap = buffer;
    }

    /** The stored pixels as they are now, as a new bitmap; null when nothing is stored. */
    public synchronized Bitmap getBitmap() {
        if (storedBitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        storedBitmap.rewind();
        bitmap.copyPixelsFromBuffer(storedBitmap);
        storedBitmap.rewind();
        return bitmap;
    }

    public void jniInitMagicBeauty(ByteBuffer pixels) {
    }

    public void jniStartSkinSmooth(float level) {
    }

    /** Moves each colour channel a share of the way to white: level 2.5 closes 25% of the gap. */
    public synchronized void jniStartWhiteSkin(float level) {
        if (storedBitmap == null) {
            return;
        }
        float share = Math.min(level / 10f, 1f);
        for (int i = 0; i < storedBitmap.capacity(); i++) {
            if (i % 4 != 3) { // the fourth byte of each pixel is alpha
                int v = storedBitmap.get(i) & 0xFF;
                storedBitmap.put(i, (byte) (v + Math.round((255 - v) * share)));
            }
        }
    }
}
