/*
 * Holds reporting helpers for patch merging, applying and loading, called from the load and patch
 * reporters. Each method acts only while the static reporter hook is set. It then logs negative
 * costs as errors and logs apply cost and package check codes. Load and apply errors are sorted by
 * code and message keyword, and a message with the stack trace is built for cases that no keyword
 * explains.
 */
package com.elbevik.app.oa.tinker.reporter;

import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.elbevik.app.oa.tinker.util.TinkerUtils;

/**
 * 统计相关操作合集：合成、应用、加载
 */
public final class TinkerReport {
    /**
     * Guards every method: while this is null, each report call returns without logging anything.
     */
    private static ReportHook reporter = null;

    /**
     * Declares no methods; it only gives the hook field its type.
     */
    interface ReportHook {
    }

    /**
     * 加载耗时，耗时为负时输出错误日志
     */
    public static void reportLoadCost(long cost) {
        if (reporter != null) {
            if (cost < 0) {
                TinkerLog.e("Tinker.SampleTinkerReport", "hp_report report load cost failed, invalid cost");
            }
        }
    }

    /**
     * 解释执行过程中的异常
     */
    public static void reportInterpretException(int errorCode, Throwable e) {
        if (reporter != null) {
            // Codes 1 and 2 build the same message with the stack trace, and any other code
            // matches no case.
            switch (errorCode) {
                case 1: {
                    final String message = "Tinker Exception:interpret occur exception " + TinkerUtils.getStackTraceString(e);
                    break;
                }
                case 2: {
                    final String message = "Tinker Exception:interpret occur exception " + TinkerUtils.getStackTraceString(e);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * 加载补丁时的异常
     */
    public static void reportLoadError(Throwable e, int errorCode) {
        if (reporter != null) {
            boolean isFindKeyword = false;
            // For -3, "checkResInstall failed" in the message marks a resource check failure, and
            // any other message marks a reflection failure. -2 does the same for dex with
            // "checkDexInstall failed". Only a keyword match sets isFindKeyword.
            switch (errorCode) {
                case -3: {
                    if (e.getMessage().contains("checkResInstall failed")) {
                        isFindKeyword = true;
                        TinkerLog.e("Tinker.SampleTinkerReport", "tinker res check fail:" + e.getMessage());
                    } else {
                        TinkerLog.e("Tinker.SampleTinkerReport", "tinker res reflect fail:" + e.getMessage());
                    }
                    break;
                }
                case -2: {

                    if (e.getMessage().contains("checkDexInstall failed")) {
                        TinkerLog.e("Tinker.SampleTinkerReport", "tinker dex check fail:" + e.getMessage());
                        isFindKeyword = true;
                    } else {
                        TinkerLog.e("Tinker.SampleTinkerReport", "tinker dex reflect fail:" + e.getMessage());
                    }
                    break;
                }
            }

            // Any other code, or -2 or -3 without its keyword, builds the generic load-exception
            // message with the stack trace.
            if (!isFindKeyword) {
                final String message = "Tinker Exception:load tinker occur exception " + TinkerUtils.getStackTraceString(e);
            }
        }
    }

    /**
     * 应用本地补丁存在异常的信息
     */
    public static void reportApplyError(Throwable e) {
        if (reporter != null) {

            // A message containing either dex-opt keyword builds no message. For example,
            // "checkDexOptExist failed: x" is passed over, while any message with neither keyword
            // builds the apply-exception text.
            if (!e.getMessage().contains("checkDexOptExist failed") && !e.getMessage().contains("checkDexOptFormat failed")) {
                final String message = "Tinker Exception:apply tinker occur exception " + TinkerUtils.getStackTraceString(e);
            }
        }
    }

    /**
     * 应用补丁的耗时
     */
    public static void reportApplyCost(long cost) {
        if (reporter != null) {
            // The cost is logged at info level first, so a negative cost shows up both here and in
            // the error line below.
            TinkerLog.i("Tinker.SampleTinkerReport", "hp_report report apply cost = %d", cost);
            if (cost < 0) {
                TinkerLog.e("Tinker.SampleTinkerReport", "hp_report report apply cost failed, invalid cost");
            }
        }
    }

    /**
     * 补丁包检测失败
     */
    public static void reportPackageCheckFailure(int errorCode) {
        if (reporter != null) {
            TinkerLog.i("Tinker.SampleTinkerReport", "hp_report package check failed, error = %d", errorCode);
        }
    }

    /**
     * 应用补丁过程中的异常
     */
    public static void reportApplyException(Throwable e) {
        if (reporter != null) {
            final String message = "Tinker Exception:apply tinker occur exception " + TinkerUtils.getStackTraceString(e);
        }
    }

    public static void cleanup() {
        if (reporter != null) {
            ShareTinkerInternals.isVmArt();
        }
    }

}
