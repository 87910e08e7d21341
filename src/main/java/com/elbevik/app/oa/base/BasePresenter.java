package com.elbevik.app.oa.base;

import com.androidnetworking.h.b_2$1;
import com.elbevik.android.app.base.api.ApiManager;
import com.elbevik.android.common.async.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class BasePresenter<V extends BaseView.LoadingView> implements BaseView.Presenter {
    /**
     * destroy cancels queued requests by this tag, so requests must be sent with it to be
     * cancelled.
     */
    protected final String tag = getClass().getSimpleName();
    /**
     * 弱引用view
     */
    protected WeakReference<V> viewRef;

    protected TaskExecutor helper;
    protected V view;

    protected int state = 1;

    /**
     * After destroy clears viewRef, this returns the strong view field instead of null.
     */
    public final V getView() {
        if (viewRef != null)
            return viewRef.get();
        return view; // 不建议这么做，因为不能避免持有Activity的实例
    }

    /**
     * Keeps both a strong and a weak reference. A null view throws IllegalArgumentException.
     */
    public BasePresenter(V view) {
        this.view = view;
        this.viewRef = new WeakReference<V>(view);
        if (getView() == null) {
            throw new IllegalArgumentException("View cannot be null");
        }
        helper = new TaskExecutor();
    }

    @Override
    public void destroy() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (tag == null) {
            // Without a tag every queued request is cancelled
            ApiManager.getInstance();
            com.androidnetworking.h.b_2 requestQueue = com.androidnetworking.h.b_2.b();
            // Walks the whole queue while holding its a lock. Each request gets a(false), but only
            // those whose k is then set are passed to c() and removed.
            synchronized (requestQueue.a) {
                try {
                    Iterator<com.androidnetworking.b.a_2> iterator = requestQueue.a.iterator();
                    while (iterator.hasNext()) {
                        com.androidnetworking.b.a_2 request = iterator.next();
                        request.a(false);
                        if (request.k) {
                            request.c();
                            iterator.remove();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Cancel only the requests carrying this presenter's tag
            ApiManager.getInstance();
            String requestTag = tag;
            com.androidnetworking.h.b_2 requestQueue = com.androidnetworking.h.b_2.b();
            if (requestTag != null) {
                try {
                    // The b_2$1 filter built from the tag decides which requests are touched. The
                    // others stay queued.
                    com.androidnetworking.h.b_2.a_2 filter = new b_2$1(requestQueue, requestTag);
                    synchronized (requestQueue.a) {
                        try {
                            Iterator<com.androidnetworking.b.a_2> iterator = requestQueue.a.iterator();
                            while (iterator.hasNext()) {
                                com.androidnetworking.b.a_2 request = iterator.next();
                                if (filter.a(request)) {
                                    request.a(false);
                                    if (request.k) {
                                        request.c();
                                        iterator.remove();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
