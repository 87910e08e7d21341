package com.elbevik.app.oa.tinker.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers for the patch listener and the report.
 */
public final class TinkerUtils {
    /**
     * Heaps below this many megabytes do not take a patch.
     */
    public static final int MIN_MEMORY_HEAP_SIZE = 45;

    /**
     * Returned by checkMaxMemory for a heap that is too small; Tinker's own codes end at -7 and
     * SamplePatchListener's begin at -9.
     */
    public static final int ERROR_PATCH_MEMORY_LIMIT = -8;

    private TinkerUtils() {
    }

    /**
     * @param maxMemory the app's heap limit in megabytes
     * @return 0 when a patch may be applied, else ERROR_PATCH_MEMORY_LIMIT
     */
    public static int checkMaxMemory(int maxMemory) {
        if (maxMemory < MIN_MEMORY_HEAP_SIZE) {
            return ERROR_PATCH_MEMORY_LIMIT;
        }
        return 0;
    }

    /**
     * The throwable's stack trace with its causes, or "" for null.
     */
    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
