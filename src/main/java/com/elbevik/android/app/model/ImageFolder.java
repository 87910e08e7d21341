/*
 * Plain mutable holder of an image folder's name, path, cover image and image list; getImages
 * returns the stored list itself, so changes made through it change the folder.
 */
package com.elbevik.android.app.model;

import java.util.ArrayList;

/**
 * 图片文件夹：名称、路径、封面与其中的图片
 */
public class ImageFolder {

    private String name;
    private String path;
    private ImageItem cover;
    private ArrayList<ImageItem> images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImageItem getCover() {
        return cover;
    }

    public void setCover(ImageItem cover) {
        this.cover = cover;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }
}
