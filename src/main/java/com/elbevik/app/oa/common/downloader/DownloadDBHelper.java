/*
 * Creates download.db with a single table, download_info, whose rows hold one download thread's
 * byte range, bytes completed and URL; at version 1 with an empty onUpgrade, raising DB_VERSION
 * leaves the schema unchanged.
 */
package com.elbevik.app.oa.common.downloader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDBHelper extends SQLiteOpenHelper {

	static final int DB_VERSION = 1;

	public DownloadDBHelper(Context context) {
		super(context, "download.db", null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE download_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, start_pos INTEGER, end_pos INTEGER, compelete_size INTEGER,url CHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
