/*
 * Adds to ImageFolder a list of ImageGroup built from the images' date strings; each call to
 * setImageGroups replaces that list.
 */
package com.elbevik.android.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹，其中的图片另按添加日期分组
 */
public class ImageFolder2 extends ImageFolder {

    private ArrayList<ImageGroup> imageGroups = new ArrayList<>();

    /**
     * 按日期（yyyy-MM-dd）分组，组的顺序即图片中各日期首次出现的顺序（图片按时间倒序时即新的在前）
     */
    public ArrayList<ImageGroup> setImageGroups(List<ImageItem> images) {
        imageGroups = new ArrayList<>();
        ImageGroup group = null;
        for (ImageItem image : images) {
            // Images in a row with the same date skip the search; otherwise every group is
            // searched, so a date that comes back later joins its earlier group. Example: dates A,
            // B, A give two groups, A holding images 1 and 3.
            if (group == null || !group.getTime().equals(image.getDate())) {
                group = null;
                for (ImageGroup g : imageGroups) {
                    if (g.getTime().equals(image.getDate())) {
                        group = g;
                    }
                }
                if (group == null) {
                    group = new ImageGroup(image.getDate());
                    imageGroups.add(group);
                }
            }
            group.getImageLists().add(image);
        }
        return imageGroups;
    }

    public ArrayList<ImageGroup> getImageGroups() {
        return imageGroups;
    }
}
