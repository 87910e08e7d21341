/*
 * Downloads the APK at url on a background thread into a temporary file in dir, then renames it to
 * the manager's apkFile. Start and finish go to both the manager's progress listener and its
 * display, finish even on failure, and each change of whole percent goes to both in between. Any
 * failure becomes an UpdateException with code 2004 that is passed to manager.handleError; on
 * success the file is installed unless the update is silent without auto-install.
 */
package com.elbevik.android.common.cache;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK into the version's folder, showing the progress (0-100) through the
 * manager's listener and display; the finished file becomes the manager's apkFile, which is then
 * installed unless the update was fetched silently.
 */
final class UpdateDownloadTask extends AsyncTask<Void, Integer, UpdateException> {
    private final UpdateManager manager;
    private final String url;
    private final File dir;

    UpdateDownloadTask(UpdateManager manager, Context context, String url, File dir) {
        this.manager = manager;
        this.url = url;
        this.dir = dir;
    }

    @Override
    protected void onPreExecute() {
        manager.progressListener.onStart();
        manager.progressDisplay.onStart();
    }

    @Override
    protected UpdateException doInBackground(Void... params) {
        HttpURLConnection connection = null;
        // a partial download never lies where a finished APK is looked for
        File temp = new File(dir, "download.tmp");
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status but 200 is treated as a network failure (2004).
            if (connection.getResponseCode() != 200) {
                return new UpdateException(2004);
            }
            long total = connection.getContentLength();
            long done = 0;
            int shown = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // An unknown length (-1) keeps the percent at 0; e.g. 2,500,000 of 10,000,000
                    // bytes gives 25. Only changed values are published, and the percent only
                    // grows, so at most 101 updates reach the UI.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != shown) {
                        shown = percent;
                        publishProgress(percent);
                    }
                }
            }
            // A failed rename also ends as 2004.
            if (!temp.renameTo(manager.apkFile)) {
                return new UpdateException(2004);
            }
            return null;
        } catch (IOException e) {
            Logger.log("download failed: " + e);
            // Only the partial temp file is removed; an apkFile already in place is left alone.
            temp.delete();
            return new UpdateException(2004);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        manager.progressListener.onProgress(values[0]);
        manager.progressDisplay.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(UpdateException error) {
        manager.progressListener.onFinish();
        manager.progressDisplay.onFinish();
        if (error != null) {
            manager.handleError(error);
        } else if (!manager.updateInfo.isSilent || manager.updateInfo.isAutoInstall) {
            manager.installApk();
        }
    }
}
