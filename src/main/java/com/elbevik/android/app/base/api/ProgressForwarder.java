/*
 * Upload progress listener that passes each transferred and total byte count unchanged to a
 * ResponseCallback.
 */
package com.elbevik.android.app.base.api;

import com.androidnetworking.interfaces.UploadProgressListener;
import com.elbevik.android.common.callback.ResponseCallback;

public final class ProgressForwarder implements UploadProgressListener {
	final  ApiManager apiManager;
	private final ResponseCallback callback;

	public ProgressForwarder(ApiManager apiManager, ResponseCallback responseCallback) {
		this.apiManager = apiManager;
		callback = responseCallback;
	}

	@Override
	public final void onProgress(long bytesTransferred, long totalBytes) {
		// With a null callback the progress is dropped.
		if (callback != null) {
			callback.onProgress(bytesTransferred, totalBytes);
		}
	}
}
