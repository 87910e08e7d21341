package com.elbevik.app.oa.module.frame.home;

import android.content.Context;

import com.elbevik.android.common.async.TaskExecutor;
import com.elbevik.app.oa.base.BasePresenter;

/**
 * Holds the Context that the cleanup task reads. start() has nothing to set up.
 */
public final class CachePresenter extends BasePresenter<CacheContract.CacheView> {
    Context context;
    public TaskExecutor task;

    public CachePresenter(CacheContract.CacheView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public final void start() {
    }
}
