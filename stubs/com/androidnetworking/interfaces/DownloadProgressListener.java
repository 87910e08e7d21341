// Stand-in for Fast Android Networking (not served). Told on the main thread how many bytes of a download came in.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
