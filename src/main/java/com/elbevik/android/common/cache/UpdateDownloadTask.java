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
 * 下载新版本的安装包到versionDir，完成后改名为manager.apkFile并打开安装页；进度交给两个进度监听
 */
final class UpdateDownloadTask extends AsyncTask<Void, Integer, Boolean> {
    private final UpdateManager manager;
    private final String url;
    private final File versionDir;

    UpdateDownloadTask(UpdateManager manager, Context context, String url, File versionDir) {
        this.manager = manager;
        this.url = url;
        this.versionDir = versionDir;
    }

    @Override
    protected void onPreExecute() {
        manager.progressListener.onStart();
        manager.progressDisplay.onStart();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File temp = new File(versionDir, "download.tmp");
        HttpURLConnection connection = null;
        try {
            versionDir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return temp.renameTo(manager.apkFile);
        } catch (IOException e) {
            Logger.log(e.toString());
            return false;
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
    protected void onPostExecute(Boolean done) {
        manager.progressListener.onFinish();
        manager.progressDisplay.onFinish();
        if (done) {
            manager.installApk();
        } else {
            manager.handleError(new UpdateException(2004));
        }
    }
}
