/*
 * Drives the notice module end to end: each test logs in, opens the notice screen from the home
 * menu grid and works its list tabs (tzgg, mysh, mysq), detail, apply, audit, flow and settings
 * screens by clicking views, typing and following the activities they start, then checks texts,
 * visibilities and toasts. What an apply or audit posts shows up in lists reloaded later in the
 * same test, so steps depend on the ones before them. Two fields carry state between helpers: home
 * is set on each login and read by homeCount, and detail is set by audit and read by submit, so
 * submit must follow audit on the same notice.
 */
package com.elbevik.app.oa.module.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.android.common.widget.draggablegridviewpager.DraggableGridViewPager;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.attachment.view.activity.AttachmentDownloadAct;
import com.elbevik.app.oa.module.common.model.Menu;
import com.elbevik.app.oa.module.common.view.activity.AuditResultDetailAct;
import com.elbevik.app.oa.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.oa.module.leave.view.activity.LeaveAuditorSelectAct;
import com.elbevik.app.oa.module.notice.view.activity.NoticeAct;
import com.elbevik.app.oa.module.notice.view.activity.NoticeApplyAct;
import com.elbevik.app.oa.module.notice.view.activity.NoticeAuditAct;
import com.elbevik.app.oa.module.notice.view.activity.NoticeAuditFlowAct;
import com.elbevik.app.oa.module.notice.view.activity.NoticeDetailAct;
import com.elbevik.app.oa.module.notice.view.activity.NoticeSettingsAct;
import com.elbevik.app.oa.module.notice.view.fragment.NoticeListFragment;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The notices (通知公告): the tabs with their counts and filters, reading, applying, auditing, the flow and the reminder settings. */
public class NoticeTest extends AppTestBase {

    /**
     * Home screen of the most recent login; openNotices replaces it, and homeCount reads the
     * notice menu's badge from its grid.
     */
    private MainFrameAct home;
    /** The notice under the audit screen. */
    private NoticeDetailAct detail;

    // ---- the jobs ----

    @Test
    public void thePublishedNoticesAreListedWithTheUnreadMarkedTheTabCountsAndAFilter() throws Exception {
        NoticeAct act = openNotices("zhangwei");
        // Waits for the published list to finish loading its three starting rows; every read below
        // depends on this load.
        waitFor(() -> rows(act, "tzgg") == 3);
        assertEquals("通知公告", text(act, R.id.tv_head_center_title));
        assertEquals("2", text(act, R.id.tv_count_left)); // unread
        assertEquals("1", text(act, R.id.tv_count_center)); // to audit
        // The right tab shows no count badge at all here.
        assertEquals(View.GONE, act.findViewById(R.id.tv_count_right).getVisibility());
        assertTrue(isNew(row(act, "tzgg", "关于期中考试安排的通知")));
        assertFalse(isNew(row(act, "tzgg", "校园开放日活动通知"))); // his own
        // Two unread plus one to audit gives the 3 shown on the home menu.
        assertEquals(3, homeCount()); // the tabs' sum, sent to the home menu

        // The unread filter reloads the list with only unread rows, so the user's own notice,
        // never marked new, drops out.
        filter(act, R.id.rb_left, "未读");
        waitFor(() -> rows(act, "tzgg") == 2);
        assertNull(row(act, "tzgg", "校园开放日活动通知"));
        filter(act, R.id.rb_left, "已读");
        // Count and presence are checked together so the wait ends only after the read reload has
        // replaced the unread rows.
        waitFor(() -> rows(act, "tzgg") == 1 && row(act, "tzgg", "校园开放日活动通知") != null);
    }

