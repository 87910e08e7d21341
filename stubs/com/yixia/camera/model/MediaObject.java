// Stand-in for the yixia video recording SDK (no registry serves it): one recording, made of the
// parts taken between each start and stop, and the files it ends in.
package com.yixia.camera.model;

import android.os.SystemClock;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaObject implements Serializable {

    /** One stretch of recording, from a start to a stop. */
    public static class MediaPart implements Serializable {
        long startTime;
        long endTime = -1;

        /** Ends this part now. */
        public void stop() {
            endTime = SystemClock.uptimeMillis();
        }

        int getDuration() {
            return (int) ((endTime < 0 ? SystemClock.uptimeMillis() : endTime) - startTime);
        }
    }

    private final String key;
    private final String outputDirectory;
    private final List<MediaPart> parts = new ArrayList<>();

    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
        new File(outputDirectory).mkdirs();
    }

    /** Starts a new part now. */
    public MediaPart startPart() {
        MediaPart part = new MediaPart();
        part.startTime = SystemClock.uptimeMillis();
        parts.add(part);
        return part;
    }

    /** The recorded length in milliseconds, the part under way included. */
    public int getDuration() {
        int duration = 0;
        for (MediaPart part : parts) {
            duration += part.getDuration();
        }
        return duration;
    }

    public MediaPart getCurrentPart() {
        return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        parts.remove(part);
    }

    public void removeAllPart() {
        parts.clear();
    }

    /** Removes the recording's temporary file. */
    public void delete() {
        new File(getOutputTempVideoPath()).delete();
    }

    public String getOutputTempVideoPath() {
        return outputDirectory + File.separator + key + "_temp.mp4";
    }

    public String getOutputVideoPath() {
        return outputDirectory + File.separator + key + ".mp4";
    }

    public String getOutputVideoThumbPath() {
        return outputDirectory + File.separator + key + ".jpg";
    }
}
