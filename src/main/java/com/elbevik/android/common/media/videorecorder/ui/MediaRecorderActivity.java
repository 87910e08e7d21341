/*
 * Runs a hold-to-record video screen on top of a yixia native recorder. Pressing the round button
 * requests camera, audio and storage permissions, and a grant with request code 1 starts
 * recording. While the finger is down, dragging up or down toggles a pending cancel. Releasing
 * stops the recorder and then either drops the recorded parts (cancelled, or shorter than
 * minRecordTime) or starts encoding. When encoding completes, a background thread grabs a
 * thumbnail with FFmpeg, copies the temp video to its output path and returns the path, thumbnail
 * and length to the caller. The recorder is built on the first onResume, prepared on every resume
 * and released on every pause, while limits and colours arrive as intent extras kept in static
 * fields.
 */
package com.elbevik.android.common.media.videorecorder.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.android.common.media.videorecorder.RecordCallback;
import com.elbevik.android.common.media.videorecorder.util.FileUtils;
import com.elbevik.android.common.media.videorecorder.widget.CircleBackgroundTextView;
import com.elbevik.android.common.media.videorecorder.widget.RecoderProgress;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.framework.R;
import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.MediaRecorderNative;
import com.yixia.camera.MediaRecorderSystem;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：视频录制主界面
 */
public class MediaRecorderActivity extends BaseRecordActivity implements MediaRecorderBase.OnEncodeListener, MediaRecorderBase.OnErrorListener {

    /**
     * The limits are static, so a value passed in one launch's extras stays in force for later
     * launches that pass zero or omit the extra.
     */
    public static int maxRecordTime = 10 * 1000;
    public static int minRecordTime = 2 * 1000;
    /**
     * Vertical drag distance in touch pixels that must be exceeded before the move handler
     * switches between the record tip and the cancel tip.
     */
    private static float offsetDuration = 35;
    /**
     * Zero means the layout or resource default applies; onCreate only overwrites these with
     * non-zero extras and only applies them when they are non-zero.
     */
    private static int titleBarCancelTextColor = 0;
    private static int pressBtnColor = 0;
    private static int lowMinTimeProgressColor = 0;
    private static int progressColor = 0;
    private static int pressBtnBg = 0;
    /**
     * The progress dialog is shown in onEncodeStart() and dismissed in onEncodeComplete() and
     * onEncodeError() only while this is null.
     */
    private static RecordCallback converter;
    RecoderProgress recorderProgress;
    private RelativeLayout surfaceContainer;
    TextView tipsText;
    private TextView cancelText;
    private TextView selectVideoText;
    private RelativeLayout headerLayout;
    private SurfaceView surfaceView;
    private CircleBackgroundTextView pressButton;
    private RelativeLayout recorderBottomLayout;
    private RelativeLayout bottomLayout;
    private CheckBox cameraSwitcher;
    CheckBox cameraLed;
    ImageView focusImage;
    /**
     * Null until the first onResume; both touch listeners ignore touches while it is null.
     */
    MediaRecorderBase recorder;
    /**
     * True only between a successful startRecord() in onPermissionsGranted and the next release,
     * camera click or LED click; hideTipsTask reads it to decide whether the tip must stay shown.
     */
    boolean recordingStarted;

