/*
 * Lists media-store videos of one exact MIME type, such as "video/mp4", newest added first, as
 * VideoItem entries built from path, duration and size; a null cursor yields an empty list.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.elbevik.android.app.model.VideoItem;

import java.util.ArrayList;

/**
 * 设备上的视频
 */
public final class VideoUtils {

    private VideoUtils() {
    }

    /**
     * 媒体库中该类型的视频，新的在前；没有单独的缩略图
     */
    public static ArrayList<VideoItem> loadVideos(Context context, String mimeType) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Video.Media.MIME_TYPE + "=?", new String[] {mimeType}, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Column order follows the columns array: path, duration in milliseconds, size in
                // bytes; the second argument is passed as null.
                videos.add(new VideoItem(path, null, cursor.getLong(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return videos;
    }
}