    @Test
    public void aNoticeShowsItsTextPicturesAndFilesAndIsThenRead() throws Exception {
        NoticeAct act = openNotices("zhangwei");
        waitFor(() -> rows(act, "tzgg") == 3);
        // Opening the unread notice starts the detail screen, which loads the notice and its
        // attachments.
        NoticeDetailAct detail = open(act, "tzgg", "关于期中考试安排的通知", NoticeDetailAct.class);
        // The file name appears only once the detail load is done, so the header check below runs
        // on the full screen.
        waitFor(() -> screenText(detail).contains("handbook.pdf"));
        assertTrue(screenText(detail).startsWith("通知公告\n关于期中考试安排的通知\n发布部门\n教务处\n发布人\n李娜\n"
                + "发布时间\n2025-04-07 09:00:00\n截止时间\n2025-04-20 17:00:00\n通知明细\n期中考试定于4月21日至23日举行"));
        // Opened from the published list, the detail offers no header action.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_head_right).getVisibility());

        AdapterView<?> pictures = detail.findViewById(R.id.gv_notice_image);
        assertEquals(1, pictures.getCount());
        // Tapping the single picture hands the image URLs to the photo viewer as its imgPaths
        // list.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        PhotoViewAct viewer = follow(PhotoViewAct.class);
        assertEquals("http://127.0.0.1:8080/szxy/files/campus.png", viewer.getIntent().getStringArrayListExtra("imgPaths").get(0));
        AdapterView<?> files = detail.findViewById(R.id.lv_notice_file);
        // Tapping the first file starts the download screen with that file's URL.
        files.performItemClick(files.getChildAt(0), 0, 0);
        AttachmentDownloadAct download = follow(AttachmentDownloadAct.class);
        assertEquals("http://127.0.0.1:8080/szxy/files/handbook.pdf", download.getIntent().getStringExtra("fileUrl"));
        assertTrue(screenText(download).contains("handbook.pdf"));

        click(detail, R.id.ib_head_back);
        back(act, detail);
        // Returning from the detail marks the notice read: the unread count drops from 2 to 1 and
        // the home badge from 3 to 2, both waited on since they refresh after the return.
        waitFor(() -> "1".equals(text(act, R.id.tv_count_left)) && homeCount() == 2);
        assertFalse(isNew(row(act, "tzgg", "关于期中考试安排的通知")));
    }

    @Test
    public void anAppliedNoticeWaitsInMyApplications() throws Exception {
        NoticeAct act = openNotices("zhangwei");
        waitFor(() -> rows(act, "tzgg") == 3);
        // The header's right button, on a plain tap, opens an empty notice form.
        click(act, R.id.ib_head_right);
        NoticeApplyAct apply = follow(NoticeApplyAct.class);
        pickDepartments(apply, R.id.layout_notice_add_receiver, "总务处"); // 王强
        // The receiver line begins with four full-width spaces before the names.
        assertEquals("　　　　王强", text(apply, R.id.tv_notice_receiver));
        type(apply, R.id.et_notice_subject, "食堂检修通知");
        type(apply, R.id.et_notice_content, "食堂下周一检修，午餐改在礼堂。");
        // The reminder message is built from the sender and the typed subject.
        assertEquals("张伟发送了关于食堂检修通知的通知公告,请查收", text(apply, R.id.et_message_content));
        click(apply, R.id.sb_switch_notice); // SMS reminder on
        assertEquals(View.VISIBLE, apply.findViewById(R.id.et_message_content).getVisibility());
        // The auditor row only works once the form's presenter has loaded its auditors, hence the
        // condition passed in.
        pickAuditor(apply, R.id.layout_notice_auditor, () -> !apply.getPresenter().auditors.isEmpty());
        assertEquals("张伟", text(apply, R.id.tv_notice_auditor));
        // Waiting on isFinishing keeps the toast from being read before the post has returned.
        click(apply, R.id.btn_head_right);
        waitFor(apply::isFinishing);
        assertEquals("提交成功", toast());
        back(act, apply);

        // The right tab is mysq; pulling reloads it so the notice just applied for is fetched.
        click(act, R.id.rb_right);
        pull(act, "mysq");
        waitFor(() -> row(act, "mysq", "食堂检修通知") != null);
        // The new notice is still in audit.
        assertTrue(rowText(row(act, "mysq", "食堂检修通知")).contains("审核中"));
        click(act, R.id.rb_center);
        pull(act, "mysh");
        waitFor(() -> row(act, "mysh", "食堂检修通知") != null); // he is its first auditor too
        assertTrue(rowText(row(act, "mysh", "食堂检修通知")).contains("未审核"));
    }

