/*
 * Connection-quality listener that writes each change of quality and bandwidth to the debug log
 * under the ApiManager's tag.
 */
package com.elbevik.android.app.base.api;

import android.util.Log;

import com.androidnetworking.common.ConnectionQuality;
import com.androidnetworking.interfaces.ConnectionQualityChangeListener;

public final class ConnectionQualityLogger implements ConnectionQualityChangeListener {
	/**
	 * Used only to read the log tag.
	 */
	final  ApiManager apiManager;

	public ConnectionQualityLogger(ApiManager apiManager) {
		this.apiManager = apiManager;
	}

	@Override
	public final void onChange(ConnectionQuality currentConnectionQuality, int currentBandwidth) {
		Log.d(apiManager.tag, "onChange: currentConnectionQuality : " + currentConnectionQuality + " currentBandwidth : " + currentBandwidth);
	}
}
