/*
 * Records a video clip with a countdown: onResume prepares the recorder and a media object under
 * the video cache path, and a tap on the controller layout either requests permissions or stops
 * the take. onPermissionsGranted starts recording, a Timer ticks the on-screen counter once a
 * second, and a delayed handler message ends the take once the remaining duration runs out. The
 * recording flag, the recorder and mediaObject are shared across click handlers, timer ticks,
 * handler messages and lifecycle callbacks. After a stop, the preview or next button asks the
 * recorder to encode. onEncodeComplete then writes a thumbnail, copies the temp video and either
 * opens MediaPlayerActivity or returns the paths and length to the caller.
 */
package com.elbevik.android.common.media.videorecorder.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.android.common.media.videorecorder.util.FileUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.framework.R;
import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.MediaRecorderNative;
import com.yixia.camera.MediaRecorderSystem;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CountDownRecorderActivity
        extends BaseRecordActivity
        implements MediaRecorderBase.OnEncodeListener, MediaRecorderBase.OnErrorListener {
    /**
     * Side of the focus box in pixels, taken from FileUtils.getThumbSizePx and used when clamping
     * the box inside the screen width.
     */
    private int focusBoxSize;
    private int screenWidth;

    private RelativeLayout controllerLayout;
    private TextView previewText;

    /**
     * Switched between the start and stop labels as recording begins and ends.
     */
    TextView startText;
    private TextView counterText;
    ImageView focusingView;
    MediaRecorderBase recorder;
    MediaObject mediaObject;
    /**
     * Upper limit for the whole take in milliseconds, read from the "duration" intent extra with a
     * 60000 default. It seeds the counter and the delay of the auto-stop message.
     */
    long maxDuration;
    /**
     * Picks the branch in onEncodeComplete: true opens the preview activity, false finishes with
     * the result.
     */
    boolean previewAfterRecord;
    /**
     * Written by permission, stop and delete paths and read by the controller click and the stop
     * message. It is volatile because it is a cross-callback flag.
     */
    volatile boolean recording;

    /**
     * Handler message code for the auto-stop posted when recording starts. Most buttons remove it
     * before acting, so a pending stop never fires after the user has taken over.
     */
    final int stopRecordCode = 1;
    /**
     * Compared with the request code passed to the permission callbacks; only a match starts
     * recording.
     */
    private final int permissionRequestCode = 1;
    /**
     * When true, the next onPause keeps the recorder instead of releasing it. It is cleared at the
     * end of every onPause.
     */
    private volatile boolean skipPause;

    private Animation focusAnimation;

    private ImageView backButton;
    private SurfaceView previewSurface;
    CheckBox flashCheckBox;
    private CheckBox cameraSwitcher;
    private ImageView deleteButton;
    private ImageView nextButton;
    private View deleteWord, nextWord;
    private LinearLayout bottomLayout;

    /**
     * Seconds still shown on the counter; reset from maxDuration and decremented by CountDownTask.
     */
    private int remainingSeconds;
    /**
     * Guards the touch listener, which ignores touches until onCreate has finished wiring the
     * views.
     */
    private boolean initialized;
    /**
     * Created lazily when recording starts and nulled by cancelTimers. A cancelled java.util.Timer
     * cannot schedule again, so a fresh one is needed per take.
     */
    private Timer timer;
    private CountDownTask timerTask;

    /**
     * Posted 3.5 s after a focus box is shown.
     */
    private final int focusResetMessage = 2;
    /**
     * Posted 3 s after recording starts; the handler only logs it.
     */
    private final int minRecordMessage = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the touch listener stays inert until the end of this
        // method sets it again.
        initialized = false;
        super.onCreate(savedInstanceState);

        // Keeps the display awake while the camera preview and recording run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        screenWidth = DeviceUtils.getScreenWidth(this);
        focusBoxSize = FileUtils.getThumbSizePx(this);

        setContentView(R.layout.record_activity_countdown_recorder);

        previewSurface = (SurfaceView) findViewById(R.id.record_preview);
        cameraSwitcher = (CheckBox) findViewById(R.id.record_camera_switcher);
        flashCheckBox = (CheckBox) findViewById(R.id.record_camera_led);
        backButton = (ImageView) findViewById(R.id.record_action_back);
        previewText = (TextView) findViewById(R.id.record_action_preview);
        counterText = (TextView) findViewById(R.id.record_counter);
        startText = (TextView) findViewById(R.id.record_start_txt);
        focusingView = (ImageView) findViewById(R.id.record_focusing);
        deleteButton = (ImageView) findViewById(R.id.record_delete);
        nextButton = (ImageView) findViewById(R.id.record_next);
        deleteWord = findViewById(R.id.record_delete_word);
        nextWord = findViewById(R.id.record_next_word);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        controllerLayout = (RelativeLayout) findViewById(R.id.controller_layout);

        // Tap-to-focus builds Camera.Area regions, which need Android 4.0 (ICS) or later, so the
        // listener is only attached there.
        if (DeviceUtils.hasICS())
            previewSurface.setOnTouchListener(touchListener);

        previewText.setVisibility(View.INVISIBLE);

        if (!MediaRecorderBase.isSupportFrontCamera())
            cameraSwitcher.setVisibility(View.GONE);

        if (!DeviceUtils.isSupportCameraLedFlash(getPackageManager()))
            flashCheckBox.setVisibility(View.GONE);

        // If decoding the focus drawable runs out of memory, the error is swallowed and the focus
        // view simply has no image.
        try {
            focusingView.setImageResource(R.drawable.record_camera_video_focus);
        } catch (OutOfMemoryError ex) {
        }

        maxDuration = getIntent().getLongExtra("duration", 60000L);

        resetCounter();

        // The bottom bar starts one screen width down, and the preview is sized width by 4/3
        // width; for example, 1080 px gives a 1080x1440 preview and a 1080 px top margin.
        int displayWidth = DeviceUtils.getScreenWidth(this);
        ((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams()).topMargin = displayWidth;
        int displayHeight = displayWidth * 4 / 3;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewSurface.getLayoutParams();
        lp.width = displayWidth;
        lp.height = displayHeight;
        previewSurface.setLayoutParams(lp);

        // Each of these button handlers first drops any pending auto-stop message, so a queued
        // stop cannot act after the user's action.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.hasMessages(stopRecordCode))
                    handler.removeMessages(stopRecordCode);
                CountDownRecorderActivity.this.onBackPressed();
            }
        });

        // Encodes the recorded parts with previewAfterRecord set, so onEncodeComplete opens
        // MediaPlayerActivity instead of finishing.
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.hasMessages(stopRecordCode))
                    handler.removeMessages(stopRecordCode);
                previewAfterRecord = true;
                recorder.startEncoding();
            }
        });

        cameraSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.hasMessages(stopRecordCode))
                    handler.removeMessages(stopRecordCode);
                if (MediaRecorderBase.isSupportFrontCamera()) {
                    // A lit flash is toggled off and unchecked before switching cameras. After the
                    // switch, the flash box is disabled for the front camera and enabled for the
                    // back one.
                    if (flashCheckBox.isChecked()) {
                        if (recorder != null)
                            recorder.toggleFlashMode();
                        flashCheckBox.setChecked(false);
                    }

                    if (recorder != null) {
                        recorder.switchCamera();
                        if (recorder.isFrontCamera())
                            flashCheckBox.setEnabled(false);
                        else
                            flashCheckBox.setEnabled(true);
                    }
                }
            }
        });

        flashCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.hasMessages(stopRecordCode))
                    handler.removeMessages(stopRecordCode);
                // Toggles the LED only on devices that report a flash, and not while the front
                // camera is active.
                if (DeviceUtils.isSupportCameraLedFlash(getPackageManager())) {
                    if (recorder == null || !recorder.isFrontCamera()) {
                        if (recorder != null)
                            recorder.toggleFlashMode();
                    }
                }
            }
        });

        controllerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断存储卡是否可用
                Context appContext = getApplicationContext();
                // Storage counts as usable when external storage is mounted, or else when
                // FileUtils returns a non-empty writable path. Without either, a toast is shown
                // and nothing starts.
                boolean isStorageAvalidate = false;
                String sdState = android.os.Environment.getExternalStorageState();
                if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
                    isStorageAvalidate = true;
                } else {
                    String path = FileUtils.getWritableStoragePath(appContext);
                    if (path != null && !"".equals(path))
                        isStorageAvalidate = true;
                }

                if (!isStorageAvalidate) {
                    Toast.makeText(getApplicationContext(), R.string.record_video_sdcard_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (recording) {

                        // A stop is refused while the recorded duration is under 3000 ms. With no
                        // media object, the take stops directly.
                        if (!isFinishing() && mediaObject != null && mediaObject.getDuration() < 3 * 1000) {
                            Toast.makeText(CountDownRecorderActivity.this, "视频时长不能小于3秒", Toast.LENGTH_SHORT).show();
                        } else {
                            startText.setText("开始");
                            stopRecording();
                        }

                    } else {
                        // A take already at or past maxDuration cannot be extended, so the tap is
                        // ignored.
                        if (mediaObject != null && mediaObject.getDuration() >= maxDuration) {
                            Log.d(tag, "mOnVideoControllerTouchListener--超时");
                            return;
                        }
                        refreshDurationState();

                        // Recording itself only begins in onPermissionGranted, which also flips
                        // the label.
                        checkAndRequestPermissions("录制视频需要摄像头，声音，SD卡权限",new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});

                    }
                }

            }
        });

        // Encodes without preview; onEncodeComplete then calls finishWithResult with the output
        // paths and length.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.hasMessages(stopRecordCode))
                    handler.removeMessages(stopRecordCode);
                previewAfterRecord = false;
                recorder.startEncoding();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.hasMessages(stopRecordCode))
                    handler.removeMessages(stopRecordCode);

                // Removes the current part from the media object, then resets the buttons,
                // counter, label and recording flag for a new take.
                if (mediaObject != null) {
                    MediaObject.MediaPart part = mediaObject.getCurrentPart();
                    if (part != null)
                        mediaObject.removePart(part, true);
                    refreshDurationState();
                }
                resetCounter();
                startText.setText("开始");
                recording = false;
            }
        });


        initialized = true;
    }

    /**
     * Handles only ACTION_DOWN, turning a touch into a camera focus area. It consumes every event
     * once the recorder exists and onCreate has finished.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (recorder == null || !initialized)
                return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    boolean focused;
                    focusingView.setVisibility(View.GONE);
                    final float x = event.getX(), y = event.getY();
                    final float touchMajor = event.getTouchMajor(), touchMinor = event.getTouchMinor();

                    // The touch rectangle is the touch ellipse's axes around the point; for
                    // example, x=500, y=600, major 40 and minor 30 give (480, 585, 520, 615).
                    Rect touchRect = new Rect(
                            (int) (x - touchMajor / 2),
                            (int) (y - touchMinor / 2),
                            (int) (x + touchMajor / 2),
                            (int) (y + touchMinor / 2));
                    // toCameraArea maps view coordinates into camera area coordinates. An empty or
                    // inverted result is skipped without focusing.
                    Rect areaRect = toCameraArea(touchRect, v);

                    if (areaRect.left < areaRect.right && areaRect.top < areaRect.bottom) {
                        ArrayList<Camera.Area> areas = new ArrayList<Camera.Area>();
                        // The weight of 1000 is the top of Camera.Area's 1..1000 range, and this
                        // is the only area.
                        areas.add(new Camera.Area(areaRect, 1000));
                        // manualFocus reports whether focusing started. The callback hides the box
                        // when focus completes; on false the box stays hidden and nothing is
                        // drawn.
                        focused = recorder.manualFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                focusingView.setVisibility(View.GONE);
                            }
                        }, areas);
                        if (!focused) {
                            focusingView.setVisibility(View.GONE);
                            break;
                        }

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusingView.getLayoutParams();
                        // The focus box is centred on the touch and pulled back inside the area
                        // bounded by screenWidth, the same helper value used for the preview
                        // width.
                        int focusLeft = touchRect.left - focusBoxSize / 2, focusTop = touchRect.top - focusBoxSize / 2;
                        if (focusLeft < 0)
                            focusLeft = 0;
                        else if (focusLeft + focusBoxSize > screenWidth)
                            focusLeft = screenWidth - focusBoxSize;
                        // Only the bottom edge is clamped vertically. For example, with
                        // screenWidth 1080, box 200 and touch top 1000, focusTop 900 exceeds 1080
                        // when the box is added, so it becomes 880.
                        if (focusTop + focusBoxSize > screenWidth)
                            focusTop = screenWidth - focusBoxSize;
                        layoutParams.leftMargin = focusLeft;
                        layoutParams.topMargin = focusTop;
                        focusingView.setLayoutParams(layoutParams);
                        focusingView.setVisibility(View.VISIBLE);
                        // The animation is loaded once and reused for later taps.
                        if (focusAnimation == null)
                            focusAnimation = AnimationUtils.loadAnimation(CountDownRecorderActivity.this, R.anim.record_camera_focus);
                        focusingView.startAnimation(focusAnimation);
                        handler.sendEmptyMessageDelayed(focusResetMessage, 3500);
                    }

                    break;
                }
            }
            return true;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The filter parser is freed and re-initialised on every resume, pairing with the free in
        // onPause.
        UtilityAdapter.freeFilterParser();
        UtilityAdapter.initFilterParser();
        // The recorder and media object are made once. Later resumes only reset the flash box and
        // call prepare() again.
        if (recorder == null) {
            recorder = new MediaRecorderNative();
            recorder.setOnErrorListener(this);
            recorder.setOnEncodeListener(this);

            File videoDir = new File(VCamera.getVideoCachePath());
            // Creates the video cache directory if it is missing, before the output directory is
            // handed to the recorder.
            if (!com.yixia.camera.util.FileUtils.checkFile(videoDir))
                videoDir.mkdirs();

            // The current time in milliseconds serves as both the key and the file name under the video cache path.
            String keyname = String.valueOf(System.currentTimeMillis());
            mediaObject = recorder.setOutputDirectory(keyname,
                    VCamera.getVideoCachePath() + keyname);
            // The preview surface must be attached before prepare() so the camera has somewhere to
            // draw.
            recorder.setSurfaceHolder(previewSurface.getHolder());

            recorder.prepare();
        } else {
            // On later resumes the flash box is unchecked and the existing recorder is prepared
            // again after its release in onPause.
            flashCheckBox.setChecked(false);
            recorder.prepare();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends any take in progress, which also stops timers and drops the
        // auto-stop message.
        stopRecording();

        UtilityAdapter.freeFilterParser();

        // The recorder is released but not nulled, so the next onResume goes to the prepare-again
        // branch.
        if (!skipPause) {
            if (recorder != null)
                recorder.release();
        }
        skipPause = false;
    }

    @Override
    public void onBackPressed() {
        // With any recorded duration, the user must confirm. The negative button deletes the media
        // object and finishes; the positive one just closes the dialog.
        if (mediaObject != null && mediaObject.getDuration() > 1) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.record_dialog_hint)
                    .setMessage(R.string.record_camera_exit_dialog_message)
                    .setNegativeButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mediaObject.delete();
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.record_camera_cancel_dialog_no, null)
                    .setCancelable(false)
                    .show();
        } else {
            if (mediaObject != null)
                mediaObject.delete();
            finish();
        }
    }

    void resetCounter() {
        // The cast binds to maxDuration before the integer division; for example, 60000 ms gives
        // 60 and the text "00:60".
        remainingSeconds = (int) maxDuration / 1000;
        counterText.setText("00:" + remainingSeconds);
    }

    /**
     * Cancels and nulls the task and the timer, so the next recording start builds new ones;
     * calling it twice is harmless.
     */
    private void cancelTimers() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the Timer thread and hands each tick to the UI thread, where the counter and views
     * may be touched.
     */
    final class CountDownTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    --remainingSeconds;
                    counterText.setText("00:" + remainingSeconds);

                    // Stops once the count goes below zero. With 60 s, the tick at 0 ms shows 59
                    // and the tick at 60 s reaches -1 and stops, close to when the stopRecordCode
                    // message is due.
                    if (remainingSeconds < 0) {
                        stopRecording();
                        cancelTimers();
                    }
                }
            });
        }
    }

    /**
     * Ends a take: clears the flag, stops the recorder and timers, and shows the delete and next
     * buttons.
     */
    void stopRecording() {
        recording = false;
        if (recorder != null)
            recorder.stopRecord();
        cancelTimers();

        deleteButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        showWords();
        cameraSwitcher.setEnabled(true);
        flashCheckBox.setEnabled(true);

        handler.removeMessages(stopRecordCode);

        // Runs after next is made visible, so a take under 3000 ms hides next again while delete
        // stays.
        refreshDurationState();

        if (previewText.getVisibility() != View.VISIBLE) {
            previewText.setVisibility(View.VISIBLE);
            previewText.setClickable(true);
        }
    }

    /**
     * Runs on the main thread, the same thread as the click handlers.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case stopRecordCode:
                    Log.d("[PressToShoot]", "[" + tag + "]HANDLE_STOP_RECORD...");

                    // Acts only if still recording. When the recorded duration has reached
                    // maxDuration, it clicks next, which encodes and returns the result without
                    // preview.
                    if (recording) {
                        stopRecording();
                        if (mediaObject.getDuration() >= maxDuration)
                            nextButton.performClick();
                    }

                    break;
                case focusResetMessage:
                    break;
                case minRecordMessage:
                    Log.d("[PressToShoot]", "[" + tag + "]HANDLE_MIN_RECORD...");
                    break;
            }
        }
    };

    /**
     * Returns the recorded duration in ms, or 0 when finishing or with no media object. For
     * example, 2500 hides next but leaves delete alone, 0 also hides delete and shows the camera
     * switcher, and 3000 or more shows next.
     */
    final int refreshDurationState() {
        int duration = 0;
        if (!isFinishing() && mediaObject != null) {
            duration = mediaObject.getDuration();
            if (duration < 3 * 1000) {
                if (duration == 0) {
                    cameraSwitcher.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.INVISIBLE);
                }
                if (nextButton.getVisibility() != View.INVISIBLE)
                    nextButton.setVisibility(View.INVISIBLE);
            } else {
                if (nextButton.getVisibility() != View.VISIBLE) {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }

            showWords();
        }
        return duration;
    }

    /** The delete and next buttons' words are shown and hidden with the buttons. */
    private void showWords() {
        deleteWord.setVisibility(deleteButton.getVisibility());
        nextWord.setVisibility(nextButton.getVisibility());
    }

    // region Override Methods
    @Override
    public void onEncodeStart() {
        // Shows a progress dialog while the recorder encodes; it is dismissed by onEncodeError or
        // at the end of onEncodeComplete.
        showProgressDialog("", getString(R.string.record_preview_building));
    }

    @Override
    public void onEncodeProgress(int progress) {
    }

    @Override
    public void onEncodeComplete() {
        // Thumbnail writing and file copying run on a worker thread. Each UI call goes through
        // runOnUiThread except the activity start and finish.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Takes a MINI_KIND frame of the temp video and centre-crops it to 480x800.
                // OPTIONS_RECYCLE_INPUT frees the intermediate bitmap.
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(
                        ThumbnailUtils.createVideoThumbnail(mediaObject.getOutputTempVideoPath(), MediaStore.Images.Thumbnails.MINI_KIND),
                        480, 800,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                String fileName = mediaObject.getOutputVideoThumbPath();

                // Without a bitmap, no thumbnail file is written, but the video copy and result
                // still go ahead.
                if (bitmap != null) {
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(fileName);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Compresses to JPEG at quality 100 into memory, then writes the bytes to
                        // the thumbnail path in one call.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] buffer = baos.toByteArray();
                        fileOutputStream.write(buffer);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }

                // The temp video is copied to the output path in both branches, before preview or
                // return. A failed copy is reported as an encode error and no result is set.
                try {
                    FileUtils.copyFile(mediaObject.getOutputTempVideoPath(), mediaObject.getOutputVideoPath());
                } catch (RuntimeException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error handler touches the dialog and a toast, so it is posted to
                            // the UI thread.
                            onEncodeError();
                        }
                    });
                    return;
                }
                if (previewAfterRecord) {
                    Intent i = new Intent(CountDownRecorderActivity.this, MediaPlayerActivity.class);
                    i.putExtra("record_media_object", mediaObject);
                    // Request code 1 is matched in onActivityResult, which forwards the preview's
                    // result.
                    startActivityForResult(i, 1);
                } else {
                    String videoPath = mediaObject.getOutputVideoPath();
                    String thumbPath = mediaObject.getOutputVideoThumbPath();
                    int videoLength = mediaObject.getDuration();

                    finishWithResult(videoPath, thumbPath, videoLength);
                }
                // Dismissed last, after the preview has started or the result has been set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onEncodeError() {
        // Also called directly by the recorder as its encode error listener.
        dismissProgressDialog();
        Toast.makeText(this, R.string.record_video_transcoding_faild, Toast.LENGTH_SHORT).show();
    }
    // endregion

    @Override
    protected void onDestroy() {
        // The recorder is released before the media object's delete is called, and the timers are
        // cancelled before super.onDestroy.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (mediaObject != null) {
            mediaObject.delete();
            mediaObject = null;
        }
        cancelTimers();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Only a successful preview with data finishes this activity, passing its three
                // extras on unchanged; otherwise recording stays open.
                if (resultCode == RESULT_OK && data != null) {
                    finishWithResult(data.getStringExtra("record_video_path"), data.getStringExtra("record_video_thumbnail"), data.getIntExtra("record_video_length",0));
                }
                break;
        }
    }

    private void finishWithResult(String videoPath, String videoThumb, int videoLength) {
        // Any exception from the media-mounted broadcast is swallowed so the result is still set
        // and the activity finishes.
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        // The extra keys are the same ones onActivityResult reads back from the preview activity.
        intent.putExtra("record_video_path", videoPath);
        intent.putExtra("record_video_thumbnail", videoThumb);
        intent.putExtra("record_video_length", videoLength);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        if(requestCode == permissionRequestCode){

            // The counter restarts at the full maxDuration, and the previous current part is
            // removed, so each start replaces the last take.
            resetCounter();

            if (recorder != null) {
                MediaObject.MediaPart part = mediaObject.getCurrentPart();
                if (part != null)
                    mediaObject.removePart(part, true);

                // Returns before the timer, flags and button states are set when recorder.startRecord()
                // yields null.
                if (recorder.startRecord() == null)
                    return;

                // For a MediaRecorderSystem recorder the camera switcher is hidden for the rest of the session.
                if (recorder instanceof MediaRecorderSystem)
                    cameraSwitcher.setVisibility(View.GONE);
            }

            // Also reached with no recorder, since the recorder checks above are skipped in that
            // case.
            recording = true;
            startText.setText("停止");
            if (timer == null)
                timer = new Timer();
            if (timerTask == null)
                timerTask = new CountDownTask();
            // The first tick runs at once and then every 1000 ms, so the counter drops by one
            // immediately.
            timer.schedule(timerTask, 0, 1000);
            if (handler != null) {
                handler.removeMessages(minRecordMessage);
                handler.sendEmptyMessageDelayed(minRecordMessage, 3 * 1000);
                handler.removeMessages(stopRecordCode);
                // The auto-stop is due after the remaining budget; for example, 60000 ms minus a
                // duration of 0 gives 60000 ms.
                handler.sendEmptyMessageDelayed(stopRecordCode, maxDuration - mediaObject.getDuration());
            }

            // While recording, delete, next and preview are hidden and the camera and flash
            // controls are disabled; stopRecording reverses this.
            deleteButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            showWords();
            cameraSwitcher.setEnabled(false);
            flashCheckBox.setEnabled(false);

            if (previewText.getVisibility() != View.INVISIBLE) {
                previewText.setVisibility(View.INVISIBLE);
                previewText.setClickable(false);
            }

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        // A denial of the recording request shows the settings dialog and keeps the screen open;
        // any other request code shows a toast and finishes.
        if(requestCode == permissionRequestCode){
            showPermissionSettingsDialog(getString(R.string.permission_not_ask_again));
        }else{
            ToastUtil.showToast(this,getString(R.string.permission_deny_tip));
            finish();
        }
    }
}
