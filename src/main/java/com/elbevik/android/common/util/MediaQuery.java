/*
 * Reads image rows from the external media store, newest added first. queryImages returns paths
 * for one folder, or for every folder when given the ALL id. queryImageFolders folds the same
 * ordering into one entry per folder with a count and a cover path. A null cursor yields an empty
 * list.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.elbevik.android.app.model.AlbumBucket;
import com.elbevik.android.app.model.ImageItem2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 查询媒体库中的图片和图片文件夹
 */
public final class MediaQuery {

    /**
     * 表示全部图片的文件夹编号
     */
    private static final String ALL = "999999";

    private MediaQuery() {
    }

    /**
     * 该文件夹（ALL为全部）的图片，新的在前
     */
    public static ArrayList<ImageItem2> queryImages(Context context, String bucketId) {
        ArrayList<ImageItem2> images = new ArrayList<>();
        // The ALL id drops the selection entirely, so no folder is filtered.
        boolean all = ALL.equals(bucketId);
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, all ? null : MediaStore.Images.Media.BUCKET_ID + "=?",
                all ? null : new String[] {bucketId}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Only the DATA path is read; the second constructor argument is null.
                    images.add(new ImageItem2(cursor.getString(0), null));
                }
            } finally {
                cursor.close();
            }
        }
        return images;
    }

    /**
     * 图片文件夹：名称、编号、最新一张为封面、张数
     */
    public static ArrayList<AlbumBucket> queryImageFolders(Context context) {
        Map<String, AlbumBucket> buckets = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Rows come newest first, so the first row seen for a folder supplies its
                    // cover, and LinkedHashMap keeps folders in order of their newest image.
                    AlbumBucket bucket = buckets.get(cursor.getString(0));
                    if (bucket == null) {
                        bucket = new AlbumBucket();
                        bucket.bucketId = cursor.getString(0);
                        bucket.bucketName = cursor.getString(1);
                        bucket.bucketUrl = cursor.getString(2);
                        buckets.put(bucket.bucketId, bucket);
                    }
                    // Counted for every row, the first included; e.g. rows A, B, A give A with
                    // count 2, then B with 1.
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(buckets.values());
    }
}
