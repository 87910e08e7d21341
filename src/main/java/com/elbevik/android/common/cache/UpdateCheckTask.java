/*
 * Fetches update information from the manager's url on a background thread and acts on it on the
 * main thread. doInBackground performs the request and stores either the parsed UpdateInfo or an
 * UpdateException in the shared UpdateManager fields. onPostExecute then reads those fields and
 * either reports an error or records the version, sets the version directory and apk paths, and
 * starts a download or shows the update dialog.
 */
package com.elbevik.android.common.cache;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class UpdateCheckTask extends AsyncTask {
    public UpdateCheckTask(UpdateManager manager) {
        this.manager = manager;
    }

    private Void requestUpdateInfo() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(manager.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Accept", "application/json");
            connection.connect();

            int responseCode = connection.getResponseCode();
            // Only a 200 response is parsed; any other status leaves updateInfo and lastError
            // unchanged, so on a first check onPostExecute finds a null updateInfo and reports
            // code 2001.
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                String response = Logger.readStream(is);

                try {
                    manager.updateInfo = manager.parser.parse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    manager.lastError = new UpdateException(2005);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            manager.lastError = new UpdateException(2004);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    final UpdateManager manager;

    @Override
    protected final void onPostExecute(Object param) {
        // A stored lastError takes priority over updateInfo, and a null info and an info with
        // hasUpdate false are each turned into their own UpdateException.
        UpdateException lastError = manager.lastError;
        if (lastError != null) {
            manager.handleError(lastError);
        } else {
            UpdateManager manager = this.manager;
            UpdateInfo info = manager.updateInfo;
            if (info == null) {
                manager.handleError(new UpdateException(2001));
            } else if (!info.hasUpdate) {
                this.manager.handleError(new UpdateException(1002));
            } else {
                Logger.saveVersion(manager.context,manager.updateInfo.versionCode+"");
                // Both paths sit in the external cache directory and are named after versionCode,
                // e.g. versionCode 42 gives a directory "42" and a file "42.apk".
                manager.versionDir = new File(manager.context.getExternalCacheDir(), manager.updateInfo.versionCode+"");
                manager.apkFile = new File(manager.context.getExternalCacheDir(), manager.updateInfo.versionCode + ".apk");
                // Silent updates start the download at once; otherwise the dialog lets the user
                // choose.
                if (info.isSilent) {
                    manager.downloadApk();
                } else {
                    manager.updateDialog.showDialog(manager);
                }

            }
        }
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return requestUpdateInfo();
    }
}
