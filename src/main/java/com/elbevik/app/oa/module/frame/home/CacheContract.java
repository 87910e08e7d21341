package com.elbevik.app.oa.module.frame.home;

import com.elbevik.app.oa.base.BaseView;

public interface CacheContract {
    interface CacheView extends BaseView.LoadingView<HomePresenter> {
        /**
         * Called from CacheClearTask.onSuccess when the cache cleanup succeeds.
         */
        void clearAppCacheSuccess();
    }
}
