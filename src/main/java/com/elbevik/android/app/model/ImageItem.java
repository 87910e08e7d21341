package com.elbevik.android.app.model;

import java.io.Serializable;

/**
 * 一张图片：原图路径与压缩后的路径
 */
public class ImageItem implements Serializable {

    private String path;
    private String name;
    /** 添加时间，秒 */
    private long time;
    /** 添加日期 yyyy-MM-dd，按日期分组用 */
    private String date;
    private boolean selected;
    private String compressPath;

    public ImageItem() {
    }

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public ImageItem(String path, String name, String date, long time) {
        this(path, name, time);
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    /** 同一路径即同一图片（列表与意图中传回的副本比较时） */
    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
