/*
 * Collects the images of one date together with a flag for whether the whole group is checked; the
 * list is created once and filled through its getter.
 */
package com.elbevik.android.app.model;

import java.util.ArrayList;

/**
 * 同一天添加的图片
 */
public class ImageGroup {

    /** yyyy-MM-dd */
    private final String time;
    private final ArrayList<ImageItem> imageLists = new ArrayList<>();
    private boolean allcheck;

    public ImageGroup(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public ArrayList<ImageItem> getImageLists() {
        return imageLists;
    }

    public boolean isAllcheck() {
        return allcheck;
    }

    public void setAllcheck(boolean allcheck) {
        this.allcheck = allcheck;
    }
}
