/*
 * Plays a single video file whose path arrives in the record_video_path extra, with this activity
 * registered as every SurfaceVideoView listener. Playback starts only once onPrepared fires, loops
 * by reopening on completion, and pauses and resumes around buffering. onPause pauses a running
 * video and sets resumeOnStart, which onResume uses to continue it. A tap on the root layout or
 * any player error closes the screen, and onDestroy releases the player.
 */
package com.elbevik.android.app.ui.common.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.elbevik.android.common.media.videorecorder.widget.SurfaceVideoView;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.framework.R;

public class VideoPlayerAct extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, SurfaceVideoView.OnPlayStateListener {
    private SurfaceVideoView videoView;
    private View loadingView;
    /**
     * Set only when playback was running at pause time, so onResume does not start a video that
     * was already stopped.
     */
    private boolean resumeOnStart;
    private String videoPath;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        videoPath = getIntent().getStringExtra("record_video_path");
        // Without a path the layout is never set and videoView stays null, which is why the
        // lifecycle methods check it.
        if (StringUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "参数[record_video_path]错误", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setContentView(R.layout.act_video_player);

            videoView = (SurfaceVideoView) findViewById(R.id.videoview);
            loadingView = findViewById(R.id.loading);

            videoView.setOnPreparedListener(this);
            videoView.setOnPlayStateListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnCompletionListener(this);

            // Uses the screen width as the height, giving a square video area as wide as the
            // screen.
            int height = SystemUtils.getScreenWidth(this);
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.height = height;
            videoView.requestLayout();
            videoView.setVideoPath(videoPath);
            loadingView.setVisibility(View.VISIBLE);

            findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (videoView != null && resumeOnStart) {
            resumeOnStart = false;
            // A released player has to be reopened from its path; otherwise it can simply
            // continue.
            if (videoView.isRelease()) {
                videoView.reOpen();
            } else {
                videoView.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (videoView != null && videoView.isPlaying()) {
            resumeOnStart = true;
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (videoView != null) {
            videoView.release();
            // Nulled so later lifecycle and key callbacks skip the released player.
            videoView = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The loading view is hidden only once the player is ready and started.
        videoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
        videoView.start();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 调节音量
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (videoView != null) {
                    // Volume keys go to the video view and then still reach super, so the system
                    // handles them as well.
                    videoView.dispatchKeyEvent(this, event);
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isFinishing();
        finish();
        // Returning false makes MediaPlayer also call onCompletion, where the isFinishing check
        // prevents a reopen.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isFinishing())
            return;

        // Reopening after each completion makes the video loop until the screen closes.
        videoView.reOpen();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering pauses and resumes the view, except while the activity is finishing.
                if (isFinishing())
                    return false;

                videoView.pause();
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (isFinishing())
                    return false;

                videoView.start();
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // The background is cleared on the first rendered frame so it no longer covers the
                // video; setBackground exists only from API 16, hence the fallback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    videoView.setBackground(null);
                } else {
                    videoView.setBackgroundDrawable(null);
                }
                break;
        }
        return false;
    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {

    }
}
