/*
 * Process-wide holder of the app's SQLite database. It opens the database lazily and creates the
 * menu table the first time the file is made. getInstance builds the single manager, and
 * getDaoSession opens the database on first use, so callers need not call init first.
 */
package com.elbevik.app.oa.common.dao.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elbevik.app.oa.common.dao.DaoSession;

/**
 * 应用本地数据库的持有者
 */
public final class AppDaoManager {

    private static final String DB_NAME = "app_oa.db";
    private static final int DB_VERSION = 1;
    private static AppDaoManager instance;

    private final Context context;
    private DaoSession daoSession;

    private AppDaoManager(Context context) {
        // Only the application context is kept, so the singleton doesn't hold a screen alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppDaoManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppDaoManager(context);
        }
        return instance;
    }

    /**
     * 打开（必要时建立）数据库
     */
    public synchronized void init() {
        // Opening happens once; later calls return at once, and synchronized keeps two threads
        // from opening it twice.
        if (daoSession == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // 首页菜单
                    db.execSQL("CREATE TABLE menu (id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, name TEXT,"
                            + " flag INTEGER, enabled INTEGER, count INTEGER, menu_index INTEGER, jurisdictions TEXT)");
                }

                // The schema is at version 1 and this method does nothing.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            daoSession = new DaoSession(helper.getWritableDatabase());
        }
    }

    public DaoSession getDaoSession() {
        init();
        return daoSession;
    }
}
