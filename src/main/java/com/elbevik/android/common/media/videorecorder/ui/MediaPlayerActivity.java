/*
 * Plays back a finished recording passed in the intent as a MediaObject and lets the user accept
 * or redo it. Accepting returns the output video path, thumbnail path and duration with RESULT_OK;
 * redo only finishes. The video view starts playing once it is prepared and is released when the
 * screen is destroyed.
 */
package com.elbevik.android.common.media.videorecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.elbevik.android.common.media.videorecorder.widget.SurfaceVideoView;
import com.elbevik.app.framework.R;
import com.yixia.camera.model.MediaObject;

/**
 * 录好的视频预览：播放它，"使用"返回视频、缩略图和时长，"重录"返回取消
 */
public class MediaPlayerActivity extends Activity {

    private SurfaceVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_activity_media_player);
        // The extra must be present; a missing object fails at setVideoPath below.
        final MediaObject mediaObject = (MediaObject) getIntent().getSerializableExtra("record_media_object");
        videoView = (SurfaceVideoView) findViewById(R.id.videoview);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.setVideoPath(mediaObject.getOutputVideoPath());
        findViewById(R.id.record_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("record_video_path", mediaObject.getOutputVideoPath());
                data.putExtra("record_video_thumbnail", mediaObject.getOutputVideoThumbPath());
                data.putExtra("record_video_length", mediaObject.getDuration());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.record_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        videoView.release();
        super.onDestroy();
    }
}
