/*
 * Plays one local file through a MediaPlayer drawn onto this view's own surface. setVideoPath
 * stores the path and calls reOpen, which drops any earlier player, builds a new one and prepares
 * it asynchronously. The prepared flag, set when preparation ends, gates start and pause. The
 * surface and the player may appear in either order: reOpen attaches the surface if it is already
 * valid, otherwise the SurfaceHolder callbacks attach and detach it as the surface comes and goes.
 * Static and instance volume helpers read and change the system music stream.
 */
package com.elbevik.android.common.media.videorecorder.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 播放本地视频的SurfaceView：内含一个MediaPlayer，画面准备好后显示在自身上
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnPlayStateListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    /**
     * Null before the first open and after release; isRelease reports exactly this.
     */
    private MediaPlayer player;
    private String path;
    /**
     * True only from the player's onPrepared until release, because a MediaPlayer can't be started
     * or paused before preparation ends.
     */
    private boolean prepared;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private OnPlayStateListener onPlayStateListener;

    public SurfaceVideoView(Context context) {
        this(context, null);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        onPlayStateListener = listener;
    }

    /**
     * 打开该文件并开始准备，准备好后回调OnPreparedListener
     */
    public void setVideoPath(String path) {
        this.path = path;
        reOpen();
    }

    public void reOpen() {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before forwarding, so a listener that calls start() from inside onPrepared
                // isn't ignored.
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        // These three listeners are copied into the player only here, so set them before
        // setVideoPath or reOpen; the prepared and play-state listeners are read from the fields
        // when they fire.
        player.setOnErrorListener(onErrorListener);
        player.setOnInfoListener(onInfoListener);
        player.setOnCompletionListener(onCompletionListener);
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            player.setDisplay(getHolder());
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            // Failures such as a missing file are reported through the error listener with
            // MEDIA_ERROR_UNKNOWN and extra 0; the player stays non-null but is never prepared, so
            // start does nothing.
            if (onErrorListener != null) {
                onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
            playStateChanged();
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            playStateChanged();
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public boolean isRelease() {
        return player == null;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            // Cleared so a later start isn't sent to the next player before its own onPrepared.
            prepared = false;
        }
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    /**
     * 系统媒体音量，0到1
     */
    public static float getSystemVolumn(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A zero maximum returns 0 rather than dividing by zero; e.g. level 7 of 15 gives about
        // 0.47.
        return max == 0 ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
    }

    /**
     * 音量键调节媒体音量，并让播放器跟随
     */
    public void dispatchKeyEvent(Context context, KeyEvent event) {
        // Only key-down is handled; any key code other than volume-up lowers the stream, and flag
        // 0 shows no volume UI.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int direction = event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
        setVolume(getSystemVolumn(context));
    }

    private void playStateChanged() {
        if (onPlayStateListener != null) {
            onPlayStateListener.onPlayStateChanged(isPlaying());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches only the display; playback itself isn't paused here.
            player.setDisplay(null);
        }
    }
}
