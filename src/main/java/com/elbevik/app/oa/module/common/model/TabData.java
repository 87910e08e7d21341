/*
 * Serializable data for one list tab: its name, a count, and the list of Tip filters stored by
 * reference; every Tip must itself be serializable for the whole object to serialize.
 */
package com.elbevik.app.oa.module.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 列表页一个标签的数据：标签名、未读数量和它的筛选项
 */
public class TabData implements Serializable {

    private String tab;
    private int count;
    private List<Tip> tips;

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Tip> getTips() {
        return tips;
    }

    public void setTips(List<Tip> tips) {
        this.tips = tips;
    }
}
