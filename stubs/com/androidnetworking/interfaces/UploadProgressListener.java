// Stand-in for Fast Android Networking (not served). Told on the main thread how many bytes of a request body went out.
package com.androidnetworking.interfaces;

public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
