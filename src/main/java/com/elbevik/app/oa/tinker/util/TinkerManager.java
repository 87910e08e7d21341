package com.elbevik.app.oa.tinker.util;

import android.app.Application;

import com.elbevik.app.oa.tinker.reporter.ReportLoadReporter;
import com.elbevik.app.oa.tinker.reporter.SamplePatchListener;
import com.elbevik.app.oa.tinker.reporter.SamplePatchReporter;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * Installs Tinker with the app's own reporters and patch listener, in the order the
 * ApplicationLike calls these steps from onBaseContextAttached.
 */
public final class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";

    private static ApplicationLike applicationLike;

    private TinkerManager() {
    }

    /**
     * Keeps the ApplicationLike for the later steps.
     */
    public static void initTinker(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    /**
     * Lets Tinker retry a patch whose apply was interrupted (ReportLoadReporter asks for the retry
     * once the main thread is idle).
     */
    public static void configureTinker() {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(true);
    }

    /**
     * Nothing to switch on in Tinker 1.9.14: the caller hands the logger to
     * TinkerInstaller.setLogIml right after this.
     */
    public static void enableTinkerLog() {
    }

    /**
     * Installs Tinker once; a second call in the same process only logs.
     */
    public static void afterTinkerInit(ApplicationLike appLike) {
        if (Tinker.isTinkerInstalled()) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        Application app = appLike.getApplication();
        TinkerInstaller.install(appLike, new ReportLoadReporter(app), new SamplePatchReporter(app),
                new SamplePatchListener(app), DefaultTinkerResultService.class, new UpgradePatch());
    }
}
