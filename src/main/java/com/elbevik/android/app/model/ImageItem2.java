/*
 * Immutable pair of an image's path and its thumbnail's path; unlike ImageItem it keeps the
 * default identity equality.
 */
package com.elbevik.android.app.model;

/**
 * 图片选择页的一张图片：路径和缩略图路径
 */
public class ImageItem2 {

    private final String path;
    private final String thumbPath;

    public ImageItem2(String path, String thumbPath) {
        this.path = path;
        this.thumbPath = thumbPath;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
