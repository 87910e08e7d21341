/*
 * Robolectric tests that drive the leave screens end to end as a logged-in user. They read the
 * lists held by each tab's presenter and then check the records the server returns. Each test
 * walks a chain of screens, pairing every follow(...) with a back(...) to the screen beneath it,
 * so those calls must keep the order in which the screens were opened. Lists and forms are checked
 * through waitFor conditions rather than read at once after a tap. The last group posts straight
 * to the server paths to check its audit, tips and delete rules without any screen.
 */
package com.elbevik.app.oa.module.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.ui.common.DeviceMedia;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.DateTimePickerDialog;
import com.elbevik.app.oa.module.account.view.activity.LoginAct;
import com.elbevik.app.oa.module.account.view.activity.ServerSettingsAct;
import com.elbevik.app.oa.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.oa.module.common.view.activity.AuditResultDetailAct;
import com.elbevik.app.oa.module.leave.model.Leave;
import com.elbevik.app.oa.module.leave.view.activity.LeaveAct;
import com.elbevik.app.oa.module.leave.view.activity.LeaveApplyAct;
import com.elbevik.app.oa.module.leave.view.activity.LeaveApplyDetailAct;
import com.elbevik.app.oa.module.leave.view.activity.LeaveAuditAct;
import com.elbevik.app.oa.module.leave.view.activity.LeaveAuditorSelectAct;
import com.elbevik.app.oa.module.leave.view.activity.LeaveDetailAct;
import com.elbevik.app.oa.module.leave.view.activity.LeaveProcessListAct;
import com.elbevik.app.oa.module.leave.view.activity.LeaveSettingsAct;
import com.elbevik.app.oa.module.leave.view.activity.LeaveTypeListAct;
import com.elbevik.app.oa.module.leave.view.fragment.LeaveListFragment;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNumberPicker;

/** Leave (请假管理): the lists, applying, drafts, my applications, auditing, the flow and the reminder settings. */
public class LeaveTest extends AppTestBase {

    // ---- the jobs ----

