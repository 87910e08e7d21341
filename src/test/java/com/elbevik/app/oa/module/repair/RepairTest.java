/*
 * Drives the repair screens as three staff users and checks what the server then holds. RepairsAct
 * hosts RepairListFragment instances told apart by getListType: "mysq" lists the user's own
 * reports and "mycl" those the user handles. fragment, list and rows locate each one's
 * RecyclerView and give -1 while no fragment has a view or its list has no adapter, so tests wait
 * on rows first. Pickers open as separate activities and are left with back. Reports are also made
 * and read on the server through post and ask, to see what another user gets.
 */
package com.elbevik.app.oa.module.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.ui.common.DeviceMedia;
import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.common.view.activity.AuditResultDetailAct;
import com.elbevik.app.oa.module.common.view.activity.MultiSelectListAct;
import com.elbevik.app.oa.module.repair.view.activity.RepairAddressAct;
import com.elbevik.app.oa.module.repair.view.activity.RepairDetailAct;
import com.elbevik.app.oa.module.repair.view.activity.RepairEditAct;
import com.elbevik.app.oa.module.repair.view.activity.RepairProcessAct;
import com.elbevik.app.oa.module.repair.view.activity.RepairReasonChooseAct;
import com.elbevik.app.oa.module.repair.view.activity.RepairSettingsAct;
import com.elbevik.app.oa.module.repair.view.activity.RepairsAct;
import com.elbevik.app.oa.module.repair.view.fragment.RepairListFragment;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Repairs (物品报修): the lists, a report, reading one, handling it, the reminder settings. */
public class RepairTest extends AppTestBase {

    // ---- the jobs ----

    @Test
    public void aHandlerSeesHisReportsAndThoseToHandleWithTheirCounts() throws Exception {
        RepairsAct repairs = openRepairs("zhangwei");
        // Both lists must have loaded before counts and rows are read, one of his own and two to
        // handle.
        waitFor(() -> rows(repairs, "mysq") == 1 && rows(repairs, "mycl") == 2);
        assertEquals("我的报修 ▼", text(repairs, R.id.rb_left));
        assertEquals("报修处理 ▼", text(repairs, R.id.rb_right));
        // His own reports carry no count. Only the list to handle shows one.
        assertEquals(View.GONE, repairs.findViewById(R.id.tv_count_left).getVisibility());
        assertEquals("2", text(repairs, R.id.tv_count_right)); // 投影仪 not yet handled, 饮水机 being repaired
        // The screen text joins both lists, each row as status, place and report time.
        assertTrue(screenText(repairs).contains("维修完成\n操场东侧\n2026-12-02 10:00\n"
                + "正在处理\n食堂二楼\n2026-12-04 08:20\n尚未处理\n一年级1班\n2026-12-01 09:30"));
    }

    @Test
    public void aReporterWithoutTheRightHasOneListLoadedTwentyAtATime() throws Exception {
        for (int i = 1; i <= 21; i++) {
            // Twenty-one reports from T002 to handler T003, one more than the first page of 20.
            report("sbr=T002&ddlx=qt&dd=" + i + "号楼&bxwpmc=灯&shyylx=00&bxnr=不亮&wxry=T003");
        }
        RepairsAct repairs = openRepairs("lina");
        waitFor(() -> rows(repairs, "mysq") == 20);
        assertEquals(View.GONE, repairs.findViewById(R.id.rg_leave_tab).getVisibility());
        assertEquals("我的报修 ▼", text(repairs, R.id.tv_head_center_title));
        // Without the handling right the title names the one list, and the newest report, 21号楼,
        // comes first.
        assertTrue(screenText(repairs).startsWith("我的报修 ▼\n报修\n尚未处理\n21号楼"));

        SwipeToLoadLayout layout = fragment(repairs, "mysq").getView().findViewById(R.id.swipeToLoadLayout);
        layout.setLoadingMore(true); // as a pull up at the end of the list does
        // The second page brings the other new report and the user's one earlier report, 22 rows
        // in all.
        waitFor(() -> rows(repairs, "mysq") == 22);
        settle(); // the load has ended
        layout.setLoadingMore(true);
        // A further load finds nothing and says so in a toast.
        waitFor(() -> "没有更多数据了".equals(toast()));
    }

