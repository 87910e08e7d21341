/*
 * Sorts menus by ascending getIndex value, so a menu with index 1 comes before one with index 3.
 */
package com.elbevik.app.oa.common.util;

import com.elbevik.app.oa.module.common.model.Menu;

import java.util.Comparator;

/**
 * 菜单排序比较器
 */
public class MenuSortComparator implements Comparator<Menu> {

    @Override
    public int compare(Menu lhs, Menu rhs) {
        return (lhs.getIndex() - rhs.getIndex());
    }
}
