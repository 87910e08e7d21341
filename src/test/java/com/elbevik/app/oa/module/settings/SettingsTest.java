package com.elbevik.app.oa.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.cache.CacheHelper;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.view.activity.BindPhoneAct;
import com.elbevik.app.oa.module.account.view.activity.ChangePwdAct;
import com.elbevik.app.oa.module.account.view.activity.LoginAct;
import com.elbevik.app.oa.module.common.view.activity.CheckAppVersionAct;
import com.elbevik.app.oa.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.oa.module.settings.view.activity.PersonalInformationAct;
import com.elbevik.app.oa.module.settings.view.activity.SettingsAct;
import com.elbevik.app.oa.module.settings.view.activity.SettingsWebViewAct;
import com.tencent.android.tpush.XGPushConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The settings of a logged-in user: the card, the switches, profile and avatar, pages, version and logout. */
public class SettingsTest extends AppTestBase {

    /**
     * The home activity that logIn returned in openSettings. It stays null in a test that logs in
     * without openSettings, such as theSameVersionIsUpToDate.
     */
    private MainFrameAct home;

    /** As in a new process: the app's guard against a second update check within 3 s starts afresh. */
    @Before
    public void newProcess() {
        // lastCheckTime is static, so without this reset a check made in an earlier test in the
        // same JVM would still count against the 3 s window.
        CacheHelper.CacheConfig.lastCheckTime = 0;
    }

