/*
 * Small file helpers for image editing: close without throwing, turn a Uri into a File, and read a
 * file's EXIF orientation through ImageUtils.
 */
package com.elbevik.android.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 图片编辑用到的文件操作
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * file:// 的路径，或 content:// 在媒体库中的 DATA 路径；找不到时为 null
     */
    public static File getFileFromUri(Context context, ContentResolver resolver, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Any other scheme is looked up in the media DATA column; runtime failures, including a
        // null DATA value making new File throw, fall through to the null result.
        try (Cursor cursor = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return new File(cursor.getString(0));
            }
        } catch (RuntimeException e) {
        }
        return null;
    }

    /**
     * EXIF 记录的拍摄方向，度数 0/90/180/270；读不到时为 0
     */
    public static int getExifOrientation(File file) {
        // A null file, e.g. from a failed Uri lookup, gives 0 without reading anything.
        return file == null ? 0 : ImageUtils.getExifRotation(file.getAbsolutePath());
    }
}
