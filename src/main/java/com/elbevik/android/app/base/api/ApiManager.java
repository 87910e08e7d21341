/*
 * Singleton that sends HTTP requests through AndroidNetworking and sends failure reports back to a
 * server endpoint. postAsync adds version parameters to the URL, posts the form parameters and
 * maps each parsed ResponseResult: code 1 goes to onSuccess, any other code or a null result to
 * onError, and a transport error to onFailure. Each failure also calls logErrorMsg, but only when
 * a callback is present. logErrorMsg itself posts through postAsync with a null callback, so a
 * failed report never triggers another report. The application field must be assigned before
 * requests are made.
 */
package com.elbevik.android.app.base.api;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.SystemUtils;

import java.util.HashMap;

/**
 * 网络API管理类
 */
public final class ApiManager {

	/**
	 * Used for Log output here and in ConnectionQualityLogger, and as the request tag for error
	 * reports.
	 */
	final String tag = "ApiManager";

	/**
	 * When true, every request gets an AnalyticsLogger.
	 */
	public boolean debugMode = false;// 调式模式，开启日志打印
	/**
	 * Read by appendVersion and logErrorMsg; a null value makes version appending skip and reports
	 * silently drop.
	 */
	public Application application;

	private static ApiManager instance;

	private ApiManager() {
	}

	/**
	 * Lazily creates the single instance; synchronized so two threads cannot each create one.
	 */
	public static synchronized ApiManager getInstance() {
		if (instance == null) {
			instance = new ApiManager();
		}
		return instance;
	}

	public final <T> void postAsync(String tag, final String url, final HashMap<String, String> params, TypeToken<ResponseResult<T>> typeToken, final ErrorCallback<ResponseResult<T>> callback) {
		final String fullUrl = appendVersion(url);
		Log.d(this.tag, "asyncPost" + fullUrl);
		ANRequest.PostRequestBuilder builder = AndroidNetworking.post(fullUrl);
		builder.setTag(tag);
		builder.setPriority(Priority.HIGH);
		// Null or empty params send the POST with no body parameters.
		if (params != null && params.size() > 0) {
			builder.addBodyParameter(params);
		}

		ANRequest anRequest = builder.build();
		if (debugMode) {
			anRequest.setAnalyticsListener(new AnalyticsLogger(this));
		}
		if (callback != null) {
			// onStart runs before the request is started.
			callback.onStart();
		}
		anRequest.getAsParsed(typeToken, new ParsedRequestListener() {
			@Override
			public final void onResponse(Object response) {
				ResponseResult responseResult = (ResponseResult) response;
				if (callback != null) {
					if (responseResult != null) {
						int resultCode = responseResult.getResultCode();
						// Only code 1 counts as success; for example code 0 goes to onError with
						// the server message passed as both arguments.
						if (resultCode == 1) {
							callback.onSuccess(responseResult);
						} else {
							callback.onError(responseResult.getResultMessage(), responseResult.getResultMessage());
							logErrorMsg(fullUrl, params, resultCode, responseResult.getResultMessage(), "");
						}
					} else {
						// A null parsed result is reported with code -99999.
						callback.onError("服务器异常", "服务器异常");
						logErrorMsg(fullUrl, params, -99999, "服务器异常", "");
					}
				}
			}

			@Override
			public final void onError(ANError anError) {
				// With a null callback neither onFailure nor a report happens.
				if (callback != null) {
					callback.onFailure(anError);
					logErrorMsg(fullUrl, params, anError.getErrorCode(), anError.getErrorBody(), anError.getErrorDetail());
				}
			}
		});
	}

	/**
	 * Despite its name this issues a GET and blocks the calling thread until the response arrives.
	 */
	public final String postSync(String tag, final String url) {
		final String fullUrl = appendVersion(url);
		ANRequest.GetRequestBuilder builder = AndroidNetworking.get(fullUrl);
		builder.setTag(tag);
		builder.setPriority(Priority.HIGH);

		ANRequest anRequest = builder.build();
		if (debugMode) {
			anRequest.setAnalyticsListener(new AnalyticsLogger(this));
		}

		String result = null;
		try {
			// 同步执行请求
			ANResponse<String> anResponse = anRequest.executeForString();
			if (anResponse.isSuccess()) {
				result = anResponse.getResult();
			} else {
				ANError anError = anResponse.getError();
				// Failures here are always reported, since no callback exists.
				logErrorMsg(fullUrl, null, anError.getErrorCode(), anError.getErrorBody(), anError.getErrorDetail());
				result = null;
			}
		} catch (Exception e) {
		}
		// Returns the body text, or null on an error response or any thrown exception.
		return result;
	}

	public final String appendVersion(String url) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = SystemUtils.getPackageInfo2(application);
		} catch (Exception e) {
		}
		// Only the two listed package names get version parameters; any other package, or a failed
		// lookup, returns the URL unchanged.
		if (packageInfo != null && (packageInfo.packageName.equals("com.elbevik.app.sst") || packageInfo.packageName.equals("com.elbevik.app.child"))) {
			// For example versionName 2.1 and versionCode 21 give Android_2.1(21).
			String versionName = "Android_" + packageInfo.versionName + "(" + packageInfo.versionCode + ")";
			// The separator depends on an existing query: a URL already holding a question mark
			// gets the parameters after an ampersand, otherwise after a question mark.
			if (url.contains("?")) {
				url += "&ver=20150310&ver2=" + versionName;
			} else {
				url += "?ver=20150310&ver2=" + versionName;
			}
		}
		return url;
	}

	void logErrorMsg(String url, HashMap<String, String> params, final int errorCode, String errorBody, String errorDetail) {
		try {
			PackageInfo pi = application.getPackageManager().getPackageInfo(application.getPackageName(), 1);
			JSONObject errorJson = new JSONObject();
			errorJson.put("osVersion", android.os.Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
			errorJson.put("osModel", Build.MODEL);
			errorJson.put("appName", application.getPackageName());
			errorJson.put("appVersion", pi.versionName);

			// The message has one section per line, with the Params section only when params are
			// non-empty.
			StringBuffer errorMsgBuffer = new StringBuffer();
			errorMsgBuffer.append("----------URL:").append(url).append("\n");
			if (params != null && params.size() > 0) {
				errorMsgBuffer.append("----------Params:").append(params).append("\n");
			}
			errorMsgBuffer.append("----------ErrorCode:").append(errorCode).append("\n");
			errorMsgBuffer.append("----------ErrorBody:").append(errorBody).append("\n");
			errorMsgBuffer.append("----------ErrorDetail:").append(errorDetail);
			errorJson.put("errorMsg", errorMsgBuffer.toString());
			HashMap<String, String> errorParams = new HashMap<String, String>();
			errorParams.put("json", errorJson.toJSONString());
			String errorUrl = "https://api.example/v1/rat/AddErrorMsg";
			// The null callback keeps a failed report from being reported again.
			postAsync(tag, errorUrl, errorParams, new TypeToken<ResponseResult<String>>() {
			}, null);
		} catch (Exception e) {
		}

	}

}
