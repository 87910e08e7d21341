/*
 * Serializable row for a weekday multi-select list, holding the day label and whether it is
 * ticked; the fixed serialVersionUID keeps saved forms readable after compatible field changes.
 */
package com.elbevik.app.oa.module.common.model;

import java.io.Serializable;

/**
 * 星期（多选列表中的一行）：名称及是否选中
 */
public class WeekData implements Serializable {

    private static final long serialVersionUID = 6873300536154862208L;
    private String week;
    private boolean selected;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
