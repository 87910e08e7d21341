/*
 * Home-screen menu entry plus static helpers that read the locally saved menus. parseMenus turns
 * the server's JSON array into Menu objects. getNameByCode and hasOwnPriviledge look entries up
 * through find, which loads every row from MenuDAO on each call. Setting the code also sets the
 * icon, so icon has no setter and always matches the last code set.
 */
package com.elbevik.app.oa.module.common.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.account.model.Jurisdiction;
import com.elbevik.app.oa.module.frame.manager.MenuDAO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Menu implements Serializable {
    /**
     * Database row id, filled when MenuDAO loads the menu; parseMenus leaves it null.
     */
    private Long id;
    /**
     * 编号
     */
    private String code;
    /**
     * 名称
     */
    private String name;
    /**
     * 标志位
     */
    private int flag;
    /**
     * 是否启用
     */
    private boolean enabled;
    /**
     * 功能权限
     */
    private List<Jurisdiction> jurisdictions = new ArrayList<Jurisdiction>();
    private int count;
    private int icon;
    private int index;

    /**
     * 解析服务器返回的菜单列表
     */
    public static List<Menu> parseMenus(JSONArray array) {
        List<Menu> menus = new ArrayList<Menu>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            Menu menu = new Menu();
            menu.setCode(item.getString("code"));
            menu.setName(item.getString("name"));
            // fastjson's primitive getters give 0 for a missing flag or count and false for a
            // missing enabled.
            menu.setFlag(item.getIntValue("flag"));
            menu.setEnabled(item.getBooleanValue("enabled"));
            menu.setCount(item.getIntValue("count"));
            // Uses the server's index when the key is present, otherwise the array position: a
            // third entry without an index gets 2.
            menu.setIndex(item.containsKey("index") ? item.getIntValue("index") : i);
            JSONArray jurs = item.getJSONArray("jurisdictions");
            // A missing jurisdictions key yields null, and the guard then leaves the list empty.
            for (int j = 0; jurs != null && j < jurs.size(); j++) {
                menu.getJurisdictions().add(new Jurisdiction(jurs.getJSONObject(j)));
            }
            menus.add(menu);
        }
        return menus;
    }

    /**
     * 本地保存的菜单中该编号的名称，没有时为null
     */
    public static String getNameByCode(String code) {
        Menu menu = find(code);
        return menu == null ? null : menu.getName();
    }

    /**
     * 当前用户在模块的功能中是否有该操作权限
     */
    public static boolean hasOwnPriviledge(String moduleCode, String gnmk, String option) {
        // True only if the saved menu has a jurisdiction whose module equals gnmk and whose
        // options contain option; an unknown module code gives false.
        Menu menu = find(moduleCode);
        if (menu != null) {
            for (Jurisdiction jurisdiction : menu.getJurisdictions()) {
                if (jurisdiction.getGnmk().equals(gnmk) && jurisdiction.getOptions().contains(option)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Menu find(String code) {
        // Reads the whole menu table on every call and returns the first row in id order whose
        // code equals the argument, or null if none does.
        for (Menu menu : new MenuDAO().queryAll()) {
            if (menu.getCode().equals(code)) {
                return menu;
            }
        }
        return null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
        // Keeps icon in step with code; parseMenus and MenuDAO.queryAll both go through this
        // setter, so menus from either source get icons.
        this.icon = iconOf(code);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<Jurisdiction> getJurisdictions() {
        return jurisdictions;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 菜单图标（由编号决定的图片资源）
     */
    public int getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private static int iconOf(String code) {
        // Null is mapped to the empty string because switching on a null String throws; null and
        // unknown codes get the default icon.
        switch (code == null ? "" : code) {
            case "znx": return R.drawable.menu_znx;
            case "tzgg": return R.drawable.menu_tzgg;
            case "gwcy": return R.drawable.menu_gwcy;
            case "wpbx": return R.drawable.menu_wpbx;
            case "qjgl": return R.drawable.menu_qjgl;
            case "wpcg": return R.drawable.menu_wpcg;
            case "wqqd": return R.drawable.menu_wqqd;
            case "grjh": return R.drawable.menu_grjh;
            case "txl": return R.drawable.menu_txl;
            case "xtsz": return R.drawable.menu_xtsz;
            case "fkdj": return R.drawable.menu_fkdj;
            case "kqgl": return R.drawable.menu_kqgl;
            case "bjjs": return R.drawable.menu_bjjs;
            case "wccx": return R.drawable.menu_wccx;
            default: return R.drawable.menu_default;
        }
    }
}
