package com.elbevik.app.oa;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.widget.draggablegridviewpager.DraggableGridViewPager;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.view.activity.LoginAct;
import com.elbevik.app.oa.module.common.model.Menu;
import com.elbevik.app.oa.module.frame.view.activity.MainFrameAct;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("started " + next, next != null && type.getName().equals(next.getComponent().getClassName()));
        return launch(type, next);
    }

    /** A user who starts the app, is sent to the login screen and logs in; returns the home screen that opens. */
    protected static MainFrameAct logIn(String user, String password) throws Exception {
        launch(MainFrameAct.class);
        LoginAct login = follow(LoginAct.class);
        waitFor(() -> !AccountLogic.getSchoolServer(login).isEmpty());
        type(login, R.id.et_login_username, user);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login_login);
        waitFor(login::isFinishing);
        return follow(MainFrameAct.class);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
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

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the screen shows, top to bottom. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