    @Test
    public void aReportGoesToTheChosenHandlerAndShowsInMyReports() throws Exception {
        // Granting storage reading lets the image picker list the device's pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMedia.install();
        // Adds the one picture the picker must show beside its camera entry.
        DeviceMedia.addPicture("DCIM", "lock.png", 1_700_000_000L);
        RepairsAct repairs = openRepairs("lina");
        waitFor(() -> rows(repairs, "mysq") == 1);
        RepairEditAct edit = newReport(repairs);
        type(edit, R.id.et_repair_object, "门锁");
        chooseReason(edit, 1);

        click(edit, R.id.layout_repair_choose_address);
        RepairAddressAct address = follow(RepairAddressAct.class);
        ExpandableListView classes = address.findViewById(R.id.expandableListView);
        waitFor(() -> classes.getChildCount() > 2); // 一年级 opened: 一年级1班, 一年级2班
        // Child 2 of the opened tree is the second class under the first grade.
        classes.performItemClick(classes.getChildAt(2), 2, 0);
        click(address, R.id.btn_head_right);
        back(edit, address);
        assertEquals("一年级2班", text(edit, R.id.tv_repair_address));

        chooseHandler(edit, 1); // 王强
        type(edit, R.id.et_repair_content, "门锁坏了，关不上");
        edit.findViewById(R.id.ll_add).performClick();
        ImageSelectorAct picker = follow(ImageSelectorAct.class);
        GridView pictures = picker.findViewById(com.elbevik.app.framework.R.id.grid);
        waitFor(() -> pictures.getChildCount() == 2); // the camera, lock.png
        // Ticks lock.png through its check mark, child 1 after the camera.
        pictures.getChildAt(1).findViewById(com.elbevik.app.framework.R.id.ly_checkmark).performClick();
        click(picker, com.elbevik.app.framework.R.id.btn_ok);
        waitFor(picker::isFinishing);
        back(edit, picker);
        ((CompoundButton) edit.findViewById(R.id.sb_switch_notice)).setChecked(true);

        click(edit, R.id.btn_head_right);
        waitFor(edit::isFinishing);
        assertEquals("提交成功", toast());
        back(repairs, edit);
        waitFor(() -> rows(repairs, "mysq") == 2);
        assertTrue(screenText(repairs).contains("尚未处理\n一年级2班\n"));

        // Read as T003, the chosen handler, the report appears in his list to handle. Read as
        // T001, on the next line, it does not.
        String handlers = ask("bxxx_listWpbx.do?xxdm=10001&zgh=T003&gnmk=mycl&paramValue=all&page=1&perofpage=20");
        assertTrue(handlers.contains("\"bxwpmc\":\"门锁\"") && handlers.contains("\"jtdd\":\"一年级2班\""));
        assertFalse(ask("bxxx_listWpbx.do?xxdm=10001&zgh=T001&gnmk=mycl&paramValue=all&page=1&perofpage=20").contains("门锁"));
        // Pulls the URL of the report's first attachment out of the JSON reply. If nothing
        // matches, the whole reply stays, and opening it fails the test.
        String picture = handlers.replaceAll("(?s).*\"fjSrc\":\"(http[^\"]*BX0004_1\\.png)\".*", "$1");
        HttpURLConnection served = (HttpURLConnection) new URL(picture).openConnection();
        // The uploaded picture is served back over HTTP.
        assertEquals(200, served.getResponseCode());
    }

    @Test
    public void aReportShowsItsPicturesAndFlowAndAStepOpensItsResult() throws Exception {
        RepairsAct repairs = openRepairs("zhangwei");
        RepairDetailAct detail = openReport(repairs, "mycl", 0); // 饮水机, being repaired
        waitFor(() -> text(detail, R.id.tv_repair_title).equals("饮水机"));
        assertTrue(screenText(detail).contains("报修人：\n王强\n（总务处）\n联系电话：\n13800000003\n报修地点：\n食堂二楼"));
        assertTrue(screenText(detail).contains("赔偿：\n无需赔偿\n饮水机不出热水\n发起申请\n王强\n2026-12-04 08:20\n"
                + "正在处理\n张伟\n2026-12-04 11:00\n查看审核意见"));
        // For its handler the detail's head button reads 处理.
        assertEquals("处理", text(detail, R.id.btn_head_right));

        GridView pictures = detail.findViewById(R.id.gv_repair_image);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        PhotoViewAct photo = follow(PhotoViewAct.class);
        // The photo viewer receives the picture's server path in its imgPaths extra.
        assertTrue(photo.getIntent().getStringArrayListExtra("imgPaths").get(0).endsWith("/szxy/files/playground.png"));

        AdapterView<?> flow = detail.findViewById(R.id.lv_repair_process);
        // Row 1 of the flow is the handling step, after the report's own first step.
        flow.performItemClick(flow.getChildAt(1), 1, 1);
        AuditResultDetailAct step = follow(AuditResultDetailAct.class);
        assertTrue(screenText(step).contains("张伟\n审核结果\n正在处理\n审核意见\n已联系厂家"));
    }

