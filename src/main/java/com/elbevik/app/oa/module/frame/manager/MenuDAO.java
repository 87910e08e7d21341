/*
 * SQLite cache of home menus in the menu table, reached through the daoSession that
 * DaoBaseComponent provides. saveAll writes all menus in one transaction and stores each menu's
 * jurisdictions as a JSON array string. queryAll reads the rows back in id order and rebuilds the
 * jurisdiction lists from that string. saveAll only inserts, so deleteAll has to run first if old
 * rows are to be replaced instead of duplicated.
 */
package com.elbevik.app.oa.module.frame.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.oa.base.DaoBaseComponent;
import com.elbevik.app.oa.module.account.model.Jurisdiction;
import com.elbevik.app.oa.module.common.model.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页菜单的本地缓存
 */
public class MenuDAO extends DaoBaseComponent {

    private static final String TABLE = "menu";

    /**
     * 按保存的顺序取出全部菜单
     */
    public List<Menu> queryAll() {
        List<Menu> menus = new ArrayList<>();
        // Sorted by the id column, not by menu_index.
        Cursor cursor = daoSession.getDatabase().query(TABLE, null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                Menu menu = new Menu();
                menu.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                menu.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                menu.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                menu.setFlag(cursor.getInt(cursor.getColumnIndexOrThrow("flag")));
                // enabled is stored as 0 or 1, and any non-zero value reads as true.
                menu.setEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("enabled")) != 0);
                menu.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("count")));
                menu.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("menu_index")));
                // A null or empty column makes parseArray return null, which the loop guard treats
                // as no jurisdictions.
                JSONArray jurs = JSON.parseArray(cursor.getString(cursor.getColumnIndexOrThrow("jurisdictions")));
                for (int i = 0; jurs != null && i < jurs.size(); i++) {
                    menu.getJurisdictions().add(new Jurisdiction(jurs.getJSONObject(i)));
                }
                menus.add(menu);
            }
        } finally {
            // The cursor is closed in finally, even if a column lookup throws.
            cursor.close();
        }
        return menus;
    }

    public void deleteAll() {
        daoSession.getDatabase().delete(TABLE, null, null);
    }

    /**
     * 保存菜单，全部成功时返回true
     */
    public boolean saveAll(List<Menu> menus) {
        SQLiteDatabase db = daoSession.getDatabase();
        db.beginTransaction();
        try {
            for (Menu menu : menus) {
                JSONArray jurs = new JSONArray();
                for (Jurisdiction jurisdiction : menu.getJurisdictions()) {
                    JSONObject jur = new JSONObject();
                    jur.put("gnmk", jurisdiction.getGnmk());
                    jur.put("gnmkmc", jurisdiction.getGnmkmc());
                    // Options are joined with commas under the key option: [add, edit] becomes
                    // "add,edit".
                    jur.put("option", android.text.TextUtils.join(",", jurisdiction.getOptions()));
                    jurs.add(jur);
                }
                ContentValues values = new ContentValues();
                values.put("code", menu.getCode());
                values.put("name", menu.getName());
                values.put("flag", menu.getFlag());
                values.put("enabled", menu.isEnabled() ? 1 : 0);
                values.put("count", menu.getCount());
                values.put("menu_index", menu.getIndex());
                values.put("jurisdictions", jurs.toJSONString());
                // insert returns -1 on failure; returning before setTransactionSuccessful makes
                // endTransaction roll back every row inserted so far.
                if (db.insert(TABLE, null, values) == -1) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }
}
