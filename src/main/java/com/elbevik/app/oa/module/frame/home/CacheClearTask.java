/*
 * Background task that stamps the app's sys directory with the current time and then trims the
 * medias directory to at most half of the free space on the storage in use. compute does the work,
 * and onSuccess tells the presenter's view only when the result is TRUE. Any exception is printed
 * and gives FALSE, so in that case the view is not told.
 */
package com.elbevik.app.oa.module.frame.home;

import com.elbevik.android.common.util.FileUtils2;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.android.common.async.TaskExecutor;

import java.io.File;

/**
 * Background job that trims the media cache and, when that succeeds, notifies the view.
 */
public final class CacheClearTask extends TaskExecutor.BackgroundTask {
    final CachePresenter presenter;

    public CacheClearTask(CachePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected final Object compute() {
        return clearCache();
    }

    @Override
    protected final void onSuccess(Object result) {
        if (Boolean.TRUE.equals(result)) {
            this.presenter.getView().clearAppCacheSuccess();
        }
    }

    private Boolean clearCache() {
        try {
            // The media cache may keep at most half of the available space
            long max = FileUtils2.isExternalStorage(this.presenter.context) ? SystemUtils.getExternalAvailableSize() / 2 : SystemUtils.getDataAvailableSize() / 2;
            FileUtils2.setLastModified(new File(AppUtils.getAppDirPath(this.presenter.context, "sys/")), System.currentTimeMillis());
            // For example, with 8 GB free on the active storage, the medias directory may keep up
            // to 4 GB.
            AppUtil.autoClearMaxCache(this.presenter.context, AppUtils.getAppDirPath(this.presenter.context, "medias/"), max);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        }
    }
}
