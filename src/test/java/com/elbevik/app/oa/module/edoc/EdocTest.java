/*
 * Exercises the document module end to end against the test server. Tests cover opening it from
 * the home menu, the two paged lists with their unread counts and marks, and reading a document
 * with its images and attachments. They also cover forwarding to a department with or without a
 * reminder text, the reminder settings that decide which of the two happens, and the unread
 * filter. The helpers at the bottom find a tab's list fragment by its list type, waiting until a
 * fragment of that type has a view, and then its RecyclerView.
 */
package com.elbevik.app.oa.module.edoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.module.attachment.view.activity.AttachmentDownloadAct;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectAct;
import com.elbevik.app.oa.module.edoc.view.activity.EdocAct;
import com.elbevik.app.oa.module.edoc.view.activity.EdocDetailAct;
import com.elbevik.app.oa.module.edoc.view.activity.EdocSettingsAct;
import com.elbevik.app.oa.module.edoc.view.fragment.EdocListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Documents (公文传阅): the two lists, reading and forwarding one, the reminder settings. */
public class EdocTest extends AppTestBase {

    // ---- the jobs ----

    @Test
    public void theTabsCountTheUnreadAndTheListsPageWithUnreadMarks() throws Exception {
        EdocAct act = openEdoc("zhangwei");
        RecyclerView mine = rows(act, "mygw");
        // Twenty rows is one page, the same page size as perofpage=20 in the direct server query
        // further down.
        waitFor(() -> mine.getAdapter().getItemCount() == 20);
        assertEquals("我的公文 ▼", text(act, R.id.rb_left));
        assertEquals("我的转发 ▼", text(act, R.id.rb_right));
        // The left tab counts one unread document. The right tab has none, so its counter is
        // hidden rather than showing 0.
        assertEquals("1", text(act, R.id.tv_count_left));
        assertEquals(View.GONE, act.findViewById(R.id.tv_count_right).getVisibility());
        assertEquals("关于做好期末考试工作的通知", rowText(mine, 0, R.id.tv_edoc_subject));
        assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.iv_edoc_icon).getVisibility()); // unread
        assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.iv_edoc_attachment).getVisibility());
        assertEquals(View.GONE, row(mine, 1).findViewById(R.id.iv_edoc_icon).getVisibility()); // read

        SwipeToLoadLayout layout = tab(act, "mygw").getView().findViewById(R.id.swipeToLoadLayout);
        layout.setLoadingMore(true);
        // A load-more brings the next page of three rows, 23 in all.
        waitFor(() -> mine.getAdapter().getItemCount() == 23);
        // Loading is switched off before being switched on again so that the second call starts a
        // fresh load. That load finds no further page and answers with a toast instead of rows.
        layout.setLoadingMore(false);
        layout.setLoadingMore(true);
        waitFor(() -> "没有更多数据了".equals(toast()));
        // The forwarded tab is still empty at this point.
        assertEquals(0, rows(act, "myzf").getAdapter().getItemCount());
    }

    @Test
    public void aDocumentIsReadAndForwardedWithAnSmsReminder() throws Exception {
        EdocAct act = openEdoc("zhangwei");
        RecyclerView mine = rows(act, "mygw");
        waitFor(() -> mine.getAdapter().getItemCount() == 20);
        tapRow(mine, 0);
        EdocDetailAct detail = follow(EdocDetailAct.class);
        waitFor(() -> text(detail, R.id.tv_msg_subject).equals("关于做好期末考试工作的通知"));
        assertTrue(screenText(detail).contains("教务处\n李娜\n2026-11-20 09:30:00\n各年级组："));
        assertTrue(text(detail, R.id.tv_msg_content).contains("按考场安排表布置考场；"));
        // The document has one image in its grid.
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.gv_edoc_image)).getAdapter().getCount());
        ListView files = detail.findViewById(R.id.lv_edoc_attachment);
        assertTrue(screenText(detail).contains("期末考试安排.pdf\n256KB"));
        // Clicking the first attachment starts the download screen with the file's address as the
        // fileUrl extra.
        files.performItemClick(files.getChildAt(0), 0, 0);
        Intent download = next();
        assertEquals(AttachmentDownloadAct.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/szxy/files/handbook.pdf", download.getStringExtra("fileUrl"));

        pickDepartments(detail, R.id.btn_head_right, "教务处"); // 转发 to 李娜
        // The forward asks for a reminder text in a popup, prefilled with the default message.
        // Submitting it sends the forward.
        PopupWindow reminder = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView message = reminder.getContentView().findViewById(R.id.et_dialog_content);
        assertEquals("您有一条新的公文转发，请及时登录查阅。", message.getText().toString());
        reminder.getContentView().findViewById(R.id.btn_dialog_submit).performClick();
        waitFor(() -> "转发成功!".equals(toast()));
        // Asks the server for the receiving user's list and cuts totalPages out of the raw JSON
        // with a regex that replaces the whole reply by the captured digits. If the key is absent,
        // the reply comes back unchanged and the comparison fails.
        assertEquals("1", ask("xxgw_listXxgw.do?xxdm=10001&zgh=T002&gnmk=mygw&paramValue=wd&page=1&perofpage=20")
                .replaceAll(".*\"totalPages\":(\\d+).*", "$1")); // 李娜 has it unread

        click(detail, R.id.ib_head_back);
        back(act, detail);
        // Back on the list, the first row has lost its unread mark, and the left counter hides
        // once the counts have been fetched again.
        assertEquals(View.GONE, row(mine, 0).findViewById(R.id.iv_edoc_icon).getVisibility()); // now read
        waitFor(() -> act.findViewById(R.id.tv_count_left).getVisibility() == View.GONE);
        click(act, R.id.rb_right);
        RecyclerView forwarded = rows(act, "myzf");
        ((SwipeToLoadLayout) tab(act, "myzf").getView().findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        waitFor(() -> forwarded.getAdapter().getItemCount() == 1);
        assertEquals("关于做好期末考试工作的通知", rowText(forwarded, 0, R.id.tv_edoc_subject));
    }

    @Test
    public void theReminderSettingsDecideWhetherAForwardAsksForAnSms() throws Exception {
        EdocAct act = openEdoc("zhangwei");
        // The header's right button opens the reminder settings.
        click(act, R.id.ib_head_right);
        EdocSettingsAct settings = follow(EdocSettingsAct.class);
        assertEquals("提醒设置", text(settings, R.id.tv_head_center_title));
        assertEquals("您有一份新的公文，请及时查阅。", text(settings, R.id.et_sms_content));
        ToggleButton sms = settings.findViewById(R.id.tb_sms_switch);
        assertTrue(sms.isChecked());
        sms.performClick(); // off, stored at once
        type(settings, R.id.et_sms_content, "请查收公文");
        // Saving finishes the settings screen. The switch is stored as 0 and the edited text as
        // the reminder content, both read back through AppSpUtil.
        click(settings, R.id.btn_head_right);
        assertTrue(settings.isFinishing());
        assertEquals(0, AppSpUtil.getIntEdocSendSMS(settings));
        assertEquals("请查收公文", AppSpUtil.getSMSContent(settings));

        // A second document is opened directly, with the extras a caller passes, including
        // needForward.
        EdocDetailAct detail = launch(EdocDetailAct.class, new Intent(RuntimeEnvironment.getApplication(), EdocDetailAct.class)
                .putExtra("edocId", "GW002").putExtra("schoolCode", "10001").putExtra("zgh", "T001").putExtra("needForward", true));
        waitFor(() -> text(detail, R.id.tv_msg_subject).startsWith("关于开展"));
        pickDepartments(detail, R.id.btn_head_right, "教务处");
        waitFor(() -> "转发成功!".equals(toast())); // at once, without asking for a reminder text
    }

    // ---- the rules ----

    @Test
    public void theFilterNarrowsTheListAfterADocumentWasRead() throws Exception {
        EdocAct act = openEdoc("zhangwei");
        RecyclerView mine = rows(act, "mygw");
        waitFor(() -> mine.getAdapter().getItemCount() == 20);
        tapRow(mine, 1);
        EdocDetailAct detail = follow(EdocDetailAct.class);
        waitFor(() -> text(detail, R.id.tv_msg_subject).length() > 0);
        click(detail, R.id.ib_head_back);
        back(act, detail);
        // The left counter only reads 1 again once the counts have reloaded, with the second
        // document now read.
        waitFor(() -> "1".equals(text(act, R.id.tv_count_left))); // the counts came again
        click(act, R.id.rb_right);
        click(act, R.id.rb_left);
        settle(); // the pager has settled
        // A click on the already-selected left tab opens the filter popup. Switching away and back
        // first, with the pager settled, makes the left tab the selected one.
        click(act, R.id.rb_left); // the filter popup
        ListView tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_type);
        tips.performItemClick(tips.getChildAt(1), 1, 1); // 未读
        // With the second document read, only the still-unread first one passes the filter.
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("关于做好期末考试工作的通知", rowText(mine, 0, R.id.tv_edoc_subject));
    }

    @Test
    public void aForwardWithoutAReminderTextIsRefused() throws Exception {
        logIn("zhangwei", "123456");
        EdocDetailAct detail = launch(EdocDetailAct.class, new Intent(RuntimeEnvironment.getApplication(), EdocDetailAct.class)
                .putExtra("edocId", "GW002").putExtra("schoolCode", "10001").putExtra("zgh", "T001").putExtra("needForward", true));
        waitFor(() -> text(detail, R.id.tv_msg_subject).startsWith("关于开展"));
        // This document has no attachments, so their section is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_edoc_attachment).getVisibility());
        click(detail, R.id.btn_head_right);
        ContactsSelectAct picker = follow(ContactsSelectAct.class);
        // Leaving the picker by its back button without a choice cancels the forward, which the
        // detail screen reports with a toast.
        click(picker, R.id.ib_head_back);
        back(detail, picker);
        assertEquals("取消选择", toast());
    }

    // ---- driving the screens ----

    /** Logs in and taps the home's 公文传阅 menu. */
    private static EdocAct openEdoc(String user) throws Exception {
        // Every user here logs in with the same password, and the module is opened by its menu
        // code gwcy.
        return openModule(logIn(user, "123456"), "gwcy", EdocAct.class);
    }

    /** The tab's list as the pager shows it. */
    private static EdocListFragment tab(EdocAct act, String listType) throws Exception {
        // The one-element array lets the lambda hand the found fragment out, since a captured
        // local must be effectively final.
        EdocListFragment[] found = new EdocListFragment[1];
        waitFor(() -> {
            for (Fragment fragment : act.getSupportFragmentManager().getFragments()) {
                // Fragments without a view are skipped, so the wait goes on until the pager has
                // created that page.
                if (fragment.getView() != null && listType.equals(((EdocListFragment) fragment).getListType())) {
                    found[0] = (EdocListFragment) fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView rows(EdocAct act, String listType) throws Exception {
        // swipe_target is the RecyclerView inside the tab's SwipeToLoadLayout.
        return tab(act, listType).getView().findViewById(R.id.swipe_target);
    }
}
