/*
 * Holds one image folder's name, id, cover path and image count.
 */
package com.elbevik.android.app.model;

/**
 * 一个图片文件夹：名称、编号、封面图片路径和图片数量
 */
public class AlbumBucket {
    public String bucketName;
    public String bucketId;
    public String bucketUrl;
    public int count;
}
