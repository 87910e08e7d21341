package com.elbevik.app.oa.tinker.reporter;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import java.io.File;

/**
 * Keeps the default load handling, then forwards load cost, load errors and interpret exceptions
 * to TinkerReport and schedules a patch retry check.
 */
public final class ReportLoadReporter extends DefaultLoadReporter {
    /**
     * 上下文
     */
    public ReportLoadReporter(Context context) {
        super(context);
    }

    @Override
    public final void a(File file, int errorCode) {
        super.a(file, errorCode);
    }

    @Override
    public final void a(File file, int fileType, long incrementSize) {
        super.a(file, fileType, incrementSize);

        // Only fileType 0 is counted as load cost.
        switch (fileType) {
            case 0:
                TinkerReport.reportLoadCost(incrementSize);
                break;
            default:
                break;
        }

        // 主线程空闲时检查是否需要重新合成补丁
        Looper.getMainLooper().myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public final boolean queueIdle() {
                // Each guard logs its reason and returns without retrying; the stored patch path
                // is checked only when all of them pass.
                UpgradePatchRetry retry = UpgradePatchRetry.a(ReportLoadReporter.this.a);
                if (!retry.a) {
                    TinkerLog.b("Tinker.UpgradePatchRetry", "onPatchRetryLoad retry disabled, just return");
                } else if (!Tinker.a(retry.d).i) {
                    TinkerLog.b("Tinker.UpgradePatchRetry", "onPatchRetryLoad retry is not main process, just return");
                } else if (!retry.b.exists()) {
                    TinkerLog.b("Tinker.UpgradePatchRetry", "onPatchRetryLoad retry info not exist, just return");
                } else if (TinkerServiceInternals.b(retry.d)) {
                    TinkerLog.b("Tinker.UpgradePatchRetry", "onPatchRetryLoad tinker service is running, just return");
                } else {
                    String absolutePath = retry.c.getAbsolutePath();
                    // The retry runs only if the recorded patch file is still on disk.
                    if (absolutePath != null && new File(absolutePath).exists()) {
                        TinkerLog.b("Tinker.UpgradePatchRetry",
                                "onPatchRetryLoad patch file: %s is exist, retry to patch", absolutePath);
                        TinkerInstaller.a(retry.d, absolutePath);
                    } else {
                        TinkerLog.b("Tinker.UpgradePatchRetry",
                                "onPatchRetryLoad patch file: %s is not exist, just return", absolutePath);
                    }
                }
                // Returning false removes the idle handler, so the check runs once per call.
                return false;
            }
        });
    }

    @Override
    public final void a(Throwable throwable, int errorCode) {
        // Default handling runs before the report, as in every override here.
        super.a(throwable, errorCode);
        TinkerReport.reportLoadError(throwable, errorCode);
    }

    @Override
    public final void b(File file, int errorCode) {
        super.b(file, errorCode);
    }

    @Override
    public final void a(File file, int fileType, boolean isDirectory) {
        super.a(file, fileType, isDirectory);
    }

    @Override
    public final void c(File file, int errorCode) {
        super.c(file, errorCode);
    }

    @Override
    public final void a(String patchMd5, String path, File patchFile) {
        super.a(patchMd5, path, patchFile);
    }

    @Override
    public final void a(int patchType, Throwable e) {
        super.a(patchType, e);
        TinkerReport.reportInterpretException(patchType, e);
    }

    @Override
    public final void a(String oldVer, String newVer, File patchFile, String destMd5InDvm) {
        super.a(oldVer, newVer, patchFile, destMd5InDvm);
    }

}
