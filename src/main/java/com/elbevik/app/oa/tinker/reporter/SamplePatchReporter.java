/*
 * Extends Tinker's default patch reporter. Each override runs the default behaviour first. For
 * dex-opt failures, patch exceptions, package check failures and finished patches, the error, code
 * or cost is then passed to TinkerReport. The other overrides only delegate.
 */
package com.elbevik.app.oa.tinker.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public final class SamplePatchReporter extends DefaultPatchReporter {
    public SamplePatchReporter(Context context) {
        super(context);
    }

    @Override
    public final void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
    }

    @Override
    public final void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable e) {
        super.onPatchDexOptFail(patchFile, dexFiles, e);
        // reportApplyError skips messages naming the checkDexOptExist or checkDexOptFormat checks,
        // while general patch exceptions go to reportApplyException.
        TinkerReport.reportApplyError(e);
    }

    @Override
    public final void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        TinkerReport.reportApplyException(e);
    }

    @Override
    public final void onPatchInfoCorrupted(File patchFile, String oldVer, String newVer) {
        super.onPatchInfoCorrupted(patchFile, oldVer, newVer);
    }

    @Override
    public final void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        // TinkerReport logs this error code at info level.
        TinkerReport.reportPackageCheckFailure(errorCode);
    }

    @Override
    public final void onPatchResult(File patchFile, boolean result, long cost) {
        super.onPatchResult(patchFile, result, cost);
        // The apply cost is reported whether result is true or false.
        TinkerReport.reportApplyCost(cost);
    }

    @Override
    public final void onPatchTypeExtractFail(File sourceFile, File targetFile, String filename, int fileType) {
        super.onPatchTypeExtractFail(sourceFile, targetFile, filename, fileType);
    }

    @Override
    public final void onPatchVersionCheckFail(File file, SharePatchInfo oldInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(file, oldInfo, patchFileVersion);
    }
}
