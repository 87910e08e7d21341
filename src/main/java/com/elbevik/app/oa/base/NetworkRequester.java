/*
 * Wraps AndroidNetworking and ApiManager for GET, POST, synchronous, multipart upload and download
 * calls. Each method takes a request tag, so a BasePresenter's destroy() can cancel the matching
 * requests. GET and upload URLs pass through apiManager.appendVersion, while download uses the URL
 * as given. Every method catches any exception and only logs it, so a failure before the request
 * is queued never reaches the callback. The constructor reads the application context and the
 * ApiManager instance, so both must be available before it runs.
 */
package com.elbevik.app.oa.base;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.base.api.AnalyticsLogger;
import com.elbevik.android.app.base.api.ApiManager;
import com.elbevik.android.app.base.api.ProgressForwarder;
import com.elbevik.android.app.base.api.ResultListener;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.BaseCallback;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.app.oa.OATinkerApplicationLike;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetworkRequester {
    protected Context mContext;
    /**
     * ApiManager instance that supplies versioned URLs, the debug flag and the async and sync POST
     * paths.
     */
    private ApiManager apiManager;

    /**
     * Builds a tagged, high-priority GET and calls onStart on the callback. It then has the
     * response parsed into the TypeToken's type and handed to ResultListener along with the
     * versioned URL.
     */
    public <V> void requestGet(final String requestTag, final String url, final TypeToken<ResponseResult<V>> type, final ErrorCallback<ResponseResult<V>> errorCallback) {
        try {
            Log.d("NetworkRequester", url);
            // appendVersion adds the version parameters to the URL, and that URL is also what the
            // response handler receives.
            String requestUrl = apiManager.appendVersion(url);
            ANRequest.GetRequestBuilder builder = AndroidNetworking.get(requestUrl);
            builder.setTag(requestTag);
            builder.setPriority(Priority.HIGH);
            ANRequest request = builder.build();
            // The analytics logger is attached only while apiManager.debugMode is set.
            if (apiManager.debugMode) {
                request.setAnalyticsListener(new AnalyticsLogger(apiManager));
            }
            if (errorCallback != null) {
                errorCallback.onStart();
            }
            request.getAsParsed(type, new ResultListener(apiManager, errorCallback, requestUrl));
        } catch (Exception e) {
            Log.e("NetworkRequester", e.getMessage());
        }
    }

    /**
     * Hands the whole request to ApiManager.postAsync. The only local work is logging the URL and
     * parameters.
     */
    public <V> void requestPost(final String requestTag, final String url, final HashMap<String, String> params, final TypeToken<ResponseResult<V>> type, final ErrorCallback<ResponseResult<V>> errorCallback) {
        try {
            Log.d("NetworkRequester", url + params);
            apiManager.postAsync(requestTag, url, params, type, errorCallback);
        } catch (Exception e) {
            Log.e("NetworkRequester", e.getMessage());
        }
    }

    /**
     * Returns the string from apiManager.postSync for this tag and URL, or null if that call
     * throws.
     */
    public String syncRequestGet(final String requestTag, final String url, TypeToken<String> type) {
        String result = null;
        try {
            Log.d("NetworkRequester", url);
            result = apiManager.postSync(requestTag, url);
        } catch (Exception e) {
            Log.d("NetworkRequester", e.getMessage());
        }
        return result;
    }

    public <V> void upload(final String requestTag, final String url, final HashMap<String, String> params, List<ImageItem> imageItemList, final TypeToken<ResponseResult<V>> type, final ResponseCallback<ResponseResult<V>> callback) {
        try {
            Log.d("NetworkRequester", url + params);
            HashMap<String, File> fileParams = new HashMap<>();
            // fileIndex advances for every list entry, whether or not its file exists, so keys
            // follow list positions. With three items whose second file is missing, the map holds
            // fjSrc and fjSrc2. A null image list throws at size() and is only logged.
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
                fileIndex++;
            }
            // Uploads and downloads build their own OkHttpClient on each call, with 15-minute
            // connect, read and write timeouts.
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(15L, TimeUnit.MINUTES).readTimeout(15L, TimeUnit.MINUTES).writeTimeout(15L, TimeUnit.MINUTES).build();
            String requestUrl = apiManager.appendVersion(url);
            ANRequest.MultiPartBuilder builder = AndroidNetworking.upload(requestUrl);
            // With this tag, AndroidNetworking.cancel(tag) in a presenter's destroy() can drop the
            // upload.
            builder.setTag(requestTag);
            builder.setPriority(Priority.HIGH);
            builder.setOkHttpClient(client);
            if (params != null && params.size() > 0 && params != null) {
                builder.addMultipartParameter(params);
            }
            // Files are attached only when at least one existed on disk, so an empty file map is
            // never added.
            if (fileParams.size() > 0) {
                builder.addMultipartFile(fileParams);
            }
            ANRequest request = builder.build();
            if (apiManager.debugMode) {
                request.setAnalyticsListener(new AnalyticsLogger(apiManager));
            }
            // onStart and the upload progress are set only when a callback is given. The result
            // listener gets the callback even when it is null.
            if (callback != null) {
                callback.onStart();
                request.setUploadProgressListener(new ProgressForwarder(apiManager, callback));
            }
            // Unlike requestGet, the ResultListener here also receives the form parameters.
            request.getAsParsed(type, new ResultListener(apiManager, callback, requestUrl, params));
        } catch (Exception e) {
            Log.d("NetworkRequester", e.getMessage());
        }
    }

    public void download(final String requestTag, final String url, final String path, final String fileName, final BaseCallback callback) {
        try {
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(15L, TimeUnit.MINUTES).readTimeout(15L, TimeUnit.MINUTES).writeTimeout(15L, TimeUnit.MINUTES).build();
            // AndroidNetworking saves the body under path with the given fileName. The URL skips
            // appendVersion, and the priority is MEDIUM rather than HIGH.
            ANRequest.DownloadBuilder builder = AndroidNetworking.download(url, path, fileName);
            builder.setTag(requestTag);
            builder.setPriority(Priority.MEDIUM);
            builder.setOkHttpClient(client);
            ANRequest request = builder.build();
            if (apiManager.debugMode) {
                request.setAnalyticsListener(new AnalyticsLogger(apiManager));
            }
            // The download is only queued when someone listens for it
            if (callback != null) {
                // The same callback hears the progress and the end.
                request.setDownloadProgressListener(callback);
                request.startDownload(callback);
            }
        } catch (Exception e) {
            Log.e("NetworkRequester", e.getMessage());
        }
    }

    public NetworkRequester() {
        mContext = OATinkerApplicationLike.instance.getApplicationContext();
        apiManager = ApiManager.getInstance();
    }
}
