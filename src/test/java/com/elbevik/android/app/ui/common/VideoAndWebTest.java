/*
 * Starts the framework's video picker, player and two recording screens, and its web screen, each
 * with an explicit intent and the extras it reads. The video picker lists what DeviceMedia holds.
 * The player is given a duration through ShadowMediaPlayer. Both recorders are driven by moving
 * the main looper's clock forward, not by waiting in real time. The web screen is checked through
 * ShadowWebView by calling its chrome client's progress callback directly.
 */
package com.elbevik.android.app.ui.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elbevik.android.app.model.VideoItem;
import com.elbevik.android.app.ui.common.activity.HTML5WebViewAct;
import com.elbevik.android.app.ui.common.activity.VideoPlayerAct;
import com.elbevik.android.app.ui.common.activity.VideoSelectorAct;
import com.elbevik.android.common.media.videorecorder.ui.CountDownRecorderActivity;
import com.elbevik.android.common.media.videorecorder.ui.MediaRecorderActivity;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** The framework's video and web screens, each started with the extras its code reads. */
public class VideoAndWebTest extends AppTestBase {

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void theVideoPickerReturnsTheChosenVideoAndRefusesAnOversizedOne() throws Exception {
        DeviceMedia.install();
        // Duration is in milliseconds; the size is 2048 bytes of zeros.
        File clip = DeviceMedia.addVideo("DCIM", "clip.mp4", 5000, 2048);
        // expectSize is 1024 bytes, half the clip's 2048. Ticking the clip is refused, and the
        // toast shows the limit as 1.00KB (1024 / 1024). Spaces are stripped before comparing.
        VideoSelectorAct picker = launch(VideoSelectorAct.class, intent(VideoSelectorAct.class).putExtra("expectSize", 1024L));
        GridView grid = picker.findViewById(R.id.grid_image);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.checked_imageview).performClick();
        assertEquals("视频不能大于1.00KB", toast().replace(" ", ""));

        // A second picker without expectSize accepts the same clip. A tick alone sets RESULT_OK,
        // with no OK button pressed.
        VideoSelectorAct again = launch(VideoSelectorAct.class);
        GridView grid2 = again.findViewById(R.id.grid_image);
        waitFor(() -> grid2.getAdapter() != null && grid2.getChildCount() == 1);
        grid2.getChildAt(0).findViewById(R.id.checked_imageview).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<VideoItem> chosen = (ArrayList<VideoItem>) shadowOf(again).getResultIntent().getSerializableExtra("selectedVideo");
        assertEquals(clip.getAbsolutePath(), chosen.get(0).getPath());
        // The duration comes back from the media store row unchanged.
        assertEquals(5000, chosen.get(0).getDuration());
    }

    @Test
    public void thePlayerPlaysTheGivenFileAndATapClosesIt() throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4").getAbsolutePath();
        // The file is never written. MediaInfo gives the path a 5000 ms duration and a 10 ms
        // preparation delay, so the player can prepare the path anyway.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 10));
        VideoPlayerAct player = launch(VideoPlayerAct.class, intent(VideoPlayerAct.class).putExtra("record_video_path", path));
        // 100 ms of looper time passes the 10 ms preparation delay, so the loading view is hidden
        // by the time it is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, player.findViewById(R.id.loading).getVisibility());
        click(player, R.id.root);
        assertTrue(player.isFinishing());
    }

    @Test
    public void thePressToRecordScreenReturnsTheRecordedFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaRecorderActivity recorder = launch(MediaRecorderActivity.class);
        View press = recorder.findViewById(R.id.btn_press);
        long down = SystemClock.uptimeMillis();
        press.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // idleFor moves the uptime clock forward as well. The up event, stamped with the new
        // uptime, then closes a 3-second press, and the reported length is expected to be at least
        // 3000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // held for three seconds
        press.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(recorder::isFinishing);
        Intent result = shadowOf(recorder).getResultIntent();
        assertTrue(new File(result.getStringExtra("record_video_path")).length() > 0);
        assertTrue(new File(result.getStringExtra("record_video_thumbnail")).exists());
        assertTrue(result.getIntExtra("record_video_length", 0) >= 3000);
    }

    @Test
    public void theCountDownScreenCountsAndReturnsTheRecording() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CountDownRecorderActivity recorder = launch(CountDownRecorderActivity.class,
                intent(CountDownRecorderActivity.class).putExtra("duration", 60000));
        // The first click starts recording. After 1 s the second click is refused with the
        // under-3-seconds toast, and recording goes on.
        click(recorder, R.id.controller_layout); // start
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(recorder, R.id.controller_layout); // too short: refused
        assertEquals("视频时长不能小于3秒", toast());
        // Three more seconds make 4 s in all, past the 3-second minimum, so the next stop is
        // accepted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> !((TextView) recorder.findViewById(R.id.record_counter)).getText().toString().isEmpty());
        click(recorder, R.id.controller_layout); // stop
        // After the stop, record_next finishes the screen with the file and its length.
        click(recorder, R.id.record_next);
        waitFor(recorder::isFinishing);
        Intent result = shadowOf(recorder).getResultIntent();
        assertTrue(new File(result.getStringExtra("record_video_path")).length() > 0);
        assertTrue(result.getIntExtra("record_video_length", 0) >= 3000);
    }

    @Test
    public void theWebScreenOpensTheGivenPageWithItsTitleAndLoadingState() throws Exception {
        String url = "http://127.0.0.1:8080/szxy/files/campus.png";
        HTML5WebViewAct web = launch(HTML5WebViewAct.class, intent(HTML5WebViewAct.class)
                .putExtra("weburl", url).putExtra("webtitle", "校园风光").putExtra("showLoading", true));
        assertEquals("校园风光", ((TextView) web.findViewById(R.id.tv_head_center_title)).getText().toString());
        android.webkit.WebView view = web.findViewById(R.id.webView);
        ShadowWebView shadow = Shadow.extract(view);
        assertEquals(url, shadow.getLastLoadedUrl());
        // A progress of 10 shows the loading dialog, and 100 hides it again. Both are sent
        // straight to the chrome client the screen installed.
        shadow.getWebChromeClient().onProgressChanged(view, 10);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