    /**
     * Set by an upward drag past offsetDuration and cleared by a downward one or by a new grant;
     * read on release to choose between discarding the take and encoding it.
     */
    private boolean cancelPending;
    /**
     * Created while the activity is constructed on the main thread, so hideTipsTask posted here
     * runs on the UI thread.
     */
    private Handler handler = new Handler();
    private Animation focusAnimation;
    private int screenHeight;
    private int screenWidth;
    /**
     * Width and height of the square focus indicator in pixels, used to centre and clamp it.
     */
    private int focusSize;
    private boolean recorderReady = false;
    /**
     * Created once with the recorder in onResume and reused for every take; a cancelled or
     * too-short take only removes its parts.
     */
    private MediaObject recordingSession;
    /**
     * Hides the too-short tip one second after release, but leaves the tip visible if a new
     * recording started within that second, since a running take shows its own cancel tip there.
     */
    private Runnable hideTipsTask = new Runnable() {
        @Override
        public void run() {
            tipsText.setVisibility(View.INVISIBLE);
            if (recordingStarted) {
                tipsText.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnTouchListener pressTouchListener = new View.OnTouchListener() {
        private float downY;
        private float moveY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (recorder == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down position anchors every later move, so offsets are measured from
                    // here and not from the previous move event.
                    downY = event.getY();
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(ObjectAnimator.ofFloat(pressButton, "scaleX", 1.f, 1.2f, 1.5f), ObjectAnimator.ofFloat(pressButton, "scaleY", 1.f, 1.2f, 1.5f),
                            ObjectAnimator.ofFloat(pressButton, "alpha", 1.f, 0.25f, 0.f));
                    set.setDuration(300).start();
                    // Recording does not start here; it starts in onPermissionsGranted once the
                    // grant is reported.
                    checkAndRequestPermissions("录制视频需要摄像头，声音，SD卡权限", new String[] { Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE });
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 下滑恢复录制提示，上滑进入取消状态
                    moveY = event.getY();
                    // Example: with downY 500 and offsetDuration 35, moveY 450 gives offY -50,
                    // which sets cancelPending and shows the red release-to-cancel tip; moveY 520
                    // gives 20, inside the dead zone, so the previous state stays.
                    float offY = (moveY - downY);
                    if (offY > 0 && Math.abs(offY) > offsetDuration) {
                        cancelPending = false;
                        tipsText.setText("上滑取消录制");
                        tipsText.setTextColor(getResources().getColor(R.color.white));
                        tipsText.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tipsText.setVisibility(View.VISIBLE);
                    }
                    if (offY < 0 && Math.abs(offY) > offsetDuration) {
                        cancelPending = true;
                        tipsText.setTextColor(getResources().getColor(R.color.white));
                        tipsText.setBackgroundColor(getResources().getColor(R.color.red));
                        tipsText.setVisibility(View.VISIBLE);
                        tipsText.setText("释放取消录制");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Release always stops the recorder and re-enables the camera controls,
                    // whether the take is then kept or discarded.
                    tipsText.setVisibility(View.INVISIBLE);
                    recorderProgress.stopAnimation();
                    resetRecordingControls();
                    recordingStarted = false;
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(ObjectAnimator.ofFloat(pressButton, "scaleX", 1.5f, 1.2f, 1.f), ObjectAnimator.ofFloat(pressButton, "scaleY", 1.5f, 1.2f, 1.f),
                            ObjectAnimator.ofFloat(pressButton, "alpha", 0.f, 0.25f, 1.f));
                    animatorSet.setDuration(300).start();
                    if (cancelPending) {
                        tipsText.setVisibility(View.INVISIBLE);
                        if (recordingStarted) {
                            tipsText.setVisibility(View.VISIBLE);
                        }
                        clearRecordedParts();
                    } else {
                        // Example: with minRecordTime 2000, a take of duration 1500 shows the
                        // too-short tip, discards the parts and schedules hideTipsTask after 1000
                        // ms; a take of 2500 goes to startEncoding, which continues in
                        // onEncodeStart and onEncodeComplete.
                        if (recordingSession.getDuration() < minRecordTime) {
                            tipsText.setText("录制时间太短");
                            tipsText.setVisibility(View.VISIBLE);
                            tipsText.setTextColor(getResources().getColor(R.color.white));
                            tipsText.setBackgroundColor(getResources().getColor(R.color.red));
                            clearRecordedParts();
                            handler.postDelayed(hideTipsTask, 1000);
                        } else {
                            recorder.startEncoding();
                        }
                    }
                    break;
            }
            // Returning true keeps the button receiving the move and up events of the same
            // gesture.
            return true;
        }
    };

    // 点击预览区域对焦
    private View.OnTouchListener focusTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Focus taps are ignored until onCreate has finished wiring the views and the recorder
            // exists.
            if (recorder == null || !recorderReady) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    focusImage.setVisibility(View.GONE);
                    float x = event.getX();
                    float y = event.getY();
                    float touchMajor = event.getTouchMajor();
                    float touchMinor = event.getTouchMinor();
                    // The contact ellipse becomes a rectangle: x 300, y 400, major 40 and minor 20
                    // give Rect(280, 390, 320, 410), which toCameraArea then maps for the camera.
                    Rect touchRect = new Rect((int) (x - touchMajor / 2), (int) (y - touchMinor / 2), (int) (x + touchMajor / 2), (int) (y + touchMinor / 2));
                    Rect areaRect = toCameraArea(touchRect, v);
                    // Focusing is skipped when clamping leaves an empty rectangle. The touch is
                    // still consumed.
                    if (areaRect.left < areaRect.right && areaRect.top < areaRect.bottom) {
                        List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                        focusAreas.add(new Camera.Area(areaRect, 0));
                        // If the recorder refuses manual focus, the indicator stays hidden and the
                        // tap is still consumed.
                        if (!recorder.manualFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                focusImage.setVisibility(View.GONE);
                            }

                        }, focusAreas)) {
                            focusImage.setVisibility(View.GONE);
                            return true;
                        }
                        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
                        // The indicator is offset from the touch rectangle's top-left by half its
                        // size, so focusSize 120 and left 280 give 220. Left is kept within
                        // 0..screenWidth - focusSize, so with screenWidth 1080 a left of 1000
                        // becomes 960; top is only pulled back when its bottom edge would pass
                        // screenWidth.
                        int left = touchRect.left - focusSize / 2;
                        int top = touchRect.top - focusSize / 2;
                        if (left < 0) {
                            left = 0;
                        } else if (left + focusSize > screenWidth) {
                            left = screenWidth - focusSize;
                        }
                        if (top + focusSize > screenWidth) {
                            top = screenWidth - focusSize;
                        }
                        layout.leftMargin = left;
                        layout.topMargin = top;
                        focusImage.setLayoutParams(layout);
                        focusImage.setVisibility(View.VISIBLE);
                        // The animation is loaded on the first successful focus and reused
                        // afterwards.
                        if (focusAnimation == null) {
                            focusAnimation = AnimationUtils.loadAnimation(MediaRecorderActivity.this, R.anim.record_camera_focus);
                        }
                        focusImage.startAnimation(focusAnimation);
                        return true;
                    }
            }
            // Other actions, and down events whose area came out empty, are consumed without
            // focusing.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared first and set true only after all views and listeners are in place, so
        // focusTouchListener ignores touches until setup is done.
        recorderReady = false;
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.record_activity_video_recorder);
        // Each extra left at 0 keeps the current static value, so the built-in defaults hold only
        // until some launch supplies a non-zero value.
        int max = getIntent().getIntExtra("record_time_max", 0);
        if (max != 0) {
            maxRecordTime = max;
        }
        int min = getIntent().getIntExtra("record_time_min", 0);
        if (min != 0) {
            minRecordTime = min;
        }
        int offset_drution = getIntent().getIntExtra("offset_drution", 0);
        if (offset_drution != 0) {
            offsetDuration = offset_drution;
        }

        int title_bar_cancel_text_color = getIntent().getIntExtra("titel_bar_cancel_text_color", 0);
        if (title_bar_cancel_text_color != 0) {
            titleBarCancelTextColor = title_bar_cancel_text_color;
        }

        int press_btn_color = getIntent().getIntExtra("press_btn_color", 0);
        if (press_btn_color != 0) {
            pressBtnColor = press_btn_color;
        }

        int low_min_time_progress_color = getIntent().getIntExtra("low_min_time_progress_color", 0);
        if (low_min_time_progress_color != 0) {
            lowMinTimeProgressColor = low_min_time_progress_color;
        }
        int progress_color = getIntent().getIntExtra("progress_color", 0);
        if (progress_color != 0) {
            progressColor = progress_color;
        }
        int press_btn_bg = getIntent().getIntExtra("press_btn_bg", 0);
        if (press_btn_bg != 0) {
            pressBtnBg = press_btn_bg;
        }

        cancelText = (TextView)findViewById(R.id.tv_recorder_cancel);
        cameraSwitcher = (CheckBox)findViewById(R.id.record_camera_switcher);
        cameraLed = (CheckBox)findViewById(R.id.record_camera_led);
        selectVideoText = (TextView)findViewById(R.id.tv_select_video);
        headerLayout = (RelativeLayout)findViewById(R.id.layout_header);
        surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
        focusImage = (ImageView)findViewById(R.id.img_record_focusing);
        surfaceContainer = (RelativeLayout)findViewById(R.id.rl_recoder_surfaceview);
        tipsText = (TextView)findViewById(R.id.tv_recoder_tips);
        recorderProgress = (RecoderProgress)findViewById(R.id.recorder_progress);
        pressButton = (CircleBackgroundTextView)findViewById(R.id.btn_press);
        recorderBottomLayout = (RelativeLayout)findViewById(R.id.rl_recorder_bottom);
        bottomLayout = (RelativeLayout)findViewById(R.id.ll_bottom_recoder);
        screenWidth = DeviceUtils.getScreenWidth(this);

        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();

        focusSize = FileUtils.getThumbSizePx(this);

        if (!MediaRecorderBase.isSupportFrontCamera()) {
            cameraSwitcher.setVisibility(View.GONE);
        }

        if (!DeviceUtils.isSupportCameraLedFlash(getPackageManager())) {
            cameraLed.setVisibility(View.GONE);
        }

        // If decoding the indicator image runs out of memory, the error is logged and setup
        // continues without the image.
        try {
            focusImage.setImageResource(R.drawable.record_camera_video_focus);
        } catch (OutOfMemoryError oom) {
            Log.e("MediaRecorder", oom.getMessage());
        }

        if (titleBarCancelTextColor != 0) {
            cancelText.setTextColor(titleBarCancelTextColor);
        }

        // With a custom press colour the circle takes pressBtnBg, which may still be 0; without
        // one, text and circle share the default resource colour.
        if (pressBtnColor != 0) {
            pressButton.setTextColor(pressBtnColor);
            pressButton.setCircleColor(pressBtnBg);
        } else {
            pressButton.setTextColor(getResources().getColor(R.color.record_btn_text_bg));
            pressButton.setCircleColor(getResources().getColor(R.color.record_btn_text_bg));
        }

        recorderProgress.setMaxTime(maxRecordTime);
        recorderProgress.setMinRecordertime(minRecordTime);
        if (lowMinTimeProgressColor != 0) {
            recorderProgress.setLowMinTimeProgressColor(lowMinTimeProgressColor);
        }
        if (progressColor != 0) {
            recorderProgress.setProgressColor(progressColor);
        }
        // Switching first stops any recording and hides the tip. If the LED is on, it is toggled
        // off before the switch, and the LED is disabled while the front camera is active.
        cameraSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsText.setVisibility(View.INVISIBLE);
                recorderProgress.stopAnimation();
                resetRecordingControls();
                recordingStarted = false;
                if (MediaRecorderBase.isSupportFrontCamera()) {
                    if (cameraLed.isChecked()) {
                        if (recorder != null) {
                            recorder.toggleFlashMode();
                        }
                        cameraLed.setChecked(false);
                    }
                    if (recorder != null) {
                        recorder.switchCamera();
                        if (recorder.isFrontCamera()) {
                            cameraLed.setEnabled(false);
                        } else {
                            cameraLed.setEnabled(true);
                        }
                    }
                }
            }
        });

        // The CheckBox flips its own checked state on each click, while the flash is toggled only
        // when the device has an LED and the recorder is on the back camera.
        cameraLed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsText.setVisibility(View.INVISIBLE);
                recorderProgress.stopAnimation();
                resetRecordingControls();
                recordingStarted = false;
                if (DeviceUtils.isSupportCameraLedFlash(getPackageManager())) {
                    if (recorder == null || !recorder.isFrontCamera()) {
                        if (recorder != null) {
                            recorder.toggleFlashMode();
                        }
                    }
                }
            }
        });

        // Tap-to-focus is wired only when DeviceUtils.hasICS() holds.
        if (DeviceUtils.hasICS()) {
            surfaceView.setOnTouchListener(focusTouchListener);
        }

        pressButton.setOnTouchListener(pressTouchListener);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recorderReady = true;
    }

    @Override
    protected void onResume() {
        // The filter parser is freed and re-initialised on each resume, pairing with the free in
        // onPause.
        super.onResume();
        UtilityAdapter.freeFilterParser();
        UtilityAdapter.initFilterParser();

        // The recorder and its session are built once. Later resumes only call prepare() on the
        // existing recorder.
        if (recorder == null) {
            recorder = new MediaRecorderNative();
            recorder.setOnErrorListener(this);
            recorder.setOnEncodeListener(this);

            File outFile = new File(VCamera.getVideoCachePath());
            if (!com.yixia.camera.util.FileUtils.checkFile(outFile)) {
                outFile.mkdirs();
            }

            // The current time in milliseconds names the session, and the same key is appended to
            // the cache path as its output directory; key 12345 gives the cache path followed by
            // 12345.
            String key = String.valueOf(System.currentTimeMillis());
            recordingSession = recorder.setOutputDirectory(key, VCamera.getVideoCachePath() + key);
            recorder.setSurfaceHolder(surfaceView.getHolder());
            recorder.prepare();
        } else {
            // onPause releases the recorder, so each later resume prepares the same object again
            // instead of building a new session.
            recorder.prepare();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any running take is stopped and the controls re-enabled before the recorder is released.
        resetRecordingControls();
        UtilityAdapter.freeFilterParser();
        if (recorder != null) {
            recorder.release();
        }
    }

    /**
     * Only the recorded parts are dropped; the session and its output paths stay for the next
     * take.
     */
    private void clearRecordedParts() {
        if (recordingSession != null) {
            recordingSession.removeAllPart();
        }
    }

    /**
     * Shared by release, both camera buttons and onPause: it re-enables the switch and LED that
     * onPermissionsGranted disabled, and stops the recorder if one exists.
     */
    final void resetRecordingControls() {
        cameraSwitcher.setEnabled(true);
        cameraLed.setEnabled(true);

        if (recorder != null) {
            recorder.stopRecord();
        }
    }

    @Override
    public void onEncodeStart() {
        if (converter == null) {
            showProgressDialog("", "正在处理中...");
        }
    }

    /**
     * Encoding progress is ignored; the dialog from onEncodeStart stays up without a percentage.
     */
    @Override
    public void onEncodeProgress(int percent) {

    }

    @Override
    public void onEncodeComplete() {

        // File work runs off the UI thread, and every UI step returns through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 从临时视频截取一帧作为缩略图
                try {
                    String tempVideoPath = recordingSession.getOutputTempVideoPath();
                    String thumb = recordingSession.getOutputVideoThumbPath();
                    // The old thumbnail is deleted first, so a failed FFmpeg run does not leave an
                    // earlier image under that path.
                    com.yixia.camera.util.FileUtils.deleteFile(thumb);
                    String thumbTime = "1";
                    String thumbSize = "1280x1280";
                    // FFmpeg reads the temp video, seeks to second 1 on the output side, scales to
                    // 1280x1280 and writes a single frame to the thumbnail path.
                    UtilityAdapter.FFmpegRun("", String.format("ffmpeg -d stdout -loglevel verbose -i \"%s\"%s -s %s -vframes 1 \"%s\"", tempVideoPath,
                            " -ss " + thumbTime, thumbSize, thumb));
                } catch (Exception e) {
                }

                // Exceptions from the thumbnail are swallowed. A failed copy is reported as an
                // encode error and no result is set.
                try {
                    // The final video is a copy of the temp file, and the session's delete() runs
                    // only after the copy succeeds.
                    FileUtils.copyFile(recordingSession.getOutputTempVideoPath(), recordingSession.getOutputVideoPath());
                    recordingSession.delete();
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onEncodeError();
                        }
                    });
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (converter == null) {
                            dismissProgressDialog();
                        }

                        try {
                            // Requests a media rescan of external storage so the new file can be
                            // found; any exception here is ignored and the result is still
                            // returned.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                        } catch (Exception e) {
                        }

                        String filePath = recordingSession.getOutputVideoPath();
                        String thumb = recordingSession.getOutputVideoThumbPath();
                        int videoLength = recordingSession.getDuration();
                        // The caller receives the output path, the thumbnail path and the session
                        // duration as an int extra with RESULT_OK, and the activity then closes.
                        Intent intent = new Intent();
                        intent.putExtra("record_video_path", filePath);
                        intent.putExtra("record_video_thumbnail", thumb);
                        intent.putExtra("record_video_length", videoLength);
                        MediaRecorderActivity.this.setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onEncodeError() {
        // The activity stays open after the toast, so the user can record again.
        if (converter == null) {
            dismissProgressDialog();
        }
        Toast.makeText(MediaRecorderActivity.this, "视频转码失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        if (recordingSession != null)
            recordingSession.delete();
        // Back discards the session before finishing; no result is set here, so the caller sees
        // the default cancelled result.
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * The recording UI starts only when recorder.startRecord() is non-null. Switching and the LED are locked
     * until resetRecordingControls, and the switcher is hidden entirely for a MediaRecorderSystem recorder.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Only request code 1 starts recording, and before the start the cancel flag and tip are
        // reset to the slide-up tip.
        if (requestCode == 1) {
            cancelPending = false;
            tipsText.setText("上滑取消录制");
            tipsText.setTextColor(getResources().getColor(R.color.white));
            tipsText.setBackgroundColor(getResources().getColor(R.color.transparent));
            tipsText.setVisibility(View.VISIBLE);
            // If startRecord() returns null, the tip stays visible while recordingStarted stays
            // false and the progress bar does not animate.
            if (recorder != null && recorder.startRecord() != null) {
                recorderProgress.startAnimation();
                recordingStarted = true;
                if (recorder instanceof MediaRecorderSystem) {
                    cameraSwitcher.setVisibility(View.GONE);
                }
                cameraSwitcher.setEnabled(false);
                cameraLed.setEnabled(false);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Code 1 opens the permission settings dialog and keeps the screen; any other code shows a
        // toast and closes the activity.
        if (requestCode == 1) {
            showPermissionSettingsDialog(getString(R.string.permission_not_ask_again));
        } else {
            ToastUtil.showToast(this, getString(R.string.permission_deny_tip));
            finish();
        }
    }
}