    @Test
    public void theTabsShowTheirCountsAFilterNarrowsTheListAndItEndsAtItsLastPage() throws Exception {
        // The applicant's account: her mysq list holds QJ1001 and QJ1002, and her mycg list holds
        // QJ1004 and QJ1003, in that order.
        LeaveAct act = openLeave("liufang");
        LeaveListFragment mine = list(act, "mysq");
        waitFor(() -> ids(mine).equals("QJ1001 QJ1002") && ids(list(act, "mycg")).equals("QJ1004 QJ1003"));
        assertEquals(View.GONE, act.findViewById(R.id.rb_center).getVisibility()); // no right to audit
        assertEquals("1", text(act, R.id.tv_count_left)); // returned to her
        assertEquals("2", text(act, R.id.tv_count_right)); // drafts
        assertEquals("我的申请 ▼", text(act, R.id.rb_left));
        settle(); // the refresh has ended

        click(act, R.id.rb_left);
        ListView filters = act.mFilterPopWindow.getContentView().findViewById(R.id.lv_type);
        filters.performItemClick(null, 5, 5); // 被退回
        idle();
        // After the filter, mysq holds only QJ1002, the one record counted as returned in
        // tv_count_left above.
        waitFor(() -> ids(mine).equals("QJ1002"));

        ((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) mine.getView().findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // Asking for more on a list that already shows its last page ends in the no-more-data
        // toast rather than new rows.
        waitFor(() -> "没有更多数据了".equals(toast()));
        // The server's paging backs this: with one record per page the mysq records fill two
        // pages, and page 2 holds QJ1002.
        JSONObject page = (JSONObject) value("qjxx_listQjxx.do?xxdm=10001&zgh=T004&gnmk=mysq&paramValue=all&page=2&perofpage=1");
        assertEquals(2, page.getIntValue("totalPages"));
        assertEquals("QJ1002", page.getJSONArray("list").getJSONObject(0).getString("jlid"));
    }

    @Test
    public void anApplicationWithAPictureAndRestHoursGoesToTheAuditorOfTheMatchingProcess() throws Exception {
        LeaveAct act = openLeave("liufang");
        LeaveApplyAct apply = apply(act, "4", 0); // 4 hours of 事假: the process for a day at most
        assertEquals("事假（一天以内）", text(apply, R.id.tv_leave_flow));
        assertEquals("张伟", text(apply, R.id.tv_leave_auditor)); // its only auditor
        // The form shows 8 rest hours available, and 2 of them are typed in; the server record
        // read below returns them as sydx "2小时".
        assertEquals("可用调休：8小时", text(apply, R.id.tv_leave_hastime));
        type(apply, R.id.et_leave_rest_time, "2");
        apply.findViewById(R.id.ll_add).performClick();
        // The add cell starts the picture selector for a result, and its intent caps the selection
        // at 8.
        Intent picker = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(8, picker.getIntExtra("max_select_count", 0));
        File picture = DeviceMedia.addPictureFile("Pictures", "note.png");
        // picked(...) answers that request with the file, so the picture is in the form before
        // sending.
        picked(apply, picker, picture);

        action(apply, "发送");
        waitFor(apply::isFinishing);
        assertEquals("请假申请成功", toast());
        back(act, apply);
        // The new application joins the two she already had and sits at index 0 of mysq.
        waitFor(() -> list(act, "mysq").getPresenter().leaves.size() == 3);
        Leave sent = list(act, "mysq").getPresenter().leaves.get(0);
        assertEquals("事假 4小时 wsh", sent.getLxmc() + " " + sent.getQjsj() + " " + sent.getSqjg());
        // Read as T001, the stored record names the chosen auditor, the 2 rest hours used and step
        // id S011.
        JSONObject leave = (JSONObject) value("qjxx_viewQjsh.do?xxdm=10001&zgh=T001&jlid=" + sent.getJlid());
        assertEquals("张伟 2小时 S011", leave.getString("zdshrxm") + " " + leave.getString("sydx") + " " + leave.getString("bzid"));
        // The uploaded attachment's recorded size fjdx must equal the picture file's length in
        // bytes.
        assertEquals(picture.length(), leave.getJSONArray("fjList").getJSONObject(0).getLongValue("fjdx"));
    }

    @Test
    public void aDraftIsSavedReopenedAndSent() throws Exception {
        LeaveAct act = openLeave("liufang");
        // Waiting for the two drafts first means the count of 3 below stands for exactly one new
        // draft.
        waitFor(() -> ids(list(act, "mycg")).equals("QJ1004 QJ1003"));
        click(act, R.id.rb_right);
        LeaveApplyAct apply = apply(act, "6", 0);
        type(apply, R.id.et_leave_reason, "搬家");
        // 保存 keeps the application as a draft instead of sending it.
        action(apply, "保存");
        waitFor(apply::isFinishing);
        back(act, apply);
        LeaveListFragment drafts = list(act, "mycg");
        // Both the drafts presenter and the tab count must reach 3, the two earlier drafts plus
        // this one.
        waitFor(() -> drafts.getPresenter().leaves.size() == 3 && text(act, R.id.tv_count_right).equals("3"));
        click(act, R.id.rb_left); // a look at her applications and back: the tabs keep their lists
        click(act, R.id.rb_right);

        // The new draft is row 0, above QJ1004 and QJ1003.
        tapRow(drafts, 0);
        LeaveApplyAct draft = follow(LeaveApplyAct.class);
        waitFor(() -> text(draft, R.id.et_leave_reason).equals("搬家"));
        settle(); // its leave types have come too
        // The editor reopens under the 我的草稿 title, with the hours, process and auditor the draft
        // was saved with.
        assertEquals("我的草稿 6 事假（一天以内） 张伟", text(draft, R.id.tv_head_center_title) + " " + text(draft, R.id.et_leave_time)
                + " " + text(draft, R.id.tv_leave_flow) + " " + text(draft, R.id.tv_leave_auditor));
        action(draft, "发送");
        waitFor(draft::isFinishing);
        back(act, draft);
        // Once sent, the draft leaves mycg, which is back to its two earlier drafts.
        waitFor(() -> ids(drafts).equals("QJ1004 QJ1003"));
        // The sent draft is stored as QJ2001 and has sqjg "wsh", the same value a fresh
        // application got in the earlier test.
        assertEquals("wsh", ((JSONObject) value("qjxx_viewQjsh.do?xxdm=10001&zgh=T004&jlid=QJ2001")).getString("sqjg"));
    }

    @Test
    public void deletingADraftRemovesThatDraftsRow() throws Exception {
        LeaveAct act = openLeave("liufang");
        LeaveListFragment drafts = list(act, "mycg");
        waitFor(() -> ids(drafts).equals("QJ1004 QJ1003"));
        click(act, R.id.rb_right);
        // Row 1 of QJ1004 QJ1003 is QJ1003, the draft whose reason is 调休半天.
        tapRow(drafts, 1);
        LeaveApplyAct draft = follow(LeaveApplyAct.class);
        waitFor(() -> text(draft, R.id.et_leave_reason).equals("调休半天"));
        assertEquals("4", text(draft, R.id.et_leave_rest_time)); // "4小时" used of the rest hours
        action(draft, "删除");
        waitFor(draft::isFinishing);
        back(act, draft);
        // Only QJ1004 remains, and the list is read right after returning, without a wait.
        assertEquals("QJ1004", ids(drafts));
        // The server's first mycg page of up to 20 rows is filtered for QJ1003 and must yield
        // none, so the delete reached the server and not just the list.
        assertEquals(0, ((com.alibaba.fastjson.JSONArray) ((JSONObject) value("qjxx_listQjxx.do?xxdm=10001&zgh=T004&gnmk=mycg&page=1&perofpage=20"))
                .getJSONArray("list")).stream().filter(r -> ((JSONObject) r).getString("jlid").equals("QJ1003")).count());
    }

    @Test
    public void aReturnedApplicationShowsItsFlowAndIsEditedAndSentAgain() throws Exception {
        LeaveAct act = openLeave("liufang");
        LeaveListFragment mine = list(act, "mysq");
        waitFor(() -> ids(mine).equals("QJ1001 QJ1002"));
        // Row 1 is QJ1002, the returned application, whose flow has exactly one step.
        tapRow(mine, 1);
        LeaveApplyDetailAct detail = follow(LeaveApplyDetailAct.class);
        waitFor(() -> ((ListView) detail.findViewById(R.id.lv_leave_process)).getAdapter().getCount() == 1);
        assertEquals("事假 2026-02-20 13:00 2026-02-20 17:00", text(detail, R.id.tv_leave_type) + " " + text(detail, R.id.tv_leave_start) + " " + text(detail, R.id.tv_leave_end));
        String step = screenText(detail); // the flow's step: its name, time and auditor
        // Each value is matched together with a trailing newline, so it cannot match as part of a
        // longer text.
        assertTrue(step.contains("校长审批\n") && step.contains("2026-02-20 09:30\n") && step.contains("张伟\n"));

        click(detail, R.id.btn_head_right); // 编辑
        LeaveApplyAct edit = follow(LeaveApplyAct.class);
        waitFor(() -> text(edit, R.id.et_leave_reason).equals("家中有事"));
        settle(); // its leave types have come too
        // The editor opens as 请假编辑, with the record's 4 hours and its auditor filled in.
        assertEquals("请假编辑 4 张伟", text(edit, R.id.tv_head_center_title) + " " + text(edit, R.id.et_leave_time) + " " + text(edit, R.id.tv_leave_auditor));
        type(edit, R.id.et_leave_reason, "家中老人住院，需陪护");
        click(edit, R.id.btn_head_right); // 确定
        waitFor(edit::isFinishing);
        back(detail, edit);
        // Confirming the edit also closes the detail screen, so both screens are unwound back to
        // the list.
        assertTrue(detail.isFinishing());
        back(act, detail);
        // Back on the list, QJ1002's sqjg has changed to "shz".
        assertEquals("shz", mine.getPresenter().leaves.get(1).getSqjg());
        JSONObject leave = (JSONObject) value("qjxx_viewQjsh.do?xxdm=10001&zgh=T004&jlid=QJ1002");
        // The server keeps the new reason and the same "shz" state that the list shows.
        assertEquals("shz 家中老人住院，需陪护", leave.getString("sqjg") + " " + leave.getString("sqly"));
        assertEquals("xcs", leave.getJSONArray("splcList").getJSONObject(1).getString("shzt")); // back to 张伟 to audit again
    }

    @Test
    public void aPictureRemovedWhileEditingIsRemovedFromTheLeave() throws Exception {
        // T001 first returns QJ1001 through the server (shzt=th at step S031), so that the
        // applicant may edit it; the test then waits for the detail's head button.
        post("qjxx_saveQjsh.do", "xxdm=10001&zgh=T001&jlid=QJ1001&bzid=S031&shzt=th&shyj=病历看不清&sffsdx=0");
        LeaveAct act = openLeave("liufang");
        waitFor(() -> ids(list(act, "mysq")).equals("QJ1001 QJ1002"));
        tapRow(list(act, "mysq"), 0);
        LeaveApplyDetailAct detail = follow(LeaveApplyDetailAct.class);
        waitFor(() -> detail.findViewById(R.id.btn_head_right).getVisibility() == View.VISIBLE);
        waitFor(() -> ((ListView) detail.findViewById(R.id.lv_leave_process)).getAdapter().getCount() > 0); // the leave has loaded
        click(detail, R.id.btn_head_right); // 编辑
        LeaveApplyAct edit = follow(LeaveApplyAct.class);
        waitFor(() -> text(edit, R.id.et_leave_reason).equals("感冒发烧，在家休息"));
        settle(); // its leave types have come too
        click(edit, R.id.iv_delete); // the picture's delete mark
        click(edit, R.id.btn_head_right); // 确定
        waitFor(edit::isFinishing);
        JSONObject leave = (JSONObject) value("qjxx_viewQjsh.do?xxdm=10001&zgh=T004&jlid=QJ1001");
        // getString gives null once fjList is gone, and string concatenation turns it into "null";
        // this checks the state is "shz" and no attachment list is left.
        assertEquals("shz null", leave.getString("sqjg") + " " + leave.getString("fjList"));
    }

    @Test
    public void aFlowStepWithAnOpinionOpensTheAuditResult() throws Exception {
        LeaveAct act = openLeave("liufang");
        waitFor(() -> ids(list(act, "mysq")).equals("QJ1001 QJ1002"));
        tapRow(list(act, "mysq"), 1);
        LeaveApplyDetailAct detail = follow(LeaveApplyDetailAct.class);
        ListView flows = detail.findViewById(R.id.lv_leave_process);
        waitFor(() -> flows.getAdapter().getCount() == 1);
        // Clicking the only step, at position 0, opens the audit result screen for it.
        flows.performItemClick(flows.getChildAt(0), 0, 0);
        AuditResultDetailAct result = follow(AuditResultDetailAct.class);
        // The result screen's labels are stripped, so only the step, auditor, result and opinion
        // remain, each on its own line.
        assertEquals("校长审批\n张伟\n被退回\n请写明事由", screenText(result).replace("审核人\n", "").replace("审核结果\n", "").replace("审核意见\n", ""));
    }

    @Test
    public void theAuditorFailsAnApplicationAndBothSidesSeeIt() throws Exception {
        // As the auditor, the mysh list holds three records and the center tab counts 1.
        LeaveAct act = openLeave("zhangwei");
        LeaveListFragment audits = list(act, "mysh");
        waitFor(() -> ids(audits).equals("QJ1001 QJ1002 QJ1005"));
        assertEquals("1", text(act, R.id.tv_count_center));
        click(act, R.id.rb_center);
        // Row 0 is QJ1001, the applicant's two-day leave with one picture.
        tapRow(audits, 0);
        LeaveDetailAct detail = follow(LeaveDetailAct.class);
        waitFor(() -> text(detail, R.id.tv_leave_username).equals("刘芳"));
        assertEquals("(语文教研组) 2天 感冒发烧，在家休息", text(detail, R.id.tv_leave_dept) + " " + text(detail, R.id.tv_leave_time) + " " + text(detail, R.id.tv_leave_content));
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.gv_leave_image)).getAdapter().getCount()); // its picture

        click(detail, R.id.btn_head_right); // 审核
        LeaveAuditAct audit = follow(LeaveAuditAct.class);
        // idle() runs the audit screen's pending work before the next-auditor row is checked.
        idle();
        assertEquals(View.GONE, audit.findViewById(R.id.layout_audit_next_auditor).getVisibility()); // its last step
        // layout_audit_no picks the failing result, and an opinion is typed before confirming with
        // the head button.
        click(audit, R.id.layout_audit_no);
        type(audit, R.id.et_audit_content, "请先去医院开具证明");
        click(audit, R.id.btn_head_right);
        waitFor(audit::isFinishing);
        assertEquals("审核成功", toast());
        back(detail, audit);
        back(act, detail);
        // The list row's shzt and the server record's sqjg both read "btg" afterwards.
        assertEquals("btg", audits.getPresenter().leaves.get(0).getShzt());
        assertEquals("btg", ((JSONObject) value("qjxx_viewQjsh.do?xxdm=10001&zgh=T004&jlid=QJ1001")).getString("sqjg"));
    }

    @Test
    public void aPassBeforeTheLastStepGoesToTheNextAuditorChosen() throws Exception {
        // A new application on process P02 is posted as T004 with T001 as auditor, so the auditor
        // gets one whose current step is not the last; it is stored as QJ2001.
        post("qjxx_saveQjxx.do", "xxdm=10001&zgh=T004&qjlx=01&qjlc=P02&qjsj=3&qjfs=01&kssj=2026-04-01 08:00&jssj=2026-04-03 17:00"
                + "&qjly=回老家&sydx=0&bclx=tj&sffsdx=0&zdshr=T001&txnr=&opt=insert");
        LeaveAct act = openLeave("zhangwei");
        LeaveListFragment audits = list(act, "mysh");
        // QJ2001 comes first in mysh, ahead of the earlier records.
        waitFor(() -> ids(audits).startsWith("QJ2001 "));
        click(act, R.id.rb_center);
        tapRow(audits, 0);
        LeaveDetailAct detail = follow(LeaveDetailAct.class);
        waitFor(() -> detail.findViewById(R.id.btn_head_right).getVisibility() == View.VISIBLE);
        click(detail, R.id.btn_head_right);
        LeaveAuditAct audit = follow(LeaveAuditAct.class);
        // Because this step is not the last, the next-auditor row is shown, unlike in the failing
        // test.
        waitFor(() -> audit.findViewById(R.id.layout_audit_next_auditor).getVisibility() == View.VISIBLE);
        type(audit, R.id.et_audit_content, "同意");
        click(audit, R.id.btn_head_right);
        // Passing without a chosen next auditor is refused with a toast, and the screen stays
        // open.
        assertEquals("请选择审核人", toast());

        click(audit, R.id.layout_audit_next_user);
        LeaveAuditorSelectAct auditors = follow(LeaveAuditorSelectAct.class);
        // The first row of the auditor list is taken and confirmed with the head button.
        tapRow(auditors.findViewById(R.id.lv_list), 0);
        click(auditors, R.id.btn_head_right);
        back(audit, auditors);
        assertEquals("张伟", text(audit, R.id.tv_audit_next_user));
        click(audit, R.id.btn_head_right);
        waitFor(audit::isFinishing);
        // The record then sits at step S022 with sqjg still "shz" and the step's own shzt "wsh".
        JSONObject leave = (JSONObject) value("qjxx_viewQjsh.do?xxdm=10001&zgh=T004&jlid=QJ2001");
        assertEquals("shz S022 wsh", leave.getString("sqjg") + " " + leave.getString("bzid") + " " + leave.getString("shzt")); // at 校长审批
    }

    @Test
    public void theReminderSettingsSetTheSmsSwitchOfTheApplication() throws Exception {
        LeaveAct act = openLeave("liufang");
        // A long press on the head's right button opens the reminder settings; a plain click,
        // further down, opens a new application.
        act.findViewById(R.id.ib_head_right).performLongClick();
        idle();
        LeaveSettingsAct settings = follow(LeaveSettingsAct.class);
        assertEquals("提醒设置", text(settings, R.id.tv_head_center_title));
        // The SMS switch starts off for this user.
        assertFalse(((CompoundButton) settings.findViewById(R.id.tb_sms_switch)).isChecked());
        click(settings, R.id.tb_sms_switch);
        type(settings, R.id.et_sms_content, "");
        click(settings, R.id.btn_head_right);
        // With the switch on, an empty reminder text is refused and the screen stays open.
        assertEquals("请填写提醒内容", toast());
        type(settings, R.id.et_sms_content, "请假提醒");
        click(settings, R.id.btn_head_right);
        // With text filled in, the head button saves and closes the settings.
        assertTrue(settings.isFinishing());

        click(act, R.id.ib_head_right);
        LeaveApplyAct apply = follow(LeaveApplyAct.class);
        // The new application starts with its notice switch on, following the saved setting, but
        // shows its own default message rather than the saved text.
        assertTrue(((CompoundButton) apply.findViewById(R.id.sb_switch_notice)).isChecked());
        assertEquals("刘芳提交了请假申请，请查收", text(apply, R.id.et_message_content));
        ((CompoundButton) apply.findViewById(R.id.sb_switch_notice)).setChecked(false);
        // After the application's switch is turned off, the settings screen is opened again.
        act.findViewById(R.id.ib_head_right).performLongClick();
        idle();
        LeaveSettingsAct again = follow(LeaveSettingsAct.class); // reads what the application's switch wrote
        assertFalse(((CompoundButton) again.findViewById(R.id.tb_sms_switch)).isChecked());
        // The switch now reads off, while the saved text is kept.
        assertEquals("请假提醒", text(again, R.id.et_sms_content));
    }

    // ---- the hints ----

    @Test
    public void withoutALeaveTypeTheApplicationAsksForOne() throws Exception {
        // This test logs in at a second school, picked as the first entry of the server list,
        // whose user has no leave types set up.
        LoginAct login = loginScreen();
        click(login, R.id.layout_server_setting);
        ServerSettingsAct schools = follow(ServerSettingsAct.class);
        // The test waits until the server list has rows before tapping the first one.
        waitFor(() -> ((RecyclerView) schools.findViewById(R.id.lv_server)).getChildCount() > 0);
        tapRow((RecyclerView) schools.findViewById(R.id.lv_server), 0); // 城西第二小学
        click(schools, R.id.btn_head_right);
        logIn(login, "chenjing", "654321");
        waitFor(login::isFinishing);
        LeaveAct act = openLeave(follow(MainFrameAct.class)); // her school has set up no leave types
        click(act, R.id.ib_head_right);
        LeaveApplyAct apply = follow(LeaveApplyAct.class);
        // The rest-hours line appearing shows that the form has finished loading, even though no
        // leave type came.
        waitFor(() -> text(apply, R.id.tv_leave_hastime).startsWith("可用调休"));
        type(apply, R.id.et_leave_time, "2");
        // Choosing a process before a type is refused with its own toast.
        click(apply, R.id.layout_leave_flow);
        assertEquals("请先选择请假类型", toast());
        action(apply, "发送");
        // Sending without a type gets a different toast from the one the process row gives.
        assertEquals("请选择请假类型", toast());
    }

    @Test
    public void anEndBeforeTheStartAndAProcessWithSeveralAuditorsGetTheirHints() throws Exception {
        LeaveAct act = openLeave("liufang");
        // Row 2 of the type list is 调休, whose process has several auditors, so none is filled in.
        LeaveApplyAct apply = apply(act, "3", 2); // 调休: two auditors to choose from
        assertEquals("调休审批", text(apply, R.id.tv_leave_flow));
        assertEquals("", text(apply, R.id.tv_leave_auditor));
        action(apply, "发送");
        // With the auditor row empty, sending asks for one to be named.
        assertEquals("请指定审核人", toast());

        // The end time is kept so it can be checked as unchanged after the refused pick.
        String end = text(apply, R.id.tv_leave_endtime);
        click(apply, R.id.layout_leave_endtime);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DateTimePickerDialog);
        // A year one below the dialog's current one puts the end before the start, so the dialog
        // refuses it and leaves the end time as it was.
        pickDateTime(((NumberPicker) picker.findViewById(R.id.np1)).getValue() - 1);
        assertEquals("结束时间不得早于开始时间！", toast());
        assertEquals(end, text(apply, R.id.tv_leave_endtime));

        click(apply, R.id.layout_leave_endtime); // 31 March next year, then only the month wheel turned to April
        picker = ShadowDialog.getLatestDialog();
        // A year one above the current one keeps the end after the start, whatever month and day
        // follow.
        int year = ((NumberPicker) picker.findViewById(R.id.np1)).getValue() + 1;
        for (int[] turn : new int[][] {{R.id.np2, 3}, {R.id.np3, 31}}) { // as pickDateTime turns them, before its 确定
            NumberPicker wheel = picker.findViewById(turn[0]);
            int old = wheel.getValue();
            // NumberPicker.setValue does not call the value-change listener, so the listener is
            // called by hand through the shadow, the way a user's turn of the wheel would call it.
            wheel.setValue(turn[1]);
            ((ShadowNumberPicker) Shadow.extract(wheel)).getOnValueChangeListener().onValueChange(wheel, old, turn[1]);
        }
        // Starting from 31 March, only the year and month are given, and turning the month to
        // April must clamp the day to 30.
        pickDateTime(year, 4);
        assertEquals(year + "-04-30", text(apply, R.id.tv_leave_endtime).substring(0, 10));
    }

    // ---- the server's rules ----

    @Test
    public void onlyTheWaitingAuditorAuditsAndAReturnedLeaveWaitsForItsOwner() throws Exception {
        // The audit form shared by the posts below; only the zgh appended at the end differs.
        String audit = "xxdm=10001&jlid=QJ1001&bzid=S031&shyj=退回补充&shzt=th&sffsdx=0&zgh=";
        // T002 is not the waiting auditor of QJ1001's step S031, so the server refuses it.
        assertEquals("该请假不在您的审核中", JSON.parseObject(post("qjxx_saveQjsh.do", audit + "T002")).getString("ResultMessage"));
        // T001 returns the application and gets ResultCode 1.
        assertEquals(1, JSON.parseObject(post("qjxx_saveQjsh.do", audit + "T001")).getIntValue("ResultCode"));
        assertEquals("该请假不在您的审核中", JSON.parseObject(post("qjxx_saveQjsh.do", audit + "T001")).getString("ResultMessage")); // once only
        // The applicant's tips now count 2 under mysq, QJ1001 joining QJ1002.
        JSONObject tips = ((com.alibaba.fastjson.JSONArray) value("qjxx_getTips.do?xxdm=10001&zgh=T004")).getJSONObject(0);
        assertEquals("mysq 2", tips.getString("tab") + " " + tips.getIntValue("count")); // QJ1001 and QJ1002 are hers to act on
        // Updating the returned QJ1001 with T002 named as auditor on P03 is refused with 请指定审核人.
        assertEquals("请指定审核人", JSON.parseObject(post("qjxx_saveQjxx.do", "xxdm=10001&zgh=T004&qjlx=02&qjlc=P03&qjsj=2&qjfs=01&kssj=2026-03-02 08:00"
                + "&jssj=2026-03-03 17:00&qjly=x&bclx=tj&zdshr=T002&opt=update&jlid=QJ1001")).getString("ResultMessage"));
        // QJ1001 is one of T004's mysq applications and not a draft, so the remove path refuses
        // it.
        assertEquals("只能删除自己的草稿", JSON.parseObject(ask("qjxx_removeQjsq.do?xxdm=10001&zgh=T004&jlid=QJ1001")).getString("ResultMessage"));
    }

    // ---- driving the screens ----

    private static LeaveAct openLeave(String user) throws Exception {
        // Logs in a fixture user with the shared password, then opens leave.
        return openLeave(logIn(user, "123456"));
    }

    /** Taps the home's 请假管理 menu. */
    private static LeaveAct openLeave(MainFrameAct home) throws Exception {
        // "qjgl" is the home menu code; the wait ensures the tab fragments exist before list()
        // searches them.
        LeaveAct act = openModule(home, "qjgl", LeaveAct.class);
        waitFor(() -> act.getSupportFragmentManager().getFragments().size() > 0);
        assertEquals("请假管理", text(act, R.id.tv_head_center_title));
        return act;
    }

    /**
     * "+", the hours typed, the type at that row of the type list (0 keeps the first), 流程 and the
     * first process that matches, 完成, and a reason.
     */
    private static LeaveApplyAct apply(LeaveAct act, String hours, int typeRow) throws Exception {
        click(act, R.id.ib_head_right);
        LeaveApplyAct apply = follow(LeaveApplyAct.class);
        // The form's defaults, 事假 as the type and the rest-hours line, must be in before anything
        // is typed; typeRow 0 relies on 事假 being that default.
        waitFor(() -> text(apply, R.id.tv_leave_type).equals("事假") && text(apply, R.id.tv_leave_hastime).startsWith("可用调休"));
        // A positive row opens the type list and picks that row, while 0 skips the list.
        if (typeRow > 0) {
            click(apply, R.id.layout_leave_type);
            LeaveTypeListAct types = follow(LeaveTypeListAct.class);
            tapRow(types.findViewById(R.id.lv_list), typeRow);
            back(apply, types);
        }
        type(apply, R.id.et_leave_time, hours);
        click(apply, R.id.layout_leave_flow);
        // Waits until an activity start is pending before following it to the process list.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LeaveProcessListAct processes = follow(LeaveProcessListAct.class);
        // Row 0 is the first process that fits the type and hours.
        tapRow(processes.findViewById(R.id.lv_list), 0);
        click(processes, R.id.btn_head_right);
        back(apply, processes);
        // A fixed reason is typed last, and callers may overwrite it, as the draft test does.
        type(apply, R.id.et_leave_reason, "事由");
        return apply;
    }

    /** The list of that type (mysq, mysh, mycg) among the screen's tabs. */
    private static LeaveListFragment list(LeaveAct act, String type) {
        // Searches every fragment of the screen, and the first LeaveListFragment whose
        // getListType() equals type wins.
        for (Object fragment : act.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LeaveListFragment && type.equals(((LeaveListFragment) fragment).getListType())) {
                return (LeaveListFragment) fragment;
            }
        }
        // When no list matches, the test fails with the type named.
        throw new AssertionError("no list " + type);
    }

    /** The record ids the list holds, in its order. */
    private static String ids(LeaveListFragment list) {
        // Each jlid is followed by a space and the last one is trimmed, so two records give
        // "QJ1001 QJ1002" and an empty list gives "".
        StringBuilder ids = new StringBuilder();
        for (Leave leave : list.getPresenter().leaves) {
            ids.append(leave.getJlid()).append(' ');
        }
        return ids.toString().trim();
    }

    private static void tapRow(LeaveListFragment list, int position) {
        // The rows live in the RecyclerView with id swipe_target inside the fragment's view, so
        // that view must already exist.
        tapRow((RecyclerView) list.getView().findViewById(R.id.swipe_target), position);
    }
}
