/*
 * Checks the home screen a log-in lands on. Tests cover the paged, draggable grid of module menus
 * and their unread counts, pull-to-refresh, a dragged order kept across restarts, and the
 * location-based weather header. They also cover opening modules from a tap, from code and from a
 * push, trimming the media cache, and the exit dialog. Small helpers read the grid's Menu items by
 * adapter position and compute a cell's centre. touch() feeds synthetic MotionEvents that share
 * one down time, so a down, its moves and an up reach the view as a single gesture.
 */
package com.elbevik.app.oa.module.frame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevik.android.common.widget.draggablegridviewpager.DraggableGridViewPager;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.oa.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.module.common.model.Menu;
import com.elbevik.app.oa.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.oa.module.repair.view.activity.RepairsAct;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** The home screen of a logged-in user: menus, refresh, reordering, weather, dispatch, push and exit. */
public class HomeTest extends AppTestBase {

    private static DraggableGridViewPager grid(MainFrameAct home) {
        return home.findViewById(R.id.draggable_grid_view_pager);
    }

    /**
     * Menu items are read straight from the grid's adapter by position.
     */
    private static Menu menu(MainFrameAct home, int position) {
        return (Menu) grid(home).getAdapter().getItem(position);
    }

    private static int menuCount(MainFrameAct home) {
        Adapter adapter = grid(home).getAdapter();
        // Returns 0 while the grid has no adapter yet, so waitFor conditions can poll it before
        // the menus load.
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The centre of the cell at this adapter position, in the grid's coordinates. */
    private static float[] cell(MainFrameAct home, int position) {
        // The x coordinate subtracts the grid's horizontal scroll, because cells on later pages
        // lie beyond the visible width. For example, a child at left 720 and width 180 on a grid
        // scrolled by 720 gives x = 0 + 90 = 90; y is not affected by the scroll.
        View child = grid(home).getChildAt(position);
        return new float[] {child.getLeft() - grid(home).getScrollX() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f};
    }

    private static void touch(View view, int action, float[] at, long downTime) {
        // Each event carries the gesture's down time and the current time, with no meta state. It
        // is recycled after dispatch because obtain draws events from a shared pool.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theHomeShowsTheUsersModulesInPagesAndKeepsThemForTheNextStart() throws Exception {
        MainFrameAct home = logIn("lina", "123456");
        waitFor(() -> menuCount(home) == 11);
        assertEquals("站内信", menu(home, 0).getName());
        RadioGroup indicator = home.findViewById(R.id.rg_indicator);
        // Eleven menus give two indicator buttons, and the indicator is shown.
        assertEquals(2, indicator.getChildCount());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertTrue(screenText(home).contains("通知公告"));

        // Stopping the server and starting the home again checks that the menus, counts included,
        // come from what was stored at the first start.
        server.stop();
        server = null;
        MainFrameAct again = launch(MainFrameAct.class);
        assertEquals(11, menuCount(again)); // from the local database, the server being away
        assertEquals(1, menu(again, 0).getCount());
    }

    @Test
    public void pullingDownReloadsTheMenus() throws Exception {
        MainFrameAct home = logIn("lina", "123456");
        waitFor(() -> menuCount(home) == 11);
        assertEquals(2, menu(home, 1).getCount());
        // a module tells the home that its unread count changed
        Bundle notice = new Bundle();
        notice.putString("moduleCode", "tzgg");
        notice.putInt("redCnt", 0);
        // A broadcast from the tzgg module with redCnt 0 must set the second menu's count to 0 at
        // once, without a server call.
        AppUtil.sendBroadcast(home, ReceiverActionEnum.ACTION_NOTIFY, ReceiverModuleEnum.RECV_MUDULE_NOTIFY, notice);
        idle();
        assertEquals(0, menu(home, 1).getCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first refresh has ended
        View layout = home.findViewById(R.id.swipeToLoadLayout);
        // A drag from y 60 down to 400 in 40-pixel steps, every event sharing one down time, is
        // one pull long enough to start a refresh, which restores the server's count.
        long down = SystemClock.uptimeMillis();
        touch(layout, MotionEvent.ACTION_DOWN, new float[] {100, 60}, down);
        for (int y = 80; y <= 400; y += 40) {
            touch(layout, MotionEvent.ACTION_MOVE, new float[] {100, y}, down);
        }
        touch(layout, MotionEvent.ACTION_UP, new float[] {100, 400}, down);
        waitFor(() -> menu(home, 1).getCount() == 2); // the server's count again
    }

    @Test
    public void aModulesCountIsWhatItsTabsCount() throws Exception {
        MainFrameAct home = logIn("zhangwei", "123456");
        // The wait treats a negative position from menuAt as the wpbx menu not being loaded yet.
        waitFor(() -> menuAt(grid(home), "wpbx") >= 0);
        int at = menuAt(grid(home), "wpbx");
        assertEquals(2, menu(home, at).getCount()); // the reports waiting for him to handle
        // A down and an up on the same cell centre with no move between them is a tap.
        touch(grid(home), MotionEvent.ACTION_DOWN, cell(home, at), SystemClock.uptimeMillis());
        touch(grid(home), MotionEvent.ACTION_UP, cell(home, at), SystemClock.uptimeMillis());
        idle();
        RepairsAct repairs = follow(RepairsAct.class);
        waitFor(() -> text(repairs, R.id.rb_right).endsWith("▼"));
        // The module's own tabs must agree with the home's count: the right tab shows 2 and the
        // left shows none.
        assertEquals(View.GONE, repairs.findViewById(R.id.tv_count_left).getVisibility());
        assertEquals("2", text(repairs, R.id.tv_count_right));
    }

    @Test
    public void aDraggedMenuKeepsItsPlaceAfterARestart() throws Exception {
        MainFrameAct home = logIn("liufang", "123456");
        waitFor(() -> menuCount(home) == 6);
        String first = menu(home, 0).getCode();
        DraggableGridViewPager grid = grid(home);
        long down = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, cell(home, 0), down);
        // Holding the down event past the long-press timeout, plus 100 ms, puts the grid into drag
        // mode before any move.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        float[] from = cell(home, 0);
        float[] to = cell(home, 2);
        // Five moves step linearly from cell 0 to cell 2. i/5 runs 0.2, 0.4 and so on up to 1.0,
        // so the last move lands on cell 2's centre.
        for (int i = 1; i <= 5; i++) {
            touch(grid, MotionEvent.ACTION_MOVE, new float[] {from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5}, down);
        }
        touch(grid, MotionEvent.ACTION_UP, to, down);
        idle();
        assertEquals(first, menu(home, 2).getCode());

        // A fresh home start must keep the dragged menu at position 2, so the new order has been
        // stored.
        MainFrameAct again = launch(MainFrameAct.class);
        waitFor(() -> menuCount(again) == 6);
        assertEquals(first, menu(again, 2).getCode());
    }

    @Test
    public void theHeaderShowsTheWeatherOfTheCityWhereTheDeviceIs() throws Exception {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The location is set before the log-in so the fix is already there when the home starts
        // and asks for one.
        shadowOf(locations).simulateLocation(here);
        MainFrameAct home = logIn("zhangwei", "123456");
        TextView desc = home.findViewById(R.id.tv_weather_desc);
        waitFor(() -> desc.getText().length() > 0);
        assertEquals("杭州市 多云", desc.getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.tv_degree_today)).getText().toString().endsWith("°"));
        assertTrue(((TextView) home.findViewById(R.id.tv_degree_range)).getText().toString().contains("℃~"));
        assertTrue(((TextView) home.findViewById(R.id.tv_update_time)).getText().toString().endsWith("更新"));
        assertNotNull(((android.widget.ImageView) home.findViewById(R.id.iv_weather_icon)).getDrawable());
    }

    @Test
    public void aTappedMenuOpensItsModuleWithItsTitle() throws Exception {
        MainFrameAct home = logIn("liufang", "123456");
        waitFor(() -> menuCount(home) == 6);
        Menu first = menu(home, 0);
        // 站内信's screen is in the app: a tap opens it
        touch(grid(home), MotionEvent.ACTION_DOWN, cell(home, 0), SystemClock.uptimeMillis());
        touch(grid(home), MotionEvent.ACTION_UP, cell(home, 0), SystemClock.uptimeMillis());
        idle();
        // A tap starts the menu's in-app screen with the menu's name as the name extra.
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.elbevik.app.oa.module.message.view.activity.MessageAct", tapped.getComponent().getClassName());
        assertEquals(first.getName(), tapped.getStringExtra("name"));
        // a module opened from code goes the same way, without the push flag
        String screen = "com.elbevik.app.oa.module.notice.view.activity.NoticeAct";
        // dispatchIntent with false as its last argument starts the same kind of intent, without
        // the push flag extra.
        home.dispatchIntent("tzgg", "通知公告", false);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen, opened.getComponent().getClassName());
        assertEquals("通知公告", opened.getStringExtra("name"));
        assertFalse(opened.hasExtra("intent_push_flag"));
    }

    @Test
    public void aPushForAModuleOpensItsScreen() throws Exception {
        MainFrameAct home = logIn("lina", "123456");
        waitFor(() -> menuCount(home) == 11);
        String screen = "com.elbevik.app.oa.module.leave.view.activity.LeaveAct";
        // The leave screen is registered with the package manager so the intent the push starts
        // can resolve to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName(home, screen));
        // A clicked-notification broadcast whose custom content JSON names a module code must open
        // that module with its title and the push flag set.
        Intent push = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .setPackage(home.getPackageName())
                .putExtra("type", XGPushBaseReceiver.TYPE_CLICKED)
                .putExtra("customContent", "{\"gnmk\":\"qjgl\",\"pot\":\"1\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen, opened.getComponent().getClassName());
        assertEquals("请假管理", opened.getStringExtra("name"));
        assertTrue(opened.getBooleanExtra("intent_push_flag", false));
    }

    @Test
    public void theHomeTrimsTheWholeMediaCacheToHalfTheFreeSpaceVideoFirst() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1, 1, 1); // 4 KB free: the media may keep 2 KB
        String[] names = {"image/oldest.jpg", "video/lesson.mp4", "audio/memo.amr"}; // no one folder over 2 KB
        // The sizes add up to 5000 bytes, over the 2 KB allowance. Deleting the 1000-byte video
        // leaves 4000, still over; deleting the 3000-byte audio then leaves 1000, under, so the
        // image survives.
        int[] sizes = {1000, 1000, 3000};
        File[] media = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            media[i] = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "medias/" + names[i]);
            media[i].getParentFile().mkdirs();
            Files.write(media[i].toPath(), new byte[sizes[i]]);
            // Modification times are spaced a minute apart with the image oldest, three minutes
            // back, so age alone would delete the image first.
            media[i].setLastModified(System.currentTimeMillis() - (names.length - i) * 60_000L);
        }
        logIn("liufang", "123456");
        // The audio is the last file deleted, so the test waits for it before checking the other
        // two.
        waitFor(() -> !media[2].exists());
        assertFalse("the video goes before the audio", media[1].exists());
        assertTrue("older, but the video and the audio go first, and that was enough", media[0].exists());
    }

    @Test
    public void backAsksBeforeLeavingAndLeavesOnYes() throws Exception {
        MainFrameAct home = logIn("liufang", "123456");
        // Back only shows a confirm dialog, and the home stays open until the dialog's confirm
        // button is clicked.
        home.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertTrue(home.isFinishing());
    }
}
