/*
 * Base for presenters that reach their view through a weak reference and, in destroy(), clear that
 * reference and cancel the AndroidNetworking requests tagged with the presenter's simple class
 * name.
 */
package com.elbevik.app.oa.base;

import com.androidnetworking.AndroidNetworking;
import com.elbevik.android.common.async.TaskExecutor;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseView.LoadingView> implements BaseView.Presenter {
    protected final String tag = getClass().getSimpleName();
    /**
     * 弱引用view
     */
    protected WeakReference<V> viewRef;

    protected TaskExecutor helper;
    protected V view;

    protected int state = 1;

    /**
     * Returns the weakly held view while the reference exists. Once destroy() has cleared it, the
     * strong field is returned instead.
     */
    public final V getView() {
        if (viewRef != null)
            return viewRef.get();
        return view; // 不建议这么做，因为不能避免持有Activity的实例
    }

    /**
     * The null check goes through getView(), so a null view fails here with
     * IllegalArgumentException before the task executor is created.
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
            AndroidNetworking.cancelAll();
        } else {
            // Cancel only the requests carrying this presenter's tag
            AndroidNetworking.cancel(tag);
        }
    }
}
