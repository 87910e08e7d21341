// Stand-in for the yixia video SDK's native adapter (no registry serves it). The filters are a
// device's native code and do nothing here; FFmpegRun answers the one command the app gives it,
// taking a video's frame as a thumbnail, by writing a plain frame to the command's output path.
package com.yixia.videoeditor.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileOutputStream;

public final class UtilityAdapter {

    private UtilityAdapter() {
    }

    public static void initFilterParser() {
    }

    public static void freeFilterParser() {
    }

    /** Runs the command; the output file is its last quoted argument. Returns 0 when it was written. */
    public static int FFmpegRun(String tag, String command) {
        int end = command.lastIndexOf('"');
        int start = command.lastIndexOf('"', end - 1);
        if (start < 0 || end <= start) {
            return -1;
        }
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(command.substring(start + 1, end))) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