    @Test
    public void anAuditorPassesANoticeStepByStepUntilItIsPublished() throws Exception {
        NoticeAct act = openNotices("zhangwei");
        // The center tab is mysh, the notices waiting on this user's audit.
        click(act, R.id.rb_center);
        waitFor(() -> row(act, "mysh", "图书馆闭馆通知") != null);
        NoticeAuditAct audit = audit(act, "图书馆闭馆通知");
        // A step before the last asks for the next auditor, so its picker row is shown.
        assertEquals(View.VISIBLE, audit.findViewById(R.id.layout_audit_next_auditor).getVisibility());
        pickAuditor(audit, R.id.layout_audit_next_auditor, () -> !audit.getPresenter().auditors.isEmpty());
        type(audit, R.id.et_audit_content, "同意");
        submit(act, audit);
        waitFor(() -> rowText(row(act, "mysh", "图书馆闭馆通知")).contains("未审核")); // now at the last step

        NoticeAuditAct last = audit(act, "图书馆闭馆通知");
        // At the last step no next auditor is asked for.
        assertEquals(View.GONE, last.findViewById(R.id.layout_audit_next_auditor).getVisibility());
        type(last, R.id.et_audit_content, "同意发布");
        submit(act, last);
        waitFor(() -> rowText(row(act, "mysh", "图书馆闭馆通知")).contains("已通过"));

        NoticeAct applicant = openNotices("lina", true); // also one of its receivers
        // After the last pass the notice is published, so a receiver sees it as new in the
        // published list.
        waitFor(() -> row(applicant, "tzgg", "图书馆闭馆通知") != null);
        assertTrue(isNew(row(applicant, "tzgg", "图书馆闭馆通知")));
        waitFor(() -> row(applicant, "mysq", "图书馆闭馆通知") != null);
        assertTrue(rowText(row(applicant, "mysq", "图书馆闭馆通知")).contains("已通过"));
    }

    @Test
    public void aReturnedNoticeIsChangedAndSentAgainAndReturnedOnceMore() throws Exception {
        NoticeAct act = openNotices("lina");
        waitFor(() -> row(act, "mysq", "运动会报名通知") != null);
        assertEquals(View.GONE, act.findViewById(R.id.rb_center).getVisibility()); // she audits nothing
        assertTrue(rowText(row(act, "mysq", "运动会报名通知")).contains("被退回"));
        click(act, R.id.rb_right);
        // A mysq row opens the audit flow, not the detail.
        NoticeAuditFlowAct flow = open(act, "mysq", "运动会报名通知", NoticeAuditFlowAct.class);
        waitFor(() -> screenText(flow).contains("部门审核"));
        click(flow, R.id.btn_head_right); // 编辑
        NoticeApplyAct edit = follow(NoticeApplyAct.class);
        // Opened from the flow the form is in edit mode: its button reads 确定 and its fields are
        // filled from the returned notice.
        assertEquals("确定", text(edit, R.id.btn_head_right));
        assertEquals("　　　　张伟、王强", text(edit, R.id.tv_notice_receiver));
        assertEquals("运动会报名通知", text(edit, R.id.et_notice_subject));
        assertEquals("张伟", text(edit, R.id.tv_notice_auditor)); // who returned it
        type(edit, R.id.et_notice_content, "春季运动会开始报名，4月15日截止。");
        click(edit, R.id.btn_head_right);
        waitFor(edit::isFinishing);
        back(flow, edit);
        // Once the edit is saved the flow screen closes too, so the list is next.
        assertTrue(flow.isFinishing());
        back(act, flow);
        // Sending again puts the notice back in audit.
        assertTrue(rowText(row(act, "mysq", "运动会报名通知")).contains("审核中"));

        NoticeAct auditor = openNotices("zhangwei", true);
        click(auditor, R.id.rb_center);
        waitFor(() -> row(auditor, "mysh", "运动会报名通知") != null);
        // To its auditor, the notice sent again shows as needing a second audit.
        assertTrue(rowText(row(auditor, "mysh", "运动会报名通知")).contains("需重审"));
        NoticeAuditAct audit = audit(auditor, "运动会报名通知");
        // Choosing the return option sends it back; a next auditor is still picked before
        // submitting.
        click(audit, R.id.layout_audit_back);
        type(audit, R.id.et_audit_content, "截止时间太早");
        pickAuditor(audit, R.id.layout_audit_next_auditor, () -> !audit.getPresenter().auditors.isEmpty());
        submit(auditor, audit);
        waitFor(() -> rowText(row(auditor, "mysh", "运动会报名通知")).contains("被退回"));
    }