    @Test
    public void aHandlerMarksItRepairedWithCompensationAndTheReporterSeesIt() throws Exception {
        RepairsAct repairs = openRepairs("wangqiang");
        RepairDetailAct detail = openReport(repairs, "mycl", 1); // 投影仪, not yet handled
        waitFor(() -> text(detail, R.id.tv_repair_title).equals("投影仪"));
        click(detail, R.id.btn_head_right);
        RepairProcessAct process = follow(RepairProcessAct.class);
        type(process, R.id.et_repair_content, "更换了灯泡");
        ((CompoundButton) process.findViewById(R.id.tb_repair_switch)).setChecked(true);
        type(process, R.id.et_repair_money, "35");
        click(process, R.id.btn_head_right);
        waitFor(process::isFinishing);
        assertEquals("提交成功", toast());
        back(detail, process);
        back(repairs, detail);
        assertTrue(screenText(repairs).contains("维修完成\n一年级1班\n"));

        // The same report is then read by its reporter, who logs in after a log-out.
        logOut();
        RepairsAct reporters = openRepairs("lina");
        waitFor(() -> screenText(reporters).contains("维修完成\n一年级1班\n"));
        RepairDetailAct seen = openReport(reporters, "mysq", 0);
        waitFor(() -> text(seen, R.id.tv_repair_compensation).equals("35"));
        assertTrue(screenText(seen).contains("维修完成\n王强\n"));
        // A reporter gets no handling button on a finished report.
        assertEquals(View.GONE, seen.findViewById(R.id.btn_head_right).getVisibility());
    }

