// Stand-in for the yixia video recording SDK (no registry serves it): its file helpers.
package com.yixia.camera.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean checkFile(File file) {
        return file != null && file.exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
