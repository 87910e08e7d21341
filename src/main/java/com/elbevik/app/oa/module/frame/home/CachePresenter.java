/*
 * clearAppCache starts a CacheClearTask on a new TaskExecutor and keeps only the latest
 * FutureTask. destroy calls the base destroy, then cancels that future with interruption; if
 * nothing was started there is nothing to cancel.
 */
package com.elbevik.app.oa.module.frame.home;

import android.content.Context;

import com.elbevik.android.common.async.TaskExecutor;
import com.elbevik.app.oa.base.BasePresenter;

import java.util.concurrent.FutureTask;

public final class CachePresenter extends BasePresenter<CacheContract.CacheView> {
    Context context;
    public TaskExecutor task;
    private FutureTask<?> future;

    public CachePresenter(CacheContract.CacheView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public final void start() {
    }

    /**
     * 在后台清理媒体缓存，完成后告诉view；destroy时取消
     */
    public final void clearAppCache() {
        task = new TaskExecutor();
        future = task.execute(new CacheClearTask(this));
    }

    @Override
    public final void destroy() {
        super.destroy();
        if (future != null) {
            future.cancel(true);
        }
    }
}
