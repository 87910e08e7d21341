/*
 * Extends Tinker's default load reporter so that load outcomes also reach TinkerReport. Each
 * override runs the default behaviour first. A load result records its cost only when loadCode is
 * 0, and load exceptions and interpret failures are passed on with their codes. Every load result
 * also queues a one-shot idle handler that runs the patch-retry check.
 */
package com.elbevik.app.oa.tinker.reporter;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import java.io.File;

public final class ReportLoadReporter extends DefaultLoadReporter {
    /**
     * 上下文
     */
    public ReportLoadReporter(Context context) {
        super(context);
    }

    @Override
    public final void onLoadPatchListenerReceiveFail(File file, int errorCode) {
        super.onLoadPatchListenerReceiveFail(file, errorCode);
    }

    @Override
    public final void onLoadResult(File patchDirectory, int loadCode, long cost) {
        super.onLoadResult(patchDirectory, loadCode, cost);

        // Only loadCode 0, a successful load, is counted as load cost.
        switch (loadCode) {
            case 0:
                TinkerReport.reportLoadCost(cost);
                break;
            default:
                break;
        }

        // 主线程空闲时检查是否需要重新合成补丁
        Looper.getMainLooper().myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public final boolean queueIdle() {
                // Deferred until the queue is idle so that it runs after pending messages. context
                // is the field inherited from the default reporter.
                UpgradePatchRetry.getInstance(context).onPatchRetryLoad();
                // Returning false removes the handler, so the retry check runs once for each load
                // result.
                return false;
            }
        });
    }

    @Override
    public final void onLoadException(Throwable throwable, int errorCode) {
        super.onLoadException(throwable, errorCode);
        // TinkerReport sorts codes -2 and -3 by keywords in the exception message.
        TinkerReport.reportLoadError(throwable, errorCode);
    }

    @Override
    public final void onLoadFileMd5Mismatch(File file, int errorCode) {
        super.onLoadFileMd5Mismatch(file, errorCode);
    }

    @Override
    public final void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);
    }

    @Override
    public final void onLoadPackageCheckFail(File file, int errorCode) {
        super.onLoadPackageCheckFail(file, errorCode);
    }

    @Override
    public final void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);
    }

    @Override
    public final void onLoadInterpret(int patchType, Throwable e) {
        super.onLoadInterpret(patchType, e);
        TinkerReport.reportInterpretException(patchType, e);
    }

    @Override
    public final void onLoadPatchVersionChanged(String oldVer, String newVer, File patchDirectoryFile, String currentPatchName) {
        super.onLoadPatchVersionChanged(oldVer, newVer, patchDirectoryFile, currentPatchName);
    }

}
