/*
 * Sends Tinker's log calls to Android Logcat. Calls below the static threshold are dropped, and
 * the message is formatted with String.format when arguments are given. Stack traces are written
 * at error level whatever the threshold.
 */
package com.elbevik.app.oa.tinker.log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * 输出到 Logcat 的 Tinker 日志实现
 */
public final class LogcatTinkerLog implements TinkerLog.TinkerLogImp {
    /**
     * With 0, verbose, debug, info, warning and error output all pass; raising it above 0, 1, 2, 3
     * or 4 silences each in turn.
     */
    private static int logLevel = 0;

    @Override
    public final void v(String tag, String msg, Object... objects) {
        if (logLevel <= 0) {
            // When objects is not null, msg is treated as a format string, so "size:%d" with 42
            // becomes "size:42". A null array leaves msg as given.
            if (objects != null) {
                msg = String.format(msg, objects);
            }
            Log.v(tag, msg);
        }
    }

    @Override
    public final void d(String tag, String msg, Object... objects) {
        if (logLevel <= 1) {
            if (objects != null) {
                msg = String.format(msg, objects);
            }
            Log.d(tag, msg);
        }
    }

    @Override
    public final void i(String tag, String msg, Object... objects) {
        if (logLevel <= 2) {
            if (objects != null) {
                msg = String.format(msg, objects);
            }
            Log.i(tag, msg);
        }
    }

    @Override
    public final void w(String tag, String msg, Object... objects) {
        if (logLevel <= 3) {
            if (objects != null) {
                msg = String.format(msg, objects);
            }
            Log.w(tag, msg);
        }
    }

    @Override
    public final void e(String tag, String msg, Object... objects) {
        if (logLevel <= 4) {
            if (objects != null) {
                msg = String.format(msg, objects);
            }
            Log.e(tag, msg);
        }
    }

    @Override
    public final void printErrStackTrace(String tag, Throwable t, String msg, Object... objects) {
        if (objects != null) {
            msg = String.format(msg, objects);
        }
        // A null msg becomes empty before the trace is appended, so the entry is two spaces
        // followed by the stack trace text.
        if (msg == null) {
            msg = "";
        }
        // The trace text is joined to the message so that both go out in a single error-level
        // entry.
        msg += "  " + Log.getStackTraceString(t);
        Log.e(tag, msg);
    }
}
