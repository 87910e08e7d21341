// Stand-in for Fast Android Networking (not served). Told on the main thread when a download is
// saved, or why it failed.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
