/*
 * Reads and writes the download_info table, where each row is one thread's byte range of a
 * download and the bytes it has done, keyed by url and thread_id. A caller uses hasNoInfos to tell
 * a first download from a resume. It saves the thread rows with saveInfos, reads them back with
 * getInfos, and updates progress per thread with updataInfos. delete clears a url's rows. Every
 * method is synchronized on the DAO, so threads sharing one instance don't interleave database
 * calls.
 */
package com.elbevik.app.oa.common.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载进度表 download_info 的读写，每个下载线程一行
 */
public class DownloadDao {

    private final DownloadDBHelper dbHelper;

    public DownloadDao(Context context) {
        dbHelper = new DownloadDBHelper(context);
    }

    /**
     * 没有该地址的记录时为 true（即第一次下载）
     */
    public synchronized boolean hasNoInfos(String url) {
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT count(*) FROM download_info WHERE url=?", new String[] {url})) {
            // An empty result counts as no records, like a count of zero.
            return !cursor.moveToFirst() || cursor.getInt(0) == 0;
        }
    }

    /**
     * Inserts one row per item with no existence check, so callers are expected to save a url's
     * rows only when hasNoInfos is true.
     */
    public synchronized void saveInfos(List<DownloadInfo> infos) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (DownloadInfo info : infos) {
            ContentValues values = new ContentValues();
            values.put("thread_id", info.getThreadId());
            values.put("start_pos", info.getStartPos());
            values.put("end_pos", info.getEndPos());
            values.put("compelete_size", info.getCompeleteSize());
            values.put("url", info.getUrl());
            db.insert("download_info", null, values);
        }
    }

    public synchronized List<DownloadInfo> getInfos(String url) {
        List<DownloadInfo> infos = new ArrayList<>();
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT thread_id, start_pos, end_pos, compelete_size, url FROM download_info WHERE url=? ORDER BY thread_id",
                new String[] {url})) {
            // Rows come back sorted by thread_id; an unknown url gives an empty list, not null.
            while (cursor.moveToNext()) {
                infos.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getString(4)));
            }
        }
        return infos;
    }

    /**
     * The size written is the thread's total so far, not an increment; it updates only the row
     * whose thread id and url both match.
     */
    public synchronized void updataInfos(int threadId, int compeleteSize, String url) {
        ContentValues values = new ContentValues();
        values.put("compelete_size", compeleteSize);
        dbHelper.getWritableDatabase().update("download_info", values, "thread_id=? AND url=?",
                new String[] {String.valueOf(threadId), url});
    }

    public synchronized void delete(String url) {
        dbHelper.getWritableDatabase().delete("download_info", "url=?", new String[] {url});
    }

    /** 关闭数据库；下次读写时重新打开 */
    public synchronized void closeDb() {
        // The helper reopens the database on the next getReadableDatabase or getWritableDatabase
        // call.
        dbHelper.close();
    }
}
