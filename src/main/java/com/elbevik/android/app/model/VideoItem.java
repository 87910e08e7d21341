/*
 * Immutable, serializable description of one video: path, thumbnail path, duration in milliseconds
 * and size in bytes, all set once in the constructor.
 */
package com.elbevik.android.app.model;

import java.io.Serializable;

/**
 * 设备上的一个视频：路径、缩略图、时长（毫秒）和大小（字节）
 */
public class VideoItem implements Serializable {

    private final String path;
    private final String thumbPath;
    private final long duration;
    private final long size;

    public VideoItem(String path, String thumbPath, long duration, long size) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
