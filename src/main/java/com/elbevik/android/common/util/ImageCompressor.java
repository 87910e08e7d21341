/*
 * Shrinks an image file in two decode passes: bounds only to choose a power-of-two sample size,
 * then a real decode, an exact ratio-keeping downscale if still too large, and a compress into
 * outPath. Each bitmap is recycled as soon as it's done.
 */
package com.elbevik.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按目标宽高缩小图片并以给定质量保存
 */
public final class ImageCompressor {

    private ImageCompressor() {
    }

    /**
     * 缩放到不超过 targetWidth x targetHeight（保持比例，不放大），写入 outPath
     */
    public static File compressImage(String srcPath, float targetWidth, float targetHeight,
            Bitmap.CompressFormat format, Bitmap.Config config, int quality, String outPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Doubles only while both halved sides stay at or above target, so the last step only
        // shrinks; e.g. 4000x3000 to 1000x750 ends at 4, decoding 1000x750 with no further
        // scaling.
        while (options.outWidth / (sampleSize * 2) >= targetWidth && options.outHeight / (sampleSize * 2) >= targetHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        // Capped at 1 so smaller images are written at their decoded size.
        float scale = Math.min(1f, Math.min(targetWidth / bitmap.getWidth(), targetHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File out = new File(outPath);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(format, quality, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
