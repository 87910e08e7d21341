package com.elbevik.app.oa;

import android.app.Activity;
import android.content.Intent;

import com.elbevik.app.oa.module.frame.view.activity.MainFrameAct;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test suite): starts the app's launcher in its host
 * against the stand-in school server, follows the screens it opens, and prints what each shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = launch(MainFrameAct.class);
        while (true) {
            Thread.sleep(1000); // the screen's first calls to the server end
            idle();
            System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
            System.out.println(screenText(screen));
            Intent next = next();
            if (next == null) {
                return;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
