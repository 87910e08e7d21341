/*
 * Writes each finished network request's duration, bytes sent and received, and whether it came
 * from cache to the debug log under the tag of the ApiManager it was built with, a dashed line
 * first to separate entries.
 */
package com.elbevik.android.app.base.api;

import android.util.Log;

import com.androidnetworking.interfaces.AnalyticsListener;

/**
 * Logs each request's timing and byte counts under ApiManager's tag; set only in debug mode.
 */
public final class AnalyticsLogger implements AnalyticsListener {
	final ApiManager apiManager;

	public AnalyticsLogger(ApiManager apiManager) {
		this.apiManager = apiManager;
	}

	@Override
	public final void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
		Log.d(apiManager.tag,
				"------------------------------------------------------------------------------------------------------------------------------------");
		Log.d(apiManager.tag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
	}
}