    @Test
    public void theFlowShowsEachStepAndAStepItsAuditResult() throws Exception {
        NoticeAct act = openNotices("lina");
        waitFor(() -> row(act, "mysq", "运动会报名通知") != null);
        click(act, R.id.rb_right);
        NoticeAuditFlowAct flow = open(act, "mysq", "运动会报名通知", NoticeAuditFlowAct.class);
        waitFor(() -> screenText(flow).contains("部门审核"));
        // The flow lists the publishing step first, then each audit step with its auditor, time
        // and a link to its opinion.
        assertTrue(screenText(flow).contains("李娜（教务处）\n发布时间\n2025-04-01 10:00:00\n"));
        assertTrue(screenText(flow).contains("部门审核\n张伟\n2025-04-02 09:00:00\n查看审核意见"));
        // Tapping the detail control reveals the notice body.
        click(flow, R.id.rl_notice_detail_control);
        assertEquals("春季运动会开始报名，请各班统计参赛名单。", text(flow, R.id.tv_notice_detail));

        ListView steps = flow.findViewById(R.id.lv_notice_process);
        // Tapping the first step opens its audit result.
        steps.performItemClick(steps.getChildAt(0), 0, 0);
        AuditResultDetailAct result = follow(AuditResultDetailAct.class);
        // The label lines are stripped so only step, auditor, result and opinion remain to
        // compare.
        assertEquals("部门审核\n张伟\n被退回\n请补充报名截止时间", screenText(result).replace("审核人\n", "").replace("审核结果\n", "").replace("审核意见\n", ""));
    }

    @Test
    public void theReminderSettingsAreKeptAndTheEditorsStartFromThem() throws Exception {
        NoticeAct act = openNotices("zhangwei");
        // A long press on the button that a tap uses for the form opens the reminder settings
        // instead.
        act.findViewById(R.id.ib_head_right).performLongClick();
        NoticeSettingsAct settings = follow(NoticeSettingsAct.class);
        assertTrue(((CompoundButton) settings.findViewById(R.id.tb_sms_switch)).isChecked());
        assertEquals("您有一条新的通知，请及时查阅。", text(settings, R.id.et_sms_content));
        // SMS is turned off and the text changed; the header button saves and closes the screen.
        click(settings, R.id.tb_sms_switch);
        type(settings, R.id.et_sms_content, "请查看新通知");
        click(settings, R.id.btn_head_right);
        assertTrue(settings.isFinishing());

        // A freshly launched settings screen reads back what was saved.
        NoticeSettingsAct again = launch(NoticeSettingsAct.class);
        assertFalse(((CompoundButton) again.findViewById(R.id.tb_sms_switch)).isChecked());
        assertEquals("请查看新通知", text(again, R.id.et_sms_content));
        click(act, R.id.ib_head_right);
        NoticeApplyAct apply = follow(NoticeApplyAct.class);
        // A new form starts from the saved settings: SMS off, so the message box stays hidden.
        assertFalse(((CompoundButton) apply.findViewById(R.id.sb_switch_notice)).isChecked());
        assertEquals(View.GONE, apply.findViewById(R.id.et_message_content).getVisibility());
    }

    // ---- the rules ----

