// Stand-in for the yixia video recording SDK (no registry serves it). The camera is a device: this
// recorder keeps the state the screens drive (prepared, parts, flash, front camera) and, when
// encoding, writes the recording's file, reporting start, progress and end on the main looper.
package com.yixia.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.yixia.camera.model.MediaObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public abstract class MediaRecorderBase {

    public interface OnEncodeListener {
        void onEncodeStart();

        void onEncodeProgress(int progress);

        void onEncodeComplete();

        void onEncodeError();
    }

    /** The screens implement it without methods: errors reach them as encode errors. */
    public interface OnErrorListener {
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnEncodeListener encodeListener;
    private MediaObject mediaObject;
    private boolean prepared;
    private boolean frontCamera;
    private boolean flashOn;

    public static boolean isSupportFrontCamera() {
        return Camera.getNumberOfCameras() > 1;
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnEncodeListener(OnEncodeListener listener) {
        encodeListener = listener;
    }

    public MediaObject setOutputDirectory(String key, String path) {
        mediaObject = new MediaObject(key, path);
        return mediaObject;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    public void prepare() {
        prepared = true;
    }

    public void release() {
        prepared = false;
    }

    /** Starts a part of the recording; null when the camera is not ready. */
    public MediaObject.MediaPart startRecord() {
        if (!prepared || mediaObject == null) {
            return null;
        }
        return mediaObject.startPart();
    }

    public void stopRecord() {
        MediaObject.MediaPart part = mediaObject == null ? null : mediaObject.getCurrentPart();
        if (part != null) {
            part.stop();
        }
    }

    public boolean manualFocus(final Camera.AutoFocusCallback callback, List<Camera.Area> focusAreas) {
        if (!prepared) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onAutoFocus(true, null);
            }
        });
        return true;
    }

    public void toggleFlashMode() {
        flashOn = !flashOn;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** Writes the recording's temporary video file and reports its progress. */
    public void startEncoding() {
        if (encodeListener == null || mediaObject == null) {
            return;
        }
        encodeListener.onEncodeStart();
        try (FileOutputStream out = new FileOutputStream(mediaObject.getOutputTempVideoPath())) {
            out.write(("recording of " + mediaObject.getDuration() + " ms, " + (frontCamera ? "front" : "back")
                    + " camera" + (flashOn ? ", flash" : "")).getBytes("UTF-8"));
        } catch (IOException e) {
            post(-1);
            return;
        }
        for (int progress = 25; progress <= 100; progress += 25) {
            post(progress);
        }
        post(101);
    }

    private void post(final int progress) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (progress < 0) {
                    encodeListener.onEncodeError();
                } else if (progress > 100) {
                    encodeListener.onEncodeComplete();
                } else {
                    encodeListener.onEncodeProgress(progress);
                }
            }
        });
    }
}
