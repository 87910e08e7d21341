/*
 * Opens a city database file read-only at a given path and looks up cities by exact name.
 */
package com.elbevik.app.oa.common.util.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 城市数据库（assets/city.db的副本）
 */
public class CityDB {

    private final SQLiteDatabase db;

    public CityDB(Context context, String dbPath) {
        // The context is not used; opening a missing or unreadable file throws from the
        // constructor.
        db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    /**
     * 按名称（如定位给出的"杭州市"）查找城市，没有时为null
     */
    public City getCity(String cityName) {
        // Exact, case-sensitive match on the name column; only the first matching row is used.
        Cursor cursor = db.query("city", new String[] {"name"}, "name = ?", new String[] {cityName}, null, null, null);
        try {
            return cursor.moveToFirst() ? new City(cursor.getString(0)) : null;
        } finally {
            // Closed in finally so the cursor is released even when reading the row throws.
            cursor.close();
        }
    }
}
