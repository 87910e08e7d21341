/*
 * Tracks a picture selection: the chosen paths in order and without duplicates, a limit of 9 by
 * default, multi-select on by default, and a quality flag that picks the label from menuItems.
 * addItem does not check the limit; isAvaliable reports whether another path fits.
 */
package com.elbevik.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片选择的状态：单选或多选、最多张数、已选的文件和图片质量
 */
public class SelectParams implements Serializable {

    /**
     * 质量菜单，第1项为原图
     */
    public static String[] menuItems = {"标准", "原图"};

    private final ArrayList<String> selectedFile = new ArrayList<>();
    private int maxCount = 9;
    private boolean mult = true;
    private boolean highQulity;

    public void setHighQulity(boolean highQulity) {
        this.highQulity = highQulity;
    }

    /**
     * 质量按钮上的文字
     */
    public String getQuality() {
        // false picks index 0, true index 1.
        return menuItems[highQulity ? 1 : 0];
    }

    public ArrayList<String> getSelectedFile() {
        return selectedFile;
    }

    /**
     * 已选的文件，没有选时为null
     */
    public String[] getSelectedImages() {
        return selectedFile.isEmpty() ? null : selectedFile.toArray(new String[0]);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMult(boolean mult) {
        this.mult = mult;
    }

    public boolean isMult() {
        return mult;
    }

    /**
     * 已选/最多，如"2/9"
     */
    public String getPercent() {
        return selectedFile.size() + "/" + maxCount;
    }

    public boolean isChecked(String path) {
        return selectedFile.contains(path);
    }

    public void addItem(String path) {
        // A path already chosen is ignored, so the count in getPercent matches the distinct paths.
        if (!selectedFile.contains(path)) {
            selectedFile.add(path);
        }
    }

    public void removeItem(String path) {
        selectedFile.remove(path);
    }

    /**
     * 有选中的图片时才提供质量菜单
     */
    public boolean hasQulityMenu() {
        return !selectedFile.isEmpty();
    }

    /**
     * 还能再选
     */
    public boolean isAvaliable() {
        // With maxCount 9 and 9 chosen this is false; a maxCount of 0 or less makes it false even
        // with nothing chosen.
        return selectedFile.size() < maxCount;
    }
}