    /** lina logs in and opens 系统设置 from the home screen. */
    private ActivityController<SettingsAct> openSettings() throws Exception {
        home = logIn("lina", "123456");
        home.dispatchIntent("xtsz", "系统设置", false);
        // The intent that next() yields after the 系统设置 dispatch builds the settings activity.
        // setup() takes it through create, start and resume, so its views hold text before any
        // test reads them.
        return Robolectric.buildActivity(SettingsAct.class, next()).setup();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks a row and returns only the class name of the intent that next() then yields. The
     * target is not launched, so every later call clicks rows on the same settings screen.
     */
    private static String opened(Activity from, int row) {
        click(from, row);
        return next().getComponent().getClassName();
    }

    /**
     * Reads the whole reply body of a URL into memory in chunks of 8192 bytes. The
     * try-with-resources block closes the stream even when a read throws.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read gives -1 at the end of the stream. Otherwise it gives the count n actually
            // filled, which may be under 8192, so only n bytes are copied.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void theSettingsShowTheCardStoreTheSwitchesAndOpenEachEntry() throws Exception {
        SettingsAct settings = openSettings().get();
        String screen = screenText(settings);
        // The card leads the screen text: title, name, then department, one per line. Passing the
        // whole text as the message shows it when the check fails.
        assertTrue(screen, screen.startsWith("系统设置\n李娜\n教务处"));
        // The phone is masked on the card. 13800000002, shown in full on the profile, appears here
        // as 138****0002, with the middle four digits replaced.
        assertTrue(screen, screen.contains("138****0002"));

        // The first click turns SMS on. The switch then reads true and the notice value reads 1.
        click(settings, R.id.tb_setting_sms_notice);
        assertTrue(AppSpUtil.getSwitchSMS(settings));
        assertEquals(1, AppSpUtil.getIntNoticeSendSMS(settings)); // read as int where module settings read it
        // The second click turns it off. The repair value is then expected at 0 and the card shows
        // 已关闭, so the one switch is expected to feed both values.
        click(settings, R.id.tb_setting_sms_notice);
        assertEquals(0, AppSpUtil.getIntRepairSendSMS(settings));
        assertTrue(screenText(settings).contains("已关闭"));

        waitFor(() -> !XGPushConfig.getToken(settings).isEmpty()); // registered at the start
        click(settings, R.id.tb_setting_push);
        waitFor(() -> XGPushConfig.getToken(settings).isEmpty());
        // T002 is the user id for lina, the same id that the avatar URL carries. Push off means an
        // empty token and a false state for that id.
        assertFalse(AccountLogic.getPushState(settings, "T002"));
        click(settings, R.id.tb_setting_push);
        waitFor(() -> !XGPushConfig.getToken(settings).isEmpty());
        assertTrue(AccountLogic.getPushState(settings, "T002"));

        // Only the target class is checked here. About and terms both open SettingsWebViewAct and
        // are told apart in theAboutAndTermsPagesComeFromTheSchoolsServer.
        assertEquals(PersonalInformationAct.class.getName(), opened(settings, R.id.layout_setting_personal_inform));
        assertEquals(ChangePwdAct.class.getName(), opened(settings, R.id.layout_change_pwd));
        assertEquals(BindPhoneAct.class.getName(), opened(settings, R.id.layout_bind_phone));
        assertEquals(CheckAppVersionAct.class.getName(), opened(settings, R.id.layout_setting_version));
        assertEquals(SettingsWebViewAct.class.getName(), opened(settings, R.id.layout_setting_about));
        assertEquals(SettingsWebViewAct.class.getName(), opened(settings, R.id.layout_setting_service));
    }

    @Test
    public void aPickedPictureBecomesTheAvatarOnTheServerAndInTheSettings() throws Exception {
        ActivityController<SettingsAct> settings = openSettings();
        click(settings.get(), R.id.layout_setting_personal_inform);
        // The settings activity is paused while the profile runs and resumed later, so the new
        // avatar must show up after the resume, not at setup.
        settings.pause();
        PersonalInformationAct profile = launch(PersonalInformationAct.class, next());
        assertEquals("个人资料\n头像\n部门\n教务处\n姓名\n李娜\n性别\n女\n手机\n13800000002", screenText(profile));

        click(profile, R.id.layout_personal_inform_head_img);
        Intent picker = next();
        assertEquals("com.elbevik.android.app.ui.common.activity.ImageSelectorAct", picker.getComponent().getClassName());
        // The app's own default head image is copied into the cache dir as the picked file. Its
        // bytes are kept in png for the server comparison below.
        File picture = new File(app().getCacheDir(), "avatar.png");
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/default_user_head.png"));
        Files.write(picture.toPath(), png);
        // Hands the file back to the profile as the result of the picker intent.
        picked(profile, picker, picture);
        // The profile is expected to finish once the upload completes, which waitFor polls for
        // before reading the toast.
        click(profile, R.id.btn_head_right);
        waitFor(profile::isFinishing);
        assertEquals("头像上传成功", toast());

        String avatar = AccountLogic.getLoginAvatar(profile);
        assertEquals("http://127.0.0.1:8080/szxy/avatar/T002-1.png", avatar);
        // Byte-for-byte equality shows the server holds exactly the uploaded PNG.
        assertTrue(Arrays.equals(png, get(avatar)));
        // Resuming the settings screen is what the RoundedBitmapDrawable wait below depends on.
        settings.resume();
        ImageView head = settings.get().findViewById(R.id.iv_setting_head);
        waitFor(() -> head.getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void theAboutAndTermsPagesComeFromTheSchoolsServer() throws Exception {
        SettingsAct settings = openSettings().get();
        click(settings, R.id.layout_setting_about);
        SettingsWebViewAct about = launch(SettingsWebViewAct.class, next());
        assertEquals("关于数字校园", ((TextView) about.findViewById(R.id.tv_head_center_title)).getText().toString());
        // The Robolectric shadow only records the URL passed to the WebView and renders nothing,
        // so the page is fetched with get to check its title.
        String url = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8080/szxy/mobile/logicSchool.html", url);
        // Decoded as UTF-8 so that the Chinese title matches.
        assertTrue(new String(get(url), "UTF-8").contains("<title>关于数字校园</title>"));

        // The settings activity still accepts clicks here, because launch built the about page as
        // a separate activity.
        click(settings, R.id.layout_setting_service);
        SettingsWebViewAct terms = launch(SettingsWebViewAct.class, next());
        url = shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(new String(get(url), "UTF-8").contains("<title>服务条款</title>"));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedWithProgress() throws Exception {
        SettingsAct settings = openSettings().get();
        click(settings, R.id.layout_setting_version);
        CheckAppVersionAct version = launch(CheckAppVersionAct.class, next());
        // The installed version shows as 1.0, while the server offers version code 2 (see
        // theSameVersionIsUpToDate).
        assertTrue(screenText(version).startsWith("检查更新\n版本：1.0\n检查更新\nCopyright ©"));

        tap(version, R.id.btn_start_download);
        // The offer appears only after the check reply arrives, so the latest dialog is polled
        // until it is an AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("立即更新", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() lets the click's follow-up run before the latest dialog is cast to
        // ProgressDialog.
        idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        // The saved file is named after the offered version code, 2. 262144 bytes is 256 KiB, the
        // full file the server sends.
        File apk = new File(app().getExternalCacheDir(), "2.apk");
        assertEquals(262144, apk.length());
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at that same saved file by path.
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void theSameVersionIsUpToDate() throws Exception {
        // The package's version code is raised to 2, the code the server offers, before login. The
        // check should then report 已是最新版本 and show no AlertDialog.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;
        logIn("lina", "123456");
        CheckAppVersionAct version = launch(CheckAppVersionAct.class);
        tap(version, R.id.btn_start_download);
        waitFor(() -> "已是最新版本".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void logoutClearsTheLoginTheCacheAndTheMenuOrderAndShowsLogin() throws Exception {
        SettingsAct settings = openSettings().get();
        // The cache entry and the menu order file are seeded so that logout's clearing of each can
        // be checked below.
        ACache.get(settings).put("tzgg", new ArrayList<>(Arrays.asList("cached")));
        AppUtil.saveObject(new ArrayList<>(Arrays.asList("xtsz", "znx")), AppUtils.getMenuOrderPath());
        click(settings, R.id.btn_setting_logout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(screenText(sheet.getWindow().getDecorView()).contains("确定要退出登录吗？\n退出\n取消"));
        // Picks 退出 in the action sheet that the logout button opened.
        sheet("退出");

        assertFalse(AccountLogic.isLogged(settings));
        assertNull(ACache.get(settings).getAsObject("tzgg"));
        assertFalse(new File(AppUtils.getMenuOrderPath()).exists());
        assertTrue(settings.isFinishing());
        // home is the activity that openSettings stored; logout must finish it as well as
        // settings.
        assertTrue(home.isFinishing());
        assertEquals(LoginAct.class.getName(), next().getComponent().getClassName());
    }
}
