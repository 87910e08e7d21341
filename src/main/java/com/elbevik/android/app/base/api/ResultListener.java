package com.elbevik.android.app.base.api;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;

import java.util.HashMap;

/**
 * Maps results the same way as the listener inside postAsync: code 1 goes to onSuccess, any other
 * code or a null response to onError, and a transport error to onFailure. Reports carry the params
 * when given and are sent only when callback is non-null.
 */
public final class ResultListener implements ParsedRequestListener {
	final  ApiManager apiManager;

	private final ErrorCallback callback;
	private final String fullUrl;
	private final HashMap<String, String> params;

	public ResultListener(ApiManager apiManager, ErrorCallback errorCallback, String fullUrl) {
		this(apiManager, errorCallback, fullUrl, null);
	}

	public ResultListener(ApiManager apiManager, ErrorCallback errorCallback, String fullUrl, HashMap<String, String> params) {
		this.apiManager = apiManager;
		callback = errorCallback;
		this.fullUrl = fullUrl;
		this.params = params;
	}

	@Override
	public final void onResponse(Object response) {
		ResponseResult responseResult = (ResponseResult) response;
		if (callback != null) {
			if (responseResult != null) {
				int resultCode = responseResult.getResultCode();
				if (resultCode == 1) {
					callback.onSuccess(responseResult);
				} else {
					callback.onError(responseResult.getResultMessage(), responseResult.getResultMessage());
					apiManager.logErrorMsg(fullUrl, params, resultCode, responseResult.getResultMessage(), "");
				}
			} else {
				callback.onError("服务器异常", "服务器异常");
				// -99999 marks a null parsed body in the error report.
				apiManager.logErrorMsg(fullUrl, params, -99999, "服务器异常", "");
			}
		}
	}

	@Override
	public final void onError(ANError anError) {
		if (callback != null) {
			callback.onFailure(anError);
			apiManager.logErrorMsg(fullUrl, params, anError.getErrorCode(), anError.getErrorBody(), anError.getErrorDetail());
		}
	}
}
