/*
 * Holds one open SQLiteDatabase that DAOs read and write through.
 */
package com.elbevik.app.oa.common.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * 本地数据库的会话：各DAO经由它读写同一个数据库
 */
public class DaoSession {

    private final SQLiteDatabase database;

    public DaoSession(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
