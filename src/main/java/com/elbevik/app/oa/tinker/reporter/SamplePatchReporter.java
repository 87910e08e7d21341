package com.elbevik.app.oa.tinker.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

/**
 * Keeps the default patch reporting and also forwards apply errors, apply exceptions, package
 * check failures and apply cost to TinkerReport; the other overrides only defer to the default.
 */
public final class SamplePatchReporter extends DefaultPatchReporter {
    public SamplePatchReporter(Context context) {
        super(context);
    }

    @Override
    public final void a(Intent intent) {
        super.a(intent);
    }

    @Override
    public final void a(File patchResult, List<File> listResult, Throwable e) {
        super.a(patchResult, listResult, e);
        TinkerReport.reportApplyError(e);
    }

    @Override
    public final void a(File patchFile, Throwable e) {
        super.a(patchFile, e);
        TinkerReport.reportApplyException(e);
    }

    @Override
    public final void a(File patchFile, String oldVer, String newVer) {
        super.a(patchFile, oldVer, newVer);
    }

    @Override
    public final void a(File patchFile, int errorCode) {
        super.a(patchFile, errorCode);
        TinkerReport.reportPackageCheckFailure(errorCode);
    }

    @Override
    public final void a(File patchDirFile, boolean result, long cost) {
        super.a(patchDirFile, result, cost);
        // TinkerReport flags a negative cost as invalid.
        TinkerReport.reportApplyCost(cost);
    }

    @Override
    public final void a(File sourceFile, File targetFile, String sourceMd5, int fileType) {
        super.a(sourceFile, targetFile, sourceMd5, fileType);
    }

    @Override
    public final void a(File file, SharePatchInfo oldInfo, String path) {
        super.a(file, oldInfo, path);
    }
}
