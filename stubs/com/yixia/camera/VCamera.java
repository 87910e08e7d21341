// Stand-in for the yixia video recording SDK (no registry serves it): where recordings are kept.
package com.yixia.camera;

import android.os.Environment;

import java.io.File;

public final class VCamera {

    private VCamera() {
    }

    /** The folder for recordings, ending with a separator (external storage, VCamera). */
    public static String getVideoCachePath() {
        return new File(Environment.getExternalStorageDirectory(), "VCamera").getAbsolutePath() + File.separator;
    }
}
