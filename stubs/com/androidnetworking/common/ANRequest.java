// Stand-in for Fast Android Networking (not served): one request, built by the builders below and
// run through OkHttp 3. Replies, errors and progress are delivered on the main looper; a cancelled
// request delivers nothing.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.ConnectionQualityChangeListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.Parser;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ANRequest<T> {

    public static Parser.Factory parserFactory;
    public static ConnectionQualityChangeListener qualityListener;
    private static OkHttpClient defaultClient;
    private static ConnectionQuality quality;
    private static final Set<ANRequest<?>> running = ConcurrentHashMap.newKeySet();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final Builder<?> builder;
    private AnalyticsListener analyticsListener;
    private UploadProgressListener uploadProgressListener;
    private DownloadProgressListener downloadProgressListener;
    private RequestBody requestBody;
    private volatile Call call;
    private volatile boolean cancelled;

    ANRequest(Builder<?> builder) {
        this.builder = builder;
    }

    public static void setDefaultClient(OkHttpClient client) {
        defaultClient = client;
    }

    public static synchronized OkHttpClient defaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        return defaultClient;
    }

    public static void cancel(Object tag) {
        for (ANRequest<?> request : running) {
            if (tag == null || tag.equals(request.builder.tag)) {
                request.cancelled = true;
                Call call = request.call;
                if (call != null) {
                    call.cancel();
                }
                running.remove(request);
            }
        }
    }

    public Object getTag() {
        return builder.tag;
    }

    public ANRequest<T> setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
        return this;
    }

    public ANRequest<T> setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
        return this;
    }

    public ANRequest<T> setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    /** Runs the request now, on this thread, and returns the reply's text or the error. */
    public ANResponse<String> executeForString() {
        long start = SystemClock.elapsedRealtime();
        try (Response response = newCall().execute()) {
            byte[] body = response.body().bytes();
            measure(start, body.length, response.cacheResponse() != null);
            String text = new String(body, "UTF-8");
            if (!response.isSuccessful()) {
                return new ANResponse<>(serverError(response, text));
            }
            return new ANResponse<>(text);
        } catch (IOException e) {
            return new ANResponse<>(new ANError("connectionError", 0, e.getMessage(), e));
        } finally {
            running.remove(this);
        }
    }

    /** Runs the request in the background and hands the reply, parsed into the token's type, to the listener. */
    public <R> void getAsParsed(final TypeToken<R> typeToken, final ParsedRequestListener<R> listener) {
        final long start = SystemClock.elapsedRealtime();
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, new ANError("connectionError", 0, e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody raw = response.body();
                    byte[] body = raw.bytes();
                    measure(start, body.length, response.cacheResponse() != null);
                    if (!response.isSuccessful()) {
                        deliver(listener, null, serverError(response, new String(body, "UTF-8")));
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    Parser<ResponseBody, R> parser = (Parser<ResponseBody, R>) parserFactory.responseBodyParser(typeToken.getType());
                    deliver(listener, parser.convert(ResponseBody.create(raw.contentType(), body)), null);
                } catch (Exception e) {
                    deliver(listener, null, new ANError("parseError", response.code(), null, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Saves the reply to the builder's folder and file name, reporting progress on the way. */
    public void startDownload(final DownloadListener listener) {
        final long start = SystemClock.elapsedRealtime();
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, new ANError("connectionError", 0, e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(listener, serverError(response, response.body().string()));
                        return;
                    }
                    long total = response.body().contentLength();
                    long done = 0;
                    File dir = new File(builder.dirPath);
                    dir.mkdirs();
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(new File(dir, builder.fileName))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            progress(downloadProgressListener, done, total);
                        }
                    }
                    measure(start, done, false);
                    deliver(listener, null);
                } catch (IOException e) {
                    deliver(listener, new ANError("connectionError", response.code(), e.getMessage(), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private Call newCall() {
        Request.Builder request = new Request.Builder().url(builder.url).tag(builder.tag);
        requestBody = builder.body();
        if (requestBody != null) {
            request.post(uploadProgressListener == null ? requestBody : new CountingBody(requestBody));
        }
        OkHttpClient client = builder.client != null ? builder.client : defaultClient();
        call = client.newCall(request.build());
        running.add(this);
        return call;
    }

    private ANError serverError(Response response, String body) {
        return new ANError("responseFromServerError", response.code(), body, null);
    }

    private <R> void deliver(final ParsedRequestListener<R> listener, final R result, final ANError error) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResponse(result);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    private void deliver(final DownloadListener listener, final ANError error) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onDownloadComplete();
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    private void progress(final Object listener, final long done, final long total) {
        if (listener == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof UploadProgressListener) {
                    ((UploadProgressListener) listener).onProgress(done, total);
                } else {
                    ((DownloadProgressListener) listener).onProgress(done, total);
                }
            }
        });
    }

    /** Reports the timing to the analytics listener and a changed bandwidth class to the quality listener. */
    private void measure(long start, final long received, final boolean fromCache) throws IOException {
        final long taken = SystemClock.elapsedRealtime() - start;
        final long sent = requestBody == null ? 0 : requestBody.contentLength();
        final double kbps = received * 8.0 / Math.max(taken, 1);
        final ConnectionQuality now = ConnectionQuality.of(kbps);
        final boolean changed = !fromCache && received > 0 && now != quality;
        if (changed) {
            quality = now;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (analyticsListener != null) {
                    analyticsListener.onReceived(taken, sent, received, fromCache);
                }
                if (changed && qualityListener != null) {
                    qualityListener.onChange(now, (int) kbps);
                }
            }
        });
    }

    private void onMain(final Runnable runnable) {
        main.post(new Runnable() {
            @Override
            public void run() {
                running.remove(ANRequest.this);
                if (!cancelled) {
                    runnable.run();
                }
            }
        });
    }

    /** A request body that reports each chunk written to the upload listener. */
    private final class CountingBody extends RequestBody {
        private final RequestBody body;

        CountingBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    progress(uploadProgressListener, written, total);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }

    /** What the builders share: the url, tag, priority and an own client. */
    public abstract static class Builder<B extends Builder<B>> {
        final String url;
        Object tag;
        /**
         * Priority is stored but never read in this stub, and requests run on OkHttp's dispatcher
         * in the order queued. The library uses the priority to order requests in its own
         * executor.
         */
        Priority priority = Priority.MEDIUM;
        OkHttpClient client;
        String dirPath;
        String fileName;

        Builder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public B setTag(Object tag) {
            this.tag = tag;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setPriority(Priority priority) {
            this.priority = priority;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return (B) this;
        }

        /** The body to post, or null for a GET. */
        RequestBody body() {
            return null;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }
    }

    /** A form POST of the body parameters. */
    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final Map<String, String> params = new LinkedHashMap<>();

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        @Override
        RequestBody body() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            return form.build();
        }
    }

    /** A multipart POST of fields and files. */
    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        public MultiPartBuilder(String url) {
            super(url);
        }

        public MultiPartBuilder addMultipartParameter(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public MultiPartBuilder addMultipartFile(Map<String, File> files) {
            this.files.putAll(files);
            return this;
        }

        @Override
        RequestBody body() {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(
                        MediaType.parse(type == null ? "application/octet-stream" : type), file.getValue()));
            }
            return multipart.build();
        }
    }

    /** A GET whose reply is saved as dirPath/fileName. */
    public static class DownloadBuilder extends Builder<DownloadBuilder> {
        public DownloadBuilder(String url, String dirPath, String fileName) {
            super(url);
            this.dirPath = dirPath;
            this.fileName = fileName;
        }
    }
}