    @Test
    public void theReminderSettingsTurnTheReportsSmsReminderOn() throws Exception {
        RepairsAct repairs = openRepairs("zhangwei");
        // A long press on the head's + button opens the reminder settings instead of a new report.
        repairs.findViewById(R.id.ib_head_right).performLongClick();
        RepairSettingsAct settings = follow(RepairSettingsAct.class);
        assertFalse(((CompoundButton) settings.findViewById(R.id.tb_sms_switch)).isChecked());
        click(settings, R.id.tb_sms_switch);
        click(settings, R.id.btn_head_right);
        // Saving ends the settings screen straight away.
        assertTrue(settings.isFinishing());

        RepairEditAct edit = newReport(repairs);
        // A new report starts with the SMS reminder switched on and its message field shown,
        // following the saved setting.
        assertTrue(((CompoundButton) edit.findViewById(R.id.sb_switch_notice)).isChecked());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.et_message_content).getVisibility());
    }

    // ---- the rules ----

    @Test
    public void aHandlingAfterTheListsWereRecountedStillShowsInTheList() throws Exception {
        RepairsAct repairs = openRepairs("zhangwei");
        handle(repairs, 0, "换了加热管"); // 饮水机
        // The count drops from 2 to 1 once the list to handle is fetched again after the first
        // handling.
        waitFor(() -> text(repairs, R.id.tv_count_right).equals("1")); // the counts were fetched again
        click(repairs, R.id.rb_left);
        // Row 1 is handled only after a tab switch, and both handled reports must still show as
        // repaired.
        handle(repairs, 1, "换了灯泡"); // 投影仪
        assertTrue(screenText(repairs).contains("维修完成\n食堂二楼\n2026-12-04 08:20\n维修完成\n一年级1班\n"));
    }

    @Test
    public void aReportWithoutAPlaceIsRefused() throws Exception {
        RepairEditAct edit = newReport(openRepairs("lina"));
        type(edit, R.id.et_repair_object, "窗户");
        chooseReason(edit, 0);
        // A reason and an object are given but no place, so only the place is refused.
        click(edit, R.id.btn_head_right);
        assertEquals("请选择或填写具体地点", toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theHandlerPickerWantsAHandler() throws Exception {
        RepairEditAct edit = newReport(openRepairs("lina"));
        click(edit, R.id.layout_repair_choose_auditor);
        MultiSelectListAct picker = follow(MultiSelectListAct.class);
        // Confirming with no row ticked is refused, and the picker stays open.
        click(picker, R.id.btn_head_right);
        assertEquals("请选择审核人", toast());
        assertFalse(picker.isFinishing());
    }

    // ---- driving the screens ----

    /** Logs in and taps the home's 物品报修 menu. */
    private static RepairsAct openRepairs(String user) throws Exception {
        // Logs in with the fixture password and opens the module registered under "wpbx".
        return openModule(logIn(user, "123456"), "wpbx", RepairsAct.class);
    }

    /** The report form, opened with the list's + button, once its handlers and places are loaded. */
    private static RepairEditAct newReport(RepairsAct repairs) throws Exception {
        click(repairs, R.id.ib_head_right);
        RepairEditAct edit = follow(RepairEditAct.class);
        // Waits until the presenter holds two grades, the places the address picker later opens.
        waitFor(() -> edit.getPresenter().grades.size() == 2);
        return edit;
    }

    private static void chooseReason(RepairEditAct edit, int row) throws Exception {
        click(edit, R.id.layout_repair_choose_reason);
        RepairReasonChooseAct reasons = follow(RepairReasonChooseAct.class);
        tapRow(reasons.findViewById(R.id.lv_list), row);
        click(reasons, R.id.btn_head_right);
        back(edit, reasons);
    }

    private static void chooseHandler(RepairEditAct edit, int row) throws Exception {
        click(edit, R.id.layout_repair_choose_auditor);
        MultiSelectListAct picker = follow(MultiSelectListAct.class);
        tapRow(picker.findViewById(R.id.lv_list), row);
        click(picker, R.id.btn_head_right);
        back(edit, picker);
    }

    /** The list's row opened; returns the detail screen. */
    private static RepairDetailAct openReport(RepairsAct repairs, String tab, int row) throws Exception {
        waitFor(() -> rows(repairs, tab) > row);
        // The tab is selected before the tap so the row belongs to the list on screen.
        click(repairs, "mycl".equals(tab) ? R.id.rb_right : R.id.rb_left);
        tapRow(list(repairs, tab), row);
        return follow(RepairDetailAct.class);
    }

    /** The report in the 报修处理 list handled as done, with that content. */
    private static void handle(RepairsAct repairs, int row, String content) throws Exception {
        RepairDetailAct detail = openReport(repairs, "mycl", row);
        waitFor(() -> text(detail, R.id.btn_head_right).equals("处理"));
        click(detail, R.id.btn_head_right);
        RepairProcessAct process = follow(RepairProcessAct.class);
        type(process, R.id.et_repair_content, content);
        click(process, R.id.btn_head_right);
        waitFor(process::isFinishing);
        back(detail, process);
        back(repairs, detail);
    }

    /** The rows of the list the screen shows for that tab (mysq: 我的报修, mycl: 报修处理), -1 while it has none. */
    private static int rows(RepairsAct repairs, String tab) {
        RecyclerView list = list(repairs, tab);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static RecyclerView list(RepairsAct repairs, String tab) {
        Fragment fragment = fragment(repairs, tab);
        return fragment == null ? null : fragment.getView().findViewById(R.id.swipe_target);
    }

    private static Fragment fragment(RepairsAct repairs, String tab) {
        for (Fragment fragment : repairs.getSupportFragmentManager().getFragments()) {
            // Skips fragments without a view, so a list not yet built yields null. Each fragment
            // that has a view is cast to RepairListFragment.
            if (fragment.getView() != null && tab.equals(((RepairListFragment) fragment).getListType())) {
                return fragment;
            }
        }
        return null;
    }

    /** A report made through the server by another client (form fields after xxdm). */
    private static void report(String form) throws Exception {
        // Prefixes the school code and asserts the server accepted the report, ResultCode 1.
        assertTrue(post("bxxx_saveBxxx.do", "xxdm=10001&" + form).contains("\"ResultCode\":1"));
    }
}