    @Test
    public void aNoticeWithoutReceiversSubjectContentOrAuditorIsNotSent() throws Exception {
        NoticeAct act = openNotices("zhangwei");
        click(act, R.id.ib_head_right);
        NoticeApplyAct apply = follow(NoticeApplyAct.class);
        // Each refused submit toasts the first missing field, in the order receivers, subject,
        // content, auditor; each fill moves the check on one step.
        click(apply, R.id.btn_head_right);
        assertEquals("请选择收件人", toast());
        pickDepartments(apply, R.id.layout_notice_add_receiver, "总务处"); // 王强
        click(apply, R.id.btn_head_right);
        assertEquals("请填写主题", toast());
        type(apply, R.id.et_notice_subject, "停水通知");
        click(apply, R.id.btn_head_right);
        assertEquals("请填写内容", toast());
        type(apply, R.id.et_notice_content, "周三停水。");
        click(apply, R.id.btn_head_right);
        assertEquals("请指定审核人", toast());
        // A refused submit leaves the form open and its button usable.
        assertFalse(apply.isFinishing());
        assertTrue(apply.findViewById(R.id.btn_head_right).isEnabled());

        click(apply, R.id.ib_head_back); // leaving with what was filled in asks first
        TextView question = ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text);
        assertEquals("确定放弃编辑吗？", question.getText().toString());
        // Confirming the dialog discards the input and closes the form; idle lets the click's work
        // run.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertTrue(apply.isFinishing());
    }

    @Test
    public void anAuditNeedsAnOpinionAndANextAuditorAndAFailEndsTheNotice() throws Exception {
        NoticeAct act = openNotices("zhangwei");
        click(act, R.id.rb_center);
        waitFor(() -> row(act, "mysh", "图书馆闭馆通知") != null);
        NoticeAuditAct audit = audit(act, "图书馆闭馆通知");
        // Failing the notice: the opinion is checked before the next auditor.
        click(audit, R.id.layout_audit_no);
        click(audit, R.id.btn_head_right);
        assertEquals("请填写审核内容", toast());
        type(audit, R.id.et_audit_content, "内容不全");
        click(audit, R.id.btn_head_right);
        assertEquals("请指定审核人", toast());
        pickAuditor(audit, R.id.layout_audit_next_auditor, () -> !audit.getPresenter().auditors.isEmpty());
        submit(act, audit);
        // A failed notice ends its flow, so reopened from mysh it has no audit button.
        waitFor(() -> rowText(row(act, "mysh", "图书馆闭馆通知")).contains("未通过"));
        NoticeDetailAct failed = open(act, "mysh", "图书馆闭馆通知", NoticeDetailAct.class);
        assertEquals(View.GONE, failed.findViewById(R.id.btn_head_right).getVisibility()); // nothing left to audit
    }

    @Test
    public void theListsComeInPagesOfTwenty() throws Exception {
        // 21 applications are posted straight to the server so the applications list needs more
        // than one page.
        for (int i = 1; i <= 21; i++) {
            // Each post differs only in its numbered subject.
            post("tzgg_saveTzsq.do", "xxdm=10001&zgh=T001&jsr=T002&tzmc=" + URLEncoder.encode("通知" + i, "UTF-8")
                    + "&tznr=x&zdshr=T001&opt=insert&sffsdx=0&txnr=");
        }
        NoticeAct act = openNotices("zhangwei");
        click(act, R.id.rb_right);
        // The first page holds 20 rows.
        waitFor(() -> rows(act, "mysq") == 20);
        loadMore(act, "mysq");
        // The 21 posted plus the user's earlier published notice make 22.
        waitFor(() -> rows(act, "mysq") == 22); // with his published 校园开放日活动通知
        loadMore(act, "mysq");
        // A further load finds nothing, says so by toast, and the count stays at 22.
        waitFor(() -> "没有更多数据了".equals(toast()));
        assertEquals(22, rows(act, "mysq"));
    }

    // ---- driving the screens ----

    private NoticeAct openNotices(String user) throws Exception {
        // Keeps the current session instead of logging out first.
        return openNotices(user, false);
    }

    /** Logs in (after logging the last user out, as the settings' logout does) and taps the home's 通知公告 menu. */
    private NoticeAct openNotices(String user, boolean logOutFirst) throws Exception {
        if (logOutFirst) {
            logOut();
        }
        home = logIn(user, "123456");
        DraggableGridViewPager grid = home.findViewById(R.id.draggable_grid_view_pager);
        int menus = "zhangwei".equals(user) ? 14 : 11; // the user's, not the last user's kept ones
        // Waits until the grid shows this user's menu count, so openModule works on the new
        // login's menus.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == menus);
        NoticeAct act = openModule(home, "tzgg", NoticeAct.class);
        // The screen is ready once the mysq fragment has a view and the left tab shows its ▼
        // filter marker.
        waitFor(() -> fragment(act, "mysq") != null && text(act, R.id.rb_left).endsWith("▼"));
        return act;
    }

    /**
     * Reads the count of the tzgg entry on the home grid, which the notice screen sends there.
     */
    private int homeCount() {
        DraggableGridViewPager grid = home.findViewById(R.id.draggable_grid_view_pager);
        return ((Menu) grid.getAdapter().getItem(menuAt(grid, "tzgg"))).getCount();
    }

    private static NoticeListFragment fragment(NoticeAct act, String listType) {
        // Fragments without a view are skipped and null means no such list is showing yet; every
        // fragment is cast, so the screen must hold only list fragments.
        for (Fragment fragment : act.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && listType.equals(((NoticeListFragment) fragment).getListType())) {
                return (NoticeListFragment) fragment;
            }
        }
        return null;
    }

    private static RecyclerView list(NoticeAct act, String listType) {
        return fragment(act, listType).getView().findViewById(R.id.swipe_target);
    }

    private static SwipeToLoadLayout swipe(NoticeAct act, String listType) {
        return fragment(act, listType).getView().findViewById(R.id.swipeToLoadLayout);
    }

    private static int rows(NoticeAct act, String listType) {
        // Counts adapter items, not child views, so rows outside the visible area count too.
        return list(act, listType).getAdapter().getItemCount();
    }

    /** The shown row of the list with that subject, or null. */
    private static View row(NoticeAct act, String listType, String subject) {
        // Only the list's current child views are searched, so a row outside them reads as null.
        RecyclerView list = laidOut(list(act, listType));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (subject.equals(((TextView) row.findViewById(R.id.tv_notice_subject)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String rowText(View row) {
        StringBuilder text = new StringBuilder();
        // Joins the subject, audit state and user name lines, skipping hidden ones, so checks such
        // as 审核中 look only at what is shown.
        for (int id : new int[] {R.id.tv_notice_subject, R.id.tv_notice_audit, R.id.tv_notice_username}) {
            TextView view = row.findViewById(id);
            if (view.getVisibility() == View.VISIBLE) {
                text.append(view.getText()).append('\n');
            }
        }
        return text.toString();
    }

    private static boolean isNew(View row) {
        // The new marker is its own layout, visible only on rows marked unread.
        return row.findViewById(R.id.layout_notice_new).getVisibility() == View.VISIBLE;
    }

    private static void pull(NoticeAct act, String listType) throws Exception {
        settle();
        swipe(act, listType).setRefreshing(true); // as a pull down does
        // idle lets the reload started by the refresh listener run before callers read rows.
        idle();
    }

    private static void loadMore(NoticeAct act, String listType) throws Exception {
        settle();
        swipe(act, listType).setLoadingMore(true); // as a pull up at the end of the list does
        idle();
    }

    /** The tab's filter popup (a first tap on another tab only turns to it), then the tip with that name. */
    private static void filter(NoticeAct act, int tab, String tip) throws Exception {
        settle();
        click(act, tab);
        // No popup showing after the tap means the tap only selected the tab.
        if (act.mFilterPopWindow == null || !act.mFilterPopWindow.isShowing()) {
            click(act, tab);
        }
        // The tips' child views are read directly, so every tip must be laid out.
        ListView tips = act.mFilterPopWindow.getContentView().findViewById(R.id.lv_type);
        for (int i = 0; i < tips.getCount(); i++) {
            if (tip.equals(((TextView) tips.getChildAt(i)).getText().toString())) {
                tips.performItemClick(tips.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        // Fails the test when the popup has no tip by that name.
        throw new AssertionError("no tip " + tip);
    }

    private static <A extends Activity> A open(NoticeAct act, String listType, String subject, Class<A> screen) throws Exception {
        // Waits because the row may only appear after a reload.
        waitFor(() -> row(act, listType, subject) != null);
        row(act, listType, subject).performClick();
        idle();
        return follow(screen);
    }

    /** A notice of 我的审核 opened, then its 审核 button. */
    private NoticeAuditAct audit(NoticeAct act, String subject) throws Exception {
        // Kept in the field so submit can close this detail after the audit returns.
        detail = open(act, "mysh", subject, NoticeDetailAct.class);
        // A non-empty start time marks the detail as loaded.
        waitFor(() -> !text(detail, R.id.tv_notice_start_time).isEmpty()); // loaded
        assertEquals("审核", text(detail, R.id.btn_head_right));
        click(detail, R.id.btn_head_right);
        return follow(NoticeAuditAct.class);
    }

    /** 确定 on the audit screen; its result goes back through the notice to the list. */
    private void submit(NoticeAct act, NoticeAuditAct audit) throws Exception {
        // The audit screen returns to the detail, then the detail to the list, where the result
        // shows after its reload.
        click(audit, R.id.btn_head_right);
        waitFor(audit::isFinishing);
        assertEquals("审核成功", toast());
        back(detail, audit);
        back(act, detail);
    }

    /** The auditor picker, once the screen has loaded its auditors: the first one, then 完成. */
    private static void pickAuditor(Activity screen, int row, java.util.concurrent.Callable<Boolean> loaded) throws Exception {
        // The picker uses the auditors the screen loaded, so the row is tapped only once the
        // loaded check holds.
        waitFor(loaded);
        click(screen, row);
        LeaveAuditorSelectAct picker = follow(LeaveAuditorSelectAct.class);
        // Selects the first auditor, confirms, and returns the choice to the calling screen.
        tapRow((RecyclerView) picker.findViewById(R.id.lv_list), 0);
        click(picker, R.id.btn_head_right);
        back(screen, picker);
    }
}
