/*
 * Decides whether a received patch file may be merged by running checks in order. A later check
 * runs only while the code is still 0. The order is: the default checks, a memory check, a
 * crash-count check, a same-version check, the retry limiter, and a platform match against
 * BuildInfo.platform. A final 0 lets the merge go ahead.
 */
package com.elbevik.app.oa.tinker.reporter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.elbevik.app.oa.tinker.BuildInfo;
import com.elbevik.app.oa.tinker.util.TinkerUtils;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.util.Properties;

/**
 * 过滤操作，选择是否合成补丁
 */
public final class SamplePatchListener extends DefaultPatchListener {
    /**
     * 当前应用，使用的最大内存
     */
    private final int maxMemory;

    public SamplePatchListener(Context context) {
        super(context);
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // getMemoryClass gives the per-app heap limit in megabytes. It is read once here and
        // passed to TinkerUtils.checkMaxMemory for every patch.
        maxMemory = am.getMemoryClass();
        TinkerLog.i("Tinker.SamplePatchListener", "application maxMemory:" + maxMemory);
    }

    /**
     * 便于过滤操作，选择是否合成
     * @param path patch所在的完整路径
     */
    @Override
    protected final int patchCheck(String path, String patchMd5) {
        File patchFile = new File(path);
        TinkerLog.i("Tinker.SamplePatchListener", "receive a patch file: %s, file size:%d", path, SharePatchFileUtil.getFileOrDirectorySize(patchFile));

        // The first non-zero code is kept and returned, because every later block is guarded by
        // returnCode == 0.
        int returnCode = super.patchCheck(path, patchMd5);
        if (returnCode == 0) {
            returnCode = TinkerUtils.checkMaxMemory(maxMemory);
        }

        if (returnCode == 0) {
            SharedPreferences sp = context.getSharedPreferences("tinker_share_config", Context.MODE_MULTI_PROCESS);
            // Crash counts are read from the tinker_share_config preferences, keyed by the patch
            // md5 with a default of 0. A count of 3 or more rejects the patch with -9.
            int fastCrashCount = sp.getInt(patchMd5, 0);
            if (fastCrashCount >= 3) {
                returnCode = -9;
            } else {
                Tinker tinker = Tinker.with(context);
                if (tinker.isTinkerLoaded()) {
                    TinkerLoadResult loadResult = tinker.getTinkerLoadResultIfPresent();
                    // If Tinker is loaded outside interpret mode and its current version equals
                    // this md5, the patch gets -11, so the patch already running is not merged
                    // again.
                    if (loadResult != null && !loadResult.useInterpretMode && patchMd5.equals(loadResult.currentVersion)) {
                        returnCode = -11;
                    }
                }
            }

            if (returnCode == 0 && !UpgradePatchRetry.getInstance(context).onPatchListenerCheck(patchMd5)) {
                returnCode = -12;
            }

        }

        if (returnCode == 0) {
            // A patch gets -10 if its package meta cannot be read, or if its platform property is
            // missing or differs from BuildInfo.platform. For example, a patch with platform "all"
            // passes, and one with any other value fails.
            Properties properties = ShareTinkerInternals.fastGetPatchPackageMeta(patchFile);
            if (properties != null) {
                String patchPlatform = properties.getProperty("platform");
                TinkerLog.i("Tinker.SamplePatchListener", "get platform:" + patchPlatform);
                if (patchPlatform == null || !patchPlatform.equals(BuildInfo.platform)) {
                    returnCode = -10;
                }
            } else {
                returnCode = -10;
            }
        }

        return returnCode;
    }

}
