// Stand-in for Fast Android Networking (not served). Told on the main thread how long a reply took and how many bytes went each way.
package com.androidnetworking.interfaces;

public interface AnalyticsListener {
    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
