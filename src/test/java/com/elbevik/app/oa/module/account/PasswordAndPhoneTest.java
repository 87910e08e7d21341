/*
 * Drives the account screens end to end against the test server. Each test opens the login screen
 * or logs in, taps through the forgot-password, reset, change-password and bind-phone screens, and
 * reads each verification code back from the server with lastCodeSentTo. It then checks toasts,
 * whether a screen finished, and the values AccountLogic stores. Screens started through open are
 * collected in counting, so the @After method destroys them before the next test starts. The
 * settings screen is built from the intent that the home screen's menu dispatch leaves behind.
 */
package com.elbevik.app.oa.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.view.activity.BindPhoneAct;
import com.elbevik.app.oa.module.account.view.activity.ChangePwdAct;
import com.elbevik.app.oa.module.account.view.activity.ForgetPwdAct;
import com.elbevik.app.oa.module.account.view.activity.LoginAct;
import com.elbevik.app.oa.module.account.view.activity.ResetPwdAct;
import com.elbevik.app.oa.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.oa.module.settings.view.activity.SettingsAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A forgotten password reset by a code to the phone, a changed password, a new phone bound. */
public class PasswordAndPhoneTest extends AppTestBase {

    /** The screens with a code countdown that a test opened. */
    private final List<ActivityController<?>> counting = new ArrayList<>();

    /** As the system does with a closed screen: it is destroyed, which stops its countdown timer. */
    @After
    public void destroyScreens() {
        // Runs after every test, failed ones included. Only controllers registered by open are in
        // the list; screens reached through follow, launch or settingsOf are not destroyed here.
        for (ActivityController<?> screen : counting) {
            screen.destroy();
        }
    }

