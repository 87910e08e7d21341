/*
 * Small helpers for recording: a pixel size from 70 dp, a storage root that prefers mounted
 * external storage, and a file copy that turns an IOException into an unchecked exception.
 */
package com.elbevik.android.common.media.videorecorder.util;

import android.content.Context;
import android.os.Environment;

import com.elbevik.android.common.util.FileUtils2;

import java.io.IOException;

/**
 * 录制用的文件与尺寸
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 对焦框的边长（像素），约70dp
     */
    public static int getThumbSizePx(Context context) {
        // density scales dp to pixels: at density 3 this gives 210; the cast truncates any
        // fraction.
        return (int) (70 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 可写的存储目录：外部存储可用时为它，否则为应用的文件目录
     */
    public static String getWritableStoragePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public static void copyFile(String src, String dst) {
        try {
            FileUtils2.copyFile(src, dst);
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is kept as the cause, so callers still see the original error.
            throw new RuntimeException("copy failed: " + src + " -> " + dst, e);
        }
    }
}
