package com.elbevik.app.oa;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidnetworking.common.ANRequest;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.android.common.widget.draggablegridviewpager.DraggableGridViewPager;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.common.widget.DateTimePickerDialog;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.view.activity.LoginAct;
import com.elbevik.app.oa.module.common.model.Menu;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectAct;
import com.elbevik.app.oa.module.frame.view.activity.MainFrameAct;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** The app started in its host against the stand-in school server on 8080, and ways to drive its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start(8080);
    }

    @After
    public void stopServer() {
        idle(); // also lets ButterKnife's click debounce reset
        // replies still under way belong to this test's screens: they must not land in the next test
        com.androidnetworking.AndroidNetworking.cancelAll();
        if (server != null) {
            server.stop();
        }
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock following the real one, until the condition holds (network
     * replies arrive on it), 10 s at most.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    protected static <A extends Activity> A launch(Class<A> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the app started last, as the system would start it. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A follow(Class<A> type) {
        Intent next = next();
        assertTrue("started " + next, next != null && type.getName().equals(next.getComponent().getClassName()));
        return launch(type, next);
    }

    /** The screen the app started last, as it asked for it. */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A user who starts the app, is sent to the login screen and logs in; returns the home screen that opens. */
    protected static MainFrameAct logIn(String user, String password) throws Exception {
        LoginAct login = loginScreen();
        logIn(login, user, password);
        waitFor(login::isFinishing);
        return follow(MainFrameAct.class);
    }

    /** The launcher started by a new user; it hands over to the login screen, which stores the default school. */
    protected static LoginAct loginScreen() throws Exception {
        assertTrue(launch(MainFrameAct.class).isFinishing());
        LoginAct login = follow(LoginAct.class);
        waitFor(() -> !AccountLogic.getSchoolServer(login).isEmpty());
        return login;
    }

    protected static void logIn(LoginAct login, String user, String password) {
        type(login, R.id.et_login_username, user);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login_login);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A tap as a user makes it: the screens ignore a second tap within 800 ms of the last one. */
    protected static void tap(Activity activity, int id) throws InterruptedException {
        Thread.sleep(850);
        click(activity, id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Where the home grid shows the module with this code, -1 where it shows none. */
    protected static int menuAt(DraggableGridViewPager grid, String code) {
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            if (code.equals(((Menu) grid.getAdapter().getItem(i)).getCode())) {
                return i;
            }
        }
        return -1;
    }

    /** What the settings screen's logout does: the login and the cached lists forgotten. */
    protected static void logOut() {
        AccountLogic.clearLoginInfo(RuntimeEnvironment.getApplication());
        ACache.get(RuntimeEnvironment.getApplication()).clear();
    }

    /** Taps the home's menu of that module, turning to its page first; returns the screen it opens. */
    protected static <A extends Activity> A openModule(MainFrameAct home, String code, Class<A> screen) throws Exception {
        DraggableGridViewPager grid = home.findViewById(R.id.draggable_grid_view_pager);
        waitFor(() -> menuAt(grid, code) >= 0);
        View cell = grid.getChildAt(menuAt(grid, code));
        grid.setCurrentItem(cell.getLeft() / grid.getWidth(), false);
        float x = cell.getLeft() - grid.getScrollX() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            grid.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
        return follow(screen);
    }

    /**
     * Lets the lists' load end: a refresh asked for starts, every call of the app gets its reply,
     * and 300 ms after it the list ends its load (a refresh asked before that is dropped).
     */
    protected static void settle() throws Exception {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dispatcher calls = ANRequest.defaultClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(getMainLooper()).isIdle());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The screen closes with its result; once a list refresh under way has ended, the screen under
     * it receives it (a copy, as the system delivers it) and comes to the front again.
     */
    protected static void back(Activity under, Activity closed) throws Exception {
        assertTrue(closed.isFinishing());
        settle();
        Intent result = shadowOf(closed).getResultIntent();
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(under);
        shadowOf(under).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), result == null ? null : parcelled(result));
        instrumentation.callActivityOnResume(under);
        idle();
    }

    /** A copy of the intent, as handed between processes. */
    protected static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The view made for that row of the list, laid out as on a tall screen. */
    protected static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    protected static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    /** The row at this flat position of the tree, as now laid out, tapped. */
    protected static void tapTreeRow(ExpandableListView tree, int position) {
        idle();
        tree.performItemClick(tree.getChildAt(position - tree.getFirstVisiblePosition()), position, tree.getItemIdAtPosition(position));
        idle();
    }

    protected static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
        return view;
    }

    /** 操作 in the title bar, then that item of its sheet. */
    protected static void action(Activity screen, String item) {
        click(screen, R.id.btn_head_right);
        sheet(item);
    }

    /** The action sheet's item with that title tapped. */
    protected static void sheet(String item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ActionSheet && sheet.isShowing());
        View button = find(sheet.getWindow().getDecorView(), item);
        assertTrue(item, button instanceof Button);
        button.performClick();
        idle();
    }

    /** The first view under this one (itself included) that shows that text, or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The contacts picker that the row opens: whole departments ticked, then 完成. */
    protected static void pickDepartments(Activity screen, int row, String... departments) throws Exception {
        click(screen, row);
        ContactsSelectAct picker = follow(ContactsSelectAct.class);
        ExpandableListView tree = picker.findViewById(R.id.expandableListView);
        waitFor(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() == 4);
        idle();
        for (String department : departments) {
            for (int i = 0; i < tree.getChildCount(); i++) {
                View box = tree.getChildAt(i).findViewById(R.id.cb_dept);
                if (box != null && screenText(tree.getChildAt(i)).equals(department)) {
                    box.performClick();
                    idle();
                    break;
                }
            }
        }
        click(picker, R.id.btn_head_right);
        back(screen, picker);
    }

    /** The picture, as the image picker that the screen started returns it. */
    protected static void picked(Activity screen, Intent picker, File picture) {
        ImageItem item = new ImageItem(picture.getPath(), picture.getName(), System.currentTimeMillis() / 1000);
        item.setCompressPath(picture.getPath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result2", new ArrayList<>(Arrays.asList(item))));
        idle();
    }

    /** The date picker's wheels turned to the day, then 确定. */
    protected static void pickDate(LocalDate day) {
        pickDateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
    }

    /** The wheels of the date-time picker shown turned to the values given (year, month, day, hour, minute), then 确定. */
    protected static void pickDateTime(int... values) {
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof DateTimePickerDialog && shown.isShowing() ? shown : dialog;
        }
        int[] wheels = {R.id.np1, R.id.np2, R.id.np3, R.id.np4, R.id.np5};
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = dialog.findViewById(wheels[i]);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            ((ShadowNumberPicker) Shadow.extract(wheel)).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
        }
        dialog.findViewById(R.id.dialog_confirm).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the screen shows, top to bottom. */
    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** The texts the view shows, top to bottom. */
    protected static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    // ---- the school server, called as another client calls it ----

    /** A call to the server's mobile_sjjk/ path; the reply's text. */
    protected static String ask(String path) throws IOException {
        try (Scanner in = new Scanner(new URL(API + path.replace(" ", "%20")).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The call's reply's Value. */
    protected static Object value(String path) throws IOException {
        return JSON.parseObject(ask(path)).get("Value");
    }

    /** A form posted to the server's mobile_sjjk/ path; the reply's text. */
    protected static String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private static final String API = "http://127.0.0.1:8080/szxy/mobile_sjjk/";
}