    /** The screen the app started last (or, with no intent, started anew), kept to be destroyed. */
    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // With no intent the screen is started directly, as the wrong-bind-code test does.
        // Otherwise the intent the app emitted must name the expected class, so a wrong navigation
        // fails here instead of at a later lookup.
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        } else {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        // setup drives the screen through its lifecycle up to visible, so its start-up requests
        // have been issued before idle runs.
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        // The controller is registered before idle, so it is still destroyed if the pending work
        // throws.
        counting.add(screen);
        idle();
        return screen.get();
    }

    /** The forgot-password screen after asking for a code to lina's phone. */
    private ForgetPwdAct codeSentToLina(LoginAct login) throws Exception {
        // The forgot-password screen is built from the intent the login button leaves, and its
        // class is checked by open.
        click(login, R.id.btn_forget_pwd);
        ForgetPwdAct forget = open(ForgetPwdAct.class, next());
        type(forget, R.id.et_find_password_phone, "13800000002");
        tap(forget, R.id.tv_verify_code);
        // The test blocks until the success toast shows, so the server has recorded a code that
        // the callers can then fetch.
        waitFor(() -> "验证码已发送,请及时查收".equals(toast()));
        return forget;
    }

    /**
     * Returns the controller rather than the activity, so a caller can pause and resume the
     * settings screen around another screen.
     */
    private ActivityController<SettingsAct> settingsOf(MainFrameAct home) {
        home.dispatchIntent("xtsz", "系统设置", false);
        return Robolectric.buildActivity(SettingsAct.class, next()).setup();
    }

    @Test
    public void aCodeToThePhoneLetsTheUserSetANewPassword() throws Exception {
        LoginAct login = loginScreen();
        ForgetPwdAct forget = codeSentToLina(login);
        type(forget, R.id.et_verify_code, server.lastCodeSentTo("13800000002"));
        tap(forget, R.id.btn_find_password_send);
        // The reset screen's intent exists only once the forgot screen has finished, so follow
        // must come after this wait.
        waitFor(forget::isFinishing);
        ResetPwdAct reset = follow(ResetPwdAct.class);
        type(reset, R.id.et_new_password, "newpass8");
        type(reset, R.id.et_confirm_password, "newpass8");
        tap(reset, R.id.btn_confirm);
        waitFor(reset::isFinishing);
        assertEquals("修改成功", toast());

        // The login screen opened at the start is reused. The login can only succeed if the server
        // accepted the new password.
        logIn(login, "lina", "newpass8");
        waitFor(() -> AccountLogic.isLogged(login));
        follow(MainFrameAct.class);
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        ForgetPwdAct forget = codeSentToLina(loginScreen());
        // Picks a code that surely differs from the sent one: if the server sent "0000", "1111" is
        // typed, otherwise "0000".
        String wrong = "0000".equals(server.lastCodeSentTo("13800000002")) ? "1111" : "0000";
        type(forget, R.id.et_verify_code, wrong);
        tap(forget, R.id.btn_find_password_send);
        waitFor(() -> "验证码错误".equals(toast()));
        // After the error the screen stays open so the user can try again.
        assertFalse(forget.isFinishing());
    }

    @Test
    public void aChangedPasswordReplacesTheOldOne() throws Exception {
        MainFrameAct home = logIn("lina", "123456");
        SettingsAct settings = settingsOf(home).get();
        click(settings, R.id.layout_change_pwd);
        ChangePwdAct change = follow(ChangePwdAct.class);
        type(change, R.id.et_pwd_old, "123456");
        type(change, R.id.et_pwd_new, "abc123");
        assertTrue(screenText(change).contains("中"));
        type(change, R.id.et_pwd_confirm, "abc123");
        // The change is submitted with the header's right button.
        tap(change, R.id.btn_head_right);
        waitFor(change::isFinishing);
        assertEquals("修改成功", toast());

        // A fresh login screen is used. The old password must now be refused with the server's
        // message, and the new one must finish the screen.
        LoginAct login = launch(LoginAct.class);
        logIn(login, "lina", "123456");
        waitFor(() -> "用户名或密码错误".equals(toast()));
        logIn(login, "lina", "abc123");
        waitFor(login::isFinishing);
        // a password set on the school's web site may hold '&' (the app's screens take letters and digits only)
        ask("seekPwd_changePassword.do?zgh=T002&xxdm=10001&oldMm=abc123&mm1=abc%26123&mm2=abc%26123");
        login = launch(LoginAct.class);
        logIn(login, "lina", "abc&123");
        waitFor(login::isFinishing);
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() throws Exception {
        logIn("lina", "123456");
        // The change screen is launched directly after login, without going through settings.
        ChangePwdAct change = launch(ChangePwdAct.class);
        type(change, R.id.et_pwd_old, "654321");
        type(change, R.id.et_pwd_new, "abc123");
        type(change, R.id.et_pwd_confirm, "abc123");
        tap(change, R.id.btn_head_right);
        waitFor(() -> "旧密码错误".equals(toast()));
        assertFalse(change.isFinishing());
    }

    @Test
    public void aNewPhoneIsBoundWithItsCodeAndShownMasked() throws Exception {
        // The settings screen shows the stored phone masked: 13800000002 keeps its first three and
        // last four digits, giving 138****0002.
        ActivityController<SettingsAct> settings = settingsOf(logIn("lina", "123456"));
        assertTrue(screenText(settings.get()).contains("138****0002"));
        click(settings.get(), R.id.layout_bind_phone);
        // Pausing before the bind screen opens and resuming after it finishes mirrors the system.
        // The last assertion needs the settings screen to show the new number after resume.
        settings.pause();
        BindPhoneAct bind = open(BindPhoneAct.class, next());
        type(bind, R.id.et_phone, "19912345678");
        tap(bind, R.id.tv_verify_code);
        waitFor(() -> "验证码已发送,请及时查收".equals(toast()));
        type(bind, R.id.et_verify_code, server.lastCodeSentTo("19912345678"));
        tap(bind, R.id.btn_save);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());
        settings.resume();
        // The new number 19912345678 masks to 199****5678.
        assertTrue(screenText(settings.get()).contains("199****5678"));
    }

    @Test
    public void aWrongBindCodeShowsTheServersMessage() throws Exception {
        logIn("lina", "123456");
        BindPhoneAct bind = open(BindPhoneAct.class, null);
        type(bind, R.id.et_phone, "13912345678");
        tap(bind, R.id.tv_verify_code);
        waitFor(() -> "验证码已发送,请及时查收".equals(toast()));
        String wrong = "0000".equals(server.lastCodeSentTo("13912345678")) ? "1111" : "0000";
        type(bind, R.id.et_verify_code, wrong);
        tap(bind, R.id.btn_save);
        waitFor(() -> "验证码错误".equals(toast()));
        // After a refused bind the stored phone is still the account's original number.
        assertEquals("13800000002", AccountLogic.getSjhm(bind));
    }
}
