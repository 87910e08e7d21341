// Stand-in for Fast Android Networking (not served): a small working replacement that hands every
// request on to OkHttp 3. Only the members that the app calls are here.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.ConnectionQualityChangeListener;
import com.androidnetworking.interfaces.Parser;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Readies the shared client that requests without an own client use. */
    public static void initialize(Context context) {
        ANRequest.setDefaultClient(new OkHttpClient());
    }

    /** Logs every request of the shared client at this level (handed on to OkHttp's logging interceptor). */
    public static void enableLogging(HttpLoggingInterceptor.Level level) {
        ANRequest.setDefaultClient(ANRequest.defaultClient().newBuilder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(level)).build());
    }

    public static void setParserFactory(Parser.Factory parserFactory) {
        ANRequest.parserFactory = parserFactory;
    }

    public static void setConnectionQualityChangeListener(ConnectionQualityChangeListener listener) {
        ANRequest.qualityListener = listener;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    /** Cancels the running requests with this tag; they deliver nothing afterwards. */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag);
    }

    /** Cancels every running request. */
    public static void cancelAll() {
        ANRequest.cancel(null);
    }
}
