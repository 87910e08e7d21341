/*
 * Holds an ordered list of Menu entries that can be serialized. It lets callers add, swap and
 * remove entries by position, with every index operation going straight to the backing list.
 */
package com.elbevik.app.oa.module.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuPage implements Serializable {

    private List<Menu> menus = new ArrayList<Menu>();

    public List<Menu> getItems() {
        return menus;
    }

    /**
     * Replaces the list reference itself, so later changes through this page alter the caller's
     * list.
     */
    public void setItems(List<Menu> menus) {
        this.menus = menus;
    }

    public void addItem(Menu menu) {
        menus.add(menu);
    }

    /**
     * Both positions must be valid indices, or Collections.swap throws IndexOutOfBoundsException.
     */
    public void swapItems(int fromPos, int toPos) {
        Collections.swap(menus, fromPos, toPos);
    }

    /**
     * Returns the entry that was removed, while deleteItem discards it. Both throw for an
     * out-of-range position.
     */
    public Menu removeItem(int positon) {
        final Menu menu = menus.get(positon);
        menus.remove(positon);
        return menu;
    }

    public void deleteItem(int positon) {
        menus.remove(positon);
    }

}
