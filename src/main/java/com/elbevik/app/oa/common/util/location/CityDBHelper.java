/*
 * Copies the bundled city.db asset into the app's data folder on first use and returns a CityDB
 * opened on that copy. getInstance keeps one helper per process, and getCityDB reuses the CityDB
 * it holds while that reports open, otherwise calling openCityDB for a new one. The copy is first
 * written to a ".tmp" file and renamed into place only once it is complete, so a later call never
 * finds a half-written database under the real name.
 */
package com.elbevik.app.oa.common.util.location;

import android.content.Context;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description 城市信息数据库工具类
 */

public class CityDBHelper {
	private static CityDBHelper instance = null;
	private CityDB mCityDB = null;

	public static CityDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CityDBHelper(context);
		}
		return instance;
	}

	private CityDBHelper(Context context) {
	}

	public CityDB openCityDB(Context context) {
		// The app's data folder ("/data/data/<package>" on a device), asked of the system rather
		// than built from the package name, so that it holds wherever the app runs.
		String path = context.getApplicationInfo().dataDir + File.separator + "city.db";
		File dbFile = new File(path);
		// Once the file exists it is opened as is, so the asset is not copied again.
		if (!dbFile.exists()) {

			File tmpFile = new File(path + ".tmp");
			try {
				InputStream is = context.getAssets().open("city.db");
				FileOutputStream fos = new FileOutputStream(tmpFile);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					fos.flush();
				}
				fos.close();
				is.close();
				// The rename is the last step, so city.db appears only after the whole stream has
				// been written.
				if (!tmpFile.renameTo(dbFile)) {
					throw new IOException("Could not move " + tmpFile + " to " + dbFile);
				}
			} catch (IOException e) {
				// The partial ".tmp" file is deleted and a RuntimeException is thrown, so the
				// caller gets no CityDB and the next call starts the copy again.
				e.printStackTrace();
				tmpFile.delete();
				throw new RuntimeException("Could not copy city.db", e);
			}
		}
		return new CityDB(context, path);
	}

	/**
	 * Synchronized so that two threads calling at once don't both open a new CityDB and replace
	 * each other's.
	 */
	public synchronized CityDB getCityDB(Context context) {
		// A closed CityDB is replaced with a new one rather than reopened.
		if (mCityDB == null || !mCityDB.isOpen()) {
			mCityDB = this.openCityDB(context);
		}
		return mCityDB;
	}
}
