package com.elbevik.android.app.model;

import java.io.Serializable;

/**
 * 一张图片：原图路径与压缩后的路径
 */
public class ImageItem implements Serializable {

    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
