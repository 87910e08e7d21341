/*
 * Covers the first run and the login. The launcher sends a user with no session to the login
 * screen, and the school list is fetched from the test server. A school picked in the server
 * settings is stored and later sets the API root. The login checks the server choice, the empty
 * fields and the credentials in turn. Results are read through AccountLogic's stored values,
 * toasts and the screens' text.
 */
package com.elbevik.app.oa.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.School;
import com.elbevik.app.oa.module.account.view.activity.LoginAct;
import com.elbevik.app.oa.module.account.view.activity.ServerSettingsAct;
import com.elbevik.app.oa.module.frame.view.activity.MainFrameAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A new user starts the app, gets the school list, picks a school and logs in. */
public class StartAndLoginTest extends AppTestBase {

    @Test
    public void theLauncherSendsANewUserToLoginWithTheDefaultSchool() throws Exception {
        LoginAct login = loginScreen();
        // The default school's code and server root are stored on the first run, before anything
        // is picked.
        assertEquals("10001", AccountLogic.getSchoolCode(login));
        assertEquals("http://127.0.0.1:8080/", AccountLogic.getSchoolServer(login));
        assertTrue(screenText(login).contains("设置服务器"));
    }

    @Test
    public void aPickedSchoolIsStoredAndBecomesTheApiRoot() throws Exception {
        LoginAct login = loginScreen();
        click(login, R.id.layout_server_setting);
        ServerSettingsAct settings = follow(ServerSettingsAct.class);
        // the stored school is checked apart; the list holds the others
        waitFor(() -> ((RadioButton) settings.findViewById(R.id.rb_server_school)).isChecked());
        assertEquals("城东实验学校", ((RadioButton) settings.findViewById(R.id.rb_server_school)).getText().toString());
        // Row 0 of the list holds school 10002. The header's right button saves the pick and
        // finishes the screen.
        tapRow(settings.findViewById(R.id.lv_server), 0);
        click(settings, R.id.btn_head_right);
        assertTrue(settings.isFinishing());
        assertEquals("10002", AccountLogic.getSchoolCode(login));

        logIn(login, "chenjing", "654321");
        waitFor(() -> AccountLogic.isLogged(login));
        // After logging in to the picked school, the API root carries an extra szxy/ path beyond
        // the server root checked in the first test.
        assertEquals("http://127.0.0.1:8080/szxy/", AppUtils.getApiRoot(login));
        assertEquals("陈静", AccountLogic.getLoginUser(login).getXm());
        follow(MainFrameAct.class);
    }

    @Test
    public void aRightPairLogsInAndOpensHome() throws Exception {
        MainFrameAct home = logIn("lina", "123456");
        assertEquals("T002", AccountLogic.getEmployeeNo(home));
        assertFalse(home.isFinishing());
    }

    @Test
    public void aWrongPairShowsTheServersMessage() throws Exception {
        LoginAct login = loginScreen();
        logIn(login, "lina", "wrong");
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(AccountLogic.isLogged(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAndNoServerShowTheHints() throws Exception {
        server.stop();
        server = null; // the school list fails: no server is chosen
        // With no server running, the launcher still ends on the login screen.
        launch(MainFrameAct.class);
        LoginAct login = follow(LoginAct.class);
        settle(); // the refused school list call ends
        logIn(login, "lina", "123456");
        // With no school stored, the server hint comes before any field check. The school is then
        // stored directly to get past that check.
        assertEquals("请先设置服务器", toast());
        AccountLogic.storeSchoolServer(login, new School("10001", "城东实验学校", "http://127.0.0.1:8080/"));
        // A username of a single space gives the empty-username hint, so whitespace-only input
        // counts as empty.
        logIn(login, " ", "123456");
        assertEquals("请输入用户名", toast());
        logIn(login, "lina", "");
        assertEquals("请输入密码", toast());
    }

    @Test
    public void aLoggedInUserLandsOnHomeAtOnce() throws Exception {
        LoginAct login = loginScreen();
        logIn(login, "zhangwei", "123456");
        // The session is read from the application context, so the launcher started next finds it
        // and stays on the home screen.
        waitFor(() -> AccountLogic.isLogged(RuntimeEnvironment.getApplication()));
        MainFrameAct home = launch(MainFrameAct.class);
        assertFalse(home.isFinishing());
        assertTrue(screenText(home).contains("智慧校园办公"));
    }
}
