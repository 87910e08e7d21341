package com.elbevik.app.oa.base;

import a.v;

import android.content.Context;
import android.util.Log;

import com.elbevik.android.app.bean.ImageItem;
import com.elbevik.android.app.base.api.ApiManager;
import com.elbevik.android.app.base.api.ApiManager$10;
import com.elbevik.android.app.base.api.ApiManager$11;
import com.elbevik.android.app.base.api.ApiManager$4;
import com.elbevik.android.app.base.api.ApiManager$5;
import com.elbevik.android.app.base.api.ApiManager$8;
import com.elbevik.android.app.base.api.ApiManager$9;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.BaseCallback;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.app.oa.OATinkerApplicationLike;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Wraps the ApiManager singleton. Every method catches exceptions and only logs them, so a throw
 * never reaches the caller or its callback.
 */
public class NetworkRequester {
    protected Context mContext;
    private ApiManager apiManager;

    public <V> void requestGet(final String requestTag, final String url, final com.google.gson.b.a_2<ResponseResult<V>> type, final ErrorCallback<ResponseResult<V>> errorCallback) {
        try {
            Log.d("GifHeaderParser", url);
            ApiManager apiManager = this.apiManager;
            // buildUrl turns the path into the full URL, and that full URL is also what the
            // response handler receives.
            String requestUrl = apiManager.appendVersion(url);
            com.androidnetworking.b.a_2.b_2 builder = com.androidnetworking.a_2.a(requestUrl);
            builder.d = requestTag;
            builder.a = com.androidnetworking.b.e.HIGH;
            com.androidnetworking.b.a_2 request = builder.a();
            // The ApiManager$4 hook is attached only while apiManager.debugMode is set.
            if (apiManager.debugMode) {
                request.q_2 = new ApiManager$4(apiManager);
            }
            // onStart runs before the request is queued, so it fires no matter how the request
            // ends.
            if (errorCallback != null) {
                errorCallback.onStart();
            }
            request.a(type, new ApiManager$5(apiManager, errorCallback, requestUrl));
        } catch (Exception e) {
            Log.e("GifHeaderParser", e.getMessage());
        }
    }

    public <V> void requestPost(final String requestTag, final String url, final HashMap<String, String> params, final com.google.gson.b.a_2<ResponseResult<V>> type, final ErrorCallback<ResponseResult<V>> errorCallback) {
        try {
            Log.d("GifHeaderParser", url + params.toString());
            apiManager.postAsync(requestTag, url, params, type, errorCallback);
        } catch (Exception e) {
            Log.e("GifHeaderParser", e.getMessage());
        }
    }

    /**
     * Returns null when postSync throws, so callers must check for null.
     */
    public String syncRequestGet(final String requestTag, final String url, com.google.gson.b.a_2<String> type) {
        String result = null;
        try {
            Log.d("GifHeaderParser", url);
            result = apiManager.postSync(requestTag, url);
        } catch (Exception e) {
            Log.d("GifHeaderParser", e.getMessage());
        }
        return result;
    }

    public <V> void upload(final String requestTag, final String url, final HashMap<String, String> params, List<ImageItem> imageItemList, final com.google.gson.b.a_2<ResponseResult<V>> type, final ResponseCallback<ResponseResult<V>> callback) {
        try {
            Log.d("GifHeaderParser", url + params.toString());
            HashMap<String, File> fileParams = new HashMap<>();
            int fileIndex = 0;
            for (int i = 0; i < imageItemList.size(); i++) {
                ImageItem imageItem = imageItemList.get(i);
                File file = new File(imageItem.getCompressPath());
                if (file.exists()) {
                    // The first file goes under the bare key, later ones get their position appended
                    if (fileIndex == 0) {
                        fileParams.put("fjSrc", file);
                    } else {
                        fileParams.put("fjSrc" + fileIndex, file);
                    }
                }
                // This counts every item, present or not, so a missing file leaves a gap: with the
                // second of three missing, the keys are fjSrc and fjSrc2.
                fileIndex++;
            }
            ApiManager apiManager = this.apiManager;
            // Each upload builds its own client with 15-minute limits.
            v client = new v().a().a(15L, TimeUnit.MINUTES).b(15L, TimeUnit.MINUTES).c(15L, TimeUnit.MINUTES).a();
            String requestUrl = apiManager.appendVersion(url);
            com.androidnetworking.b.a_2.c builder = new com.androidnetworking.b.a_2.c<>(requestUrl);
            builder.c = requestTag;
            builder.a = com.androidnetworking.b.e.HIGH;
            builder.l = client;
            if (params != null && params.size() > 0 && params != null) {
                builder.e_3.putAll(params);
            }
            // When no compressed file exists, the request goes out with fields only.
            if (fileParams.size() > 0) {
                builder.h.putAll(fileParams);
            }
            com.androidnetworking.b.a_2 request = new com.androidnetworking.b.a_2<>(builder);
            if (apiManager.debugMode) {
                request.q_2 = new ApiManager$9(apiManager);
            }
            // onStart and the o hook are set only when a callback is given. ApiManager$11 gets the
            // callback even when it is null.
            if (callback != null) {
                callback.onStart();
                request.o = new ApiManager$10(apiManager, callback);
            }
            request.a(type, new ApiManager$11(apiManager, callback, requestUrl, params));
        } catch (Exception e) {
            Log.d("GifHeaderParser", e.getMessage());
        }
    }

    public void download(final String requestTag, final String url, final String path, final String fileName, final BaseCallback callback) {
        try {
            ApiManager apiManager = this.apiManager;
            v client = new v().a().a(15L, TimeUnit.MINUTES).b(15L, TimeUnit.MINUTES).c(15L, TimeUnit.MINUTES).a();
            com.androidnetworking.b.a_2.a_3 builder = new com.androidnetworking.b.a_2.a_3<>(url, path, fileName);
            builder.c = requestTag;
            // Downloads run at MEDIUM priority, below the HIGH used by get and upload.
            builder.a = com.androidnetworking.b.e.MEDIUM;
            builder.l = client;
            com.androidnetworking.b.a_2 request = new com.androidnetworking.b.a_2<>(builder);
            if (apiManager.debugMode) {
                request.q_2 = new ApiManager$8(apiManager);
            }
            // The download is only queued when someone listens for it
            if (callback != null) {
                // The same callback is set as both n and p.
                request.n = callback;
                request.p = callback;
                com.androidnetworking.h.b_2.b().a(request);
            }
        } catch (Exception e) {
            Log.e("GifHeaderParser", e.getMessage());
        }
    }

    /**
     * OATinkerApplicationLike.instance must be set before any requester is built.
     */
    public NetworkRequester() {
        mContext = OATinkerApplicationLike.instance.getApplicationContext();
        apiManager = ApiManager.getInstance();
    }
}
