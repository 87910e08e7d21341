/*
 * Robolectric tests of the staff messaging screens: each test logs in, opens the module and walks
 * the sjx, fjx and cgx boxes by tab. Box contents are read from each MessageListFragment's
 * presenter. After the screens act, the tests check other users' boxes by calling the server paths
 * directly through list, detail and get. Posts made before open() seed data that the screens then
 * load, while a post made later shows only after a refresh.
 */
package com.elbevik.app.oa.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.ui.common.DeviceMedia;
import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.message.model.Message;
import com.elbevik.app.oa.module.message.view.activity.MessageAct;
import com.elbevik.app.oa.module.message.view.activity.MessageDetailAct;
import com.elbevik.app.oa.module.message.view.activity.MessageEditAct;
import com.elbevik.app.oa.module.message.view.activity.MessageSettingsAct;
import com.elbevik.app.oa.module.message.view.fragment.MessageListFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Messages between staff, from the home's 站内信 menu: the boxes, reading, writing, answering, the reminder settings. */
public class MessageTest extends AppTestBase {

    @Test
    public void theBoxesArePagedWithTheUnreadCountAFilterPullToRefreshAndLoadMore() throws Exception {
        // Twenty messages to T001, numbered 1 to 20, are posted before the screen opens, so the
        // inbox holds more than one page of 20.
        for (int i = 1; i <= 20; i++) {
            post("znx_saveZnx.do", "xxdm=10001&spr=T003&sxr=T001&bt=值班安排" + i + "&nr=第" + i + "周&sftj=1");
        }
        MessageAct act = open("zhangwei");
        // The unread count is 22: the twenty new messages plus two of the three earlier ones.
        assertEquals("22", text(act, R.id.tv_count_left));
        assertEquals(20, subjects(act, "sjx").size());
        RecyclerView inbox = fragment(act, "sjx").getView().findViewById(R.id.swipe_target);
        inbox.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_readed).performClick(); // under the row, swiped open
        // Marking the top row read drops the count to 21 and leaves 19 unread rows on the first
        // page.
        waitFor(() -> "21".equals(text(act, R.id.tv_count_left)) && unread(act).size() == 19);
        layout(act, "sjx").setLoadingMore(true);
        // Loading more brings the remaining 3 rows, 23 in all, the last being 食堂下周菜单.
        waitFor(() -> subjects(act, "sjx").size() == 23);
        assertEquals("食堂下周菜单", subjects(act, "sjx").get(22));
        settle(); // the spinner has stopped
        layout(act, "sjx").setLoadingMore(true);
        // A second load-more finds no further page and shows a toast instead.
        waitFor(() -> "没有更多数据了".equals(toast()));

        // A message posted at this point is not shown until a refresh.
        post("znx_saveZnx.do", "xxdm=10001&spr=T002&sxr=T001&bt=新学期课表&nr=见附件&sftj=1");
        settle();
        layout(act, "sjx").setRefreshing(true);
        // Refreshing resets the list to the first page of 20, with the new message on top.
        waitFor(() -> subjects(act, "sjx").size() == 20 && subjects(act, "sjx").get(0).equals("新学期课表"));
        settle();

        click(act, R.id.rb_left); // the inbox's filters: 全部, 未读, 已读
        ((AdapterView<?>) act.mFilterPopWindow.getContentView().findViewById(R.id.lv_type)).performItemClick(null, 2, 2);
        // Index 2 of 全部, 未读, 已读 keeps only read rows: the one marked read above and the earlier
        // message that was already read.
        waitFor(() -> subjects(act, "sjx").toString().equals("[值班安排20, 食堂下周菜单]"));

        click(act, R.id.rb_center);
        assertEquals("[期中考试安排]", subjects(act, "fjx").toString());
        // The sent box lists all receivers of a message joined by commas.
        assertTrue(screenText(act).contains("李娜,刘芳\n"));
        click(act, R.id.rb_right);
        // cgx holds the one earlier draft.
        assertEquals("[校园安全检查]", subjects(act, "cgx").toString());
    }

    @Test
    public void aMessageShowsItsPicturesAndFilesStepsToItsNeighboursAndIsThenRead() throws Exception {
        MessageAct act = open("zhangwei");
        MessageDetailAct detail = openRow(act, "sjx", 0);
        waitFor(() -> text(detail, R.id.tv_msg_subject).equals("本周例会通知"));
        String shown = screenText(detail);
        // The detail's visible text is matched as runs of lines, which checks the order of the
        // labels as well as their values.
        assertTrue(shown, shown.contains("收件夹\n操作\n本周例会通知\n隐藏详情\n发件人\n李娜\n收件人\n张伟,王强"));
        assertTrue(shown, shown.contains("张伟,王强\n时间\n2026-12-11 09:30:00\n周五下午三点在三楼会议室召开例会，附校园平面图和手册。"));
        // The attachment row shows the file's name and size, followed by the link to the next
        // message.
        assertTrue(shown, shown.contains("handbook.pdf\n256KB\n下一篇：教研活动安排"));

        GridView pictures = detail.findViewById(R.id.gridView);
        assertEquals(1, pictures.getAdapter().getCount());
        // Tapping the picture starts a viewer whose imgPaths list carries the picture's full
        // server address.
        pictures.performItemClick(null, 0, 0);
        Intent viewer = next();
        assertEquals("http://127.0.0.1:8080/szxy/files/campus.png", viewer.getStringArrayListExtra("imgPaths").get(0));
        ((AdapterView<?>) detail.findViewById(R.id.lv_message_attachment)).performItemClick(null, 0, 0);
        // Tapping the attachment starts a download that carries fileUrl.
        Intent download = next();
        assertEquals("http://127.0.0.1:8080/szxy/files/handbook.pdf", download.getStringExtra("fileUrl"));

        click(detail, R.id.layout_msg_next);
        waitFor(() -> text(detail, R.id.tv_msg_subject).equals("教研活动安排"));
        // The second message has no attachment, so its file block is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_msg_file).getVisibility());
        click(detail, R.id.layout_msg_next);
        waitFor(() -> text(detail, R.id.tv_msg_subject).equals("食堂下周菜单"));
        click(detail, R.id.layout_msg_next);
        // At the third and last message, next is refused with a toast and the message stays on
        // screen.
        assertEquals("已经是最后一篇了", toast());
        click(detail, R.id.layout_msg_pre);
        waitFor(() -> text(detail, R.id.tv_msg_subject).equals("教研活动安排"));
        click(detail, R.id.tv_msg_next); // 下一篇：食堂下周菜单, the last one, whose link is to the one before it
        waitFor(() -> text(detail, R.id.tv_msg_next).equals("上一篇：教研活动安排"));
        click(detail, R.id.tv_msg_next);
        // Following that link moves back to the previous message.
        waitFor(() -> text(detail, R.id.tv_msg_subject).equals("教研活动安排"));

        detail.onBackPressed();
        back(act, detail);
        // Once every message has been opened, the inbox has no unread rows and the count view is
        // hidden.
        waitFor(() -> act.findViewById(R.id.tv_count_left).getVisibility() == View.GONE && unread(act).isEmpty());
    }

    @Test
    public void aMessageIsWrittenWithAReceiverAndAPictureKeptAsADraftAndSentLater() throws Exception {
        // The storage permission is granted before the picker opens, and the device media store is
        // seeded with one picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMedia.install();
        DeviceMedia.addPicture("Pictures", "plan.png", 1_700_000_000L);
        MessageAct act = open("zhangwei");
        click(act, R.id.rb_right);
        click(act, R.id.ib_head_right);
        MessageEditAct edit = follow(MessageEditAct.class);
        pickDepartments(edit, R.id.layout_message_add_receiver, "教务处"); // 李娜
        // The receiver line shows the receiver's name behind four full-width spaces.
        assertEquals("　　　　李娜", text(edit, R.id.tv_message_receiver));
        type(edit, R.id.et_message_subject, "教学计划");
        type(edit, R.id.et_message_body, "请审阅附图。");
        // laidOut gives the grid its children, so that the add cell can be reached.
        GridView grid = laidOut(edit.findViewById(R.id.gridView));
        grid.getChildAt(0).findViewById(R.id.ll_add).performClick();
        ImageSelectorAct picker = follow(ImageSelectorAct.class);
        GridView pictures = picker.findViewById(com.elbevik.app.framework.R.id.grid);
        // The selector shows two cells, and the picture's checkmark is ticked at position 1.
        waitFor(() -> laidOut(pictures).getAdapter().getCount() == 2);
        laidOut(pictures).getChildAt(1).findViewById(com.elbevik.app.framework.R.id.ly_checkmark).performClick();
        click(picker, com.elbevik.app.framework.R.id.btn_ok);
        waitFor(picker::isFinishing);
        back(edit, picker);
        assertEquals(2, grid.getAdapter().getCount()); // the picture and the add cell

        // 保存 stores the message as a draft, which then heads cgx.
        action(edit, "保存");
        waitFor(edit::isFinishing);
        back(act, edit);
        waitFor(() -> subjects(act, "cgx").toString().equals("[教学计划, 校园安全检查]"));

        tapRow(act, "cgx", 0);
        MessageEditAct draft = follow(MessageEditAct.class);
        // The draft reopens titled 修改草稿, with its receiver and body restored.
        waitFor(() -> text(draft, R.id.tv_message_receiver).equals("　　　　李娜"));
        assertEquals("修改草稿", text(draft, R.id.tv_head_center_title));
        assertEquals("请审阅附图。", text(draft, R.id.et_message_body));
        action(draft, "发送");
        waitFor(draft::isFinishing);
        back(act, draft);
        // Once sent, the draft leaves cgx.
        waitFor(() -> subjects(act, "cgx").toString().equals("[校园安全检查]"));

        // The receiver T002's inbox now starts with this message.
        JSONObject received = list("T002", "sjx").getJSONObject(0);
        assertEquals("教学计划", received.getString("xxbt"));
        JSONObject file = detail("T002", "sjx", received.getString("xxid")).getJSONArray("fjList").getJSONObject(0);
        assertTrue(file.getString("fjSrc"), file.getString("fjSrc").endsWith(".png"));
        // The stored attachment is a png fetched over HTTP with a content length above 1000 bytes,
        // so the picture's data was uploaded, not just its name.
        assertTrue(((HttpURLConnection) new URL(file.getString("fjSrc")).openConnection()).getContentLength() > 1000);
    }

    @Test
    public void aReceivedMessageIsAnsweredToItsSenderAndForwardedWithItsPicture() throws Exception {
        MessageAct act = open("zhangwei");
        MessageDetailAct detail = openRow(act, "sjx", 0); // 本周例会通知, from 李娜
        waitFor(() -> text(detail, R.id.tv_msg_subject).equals("本周例会通知"));
        action(detail, "回复");
        MessageEditAct reply = follow(MessageEditAct.class);
        // A reply fills the receiver with the sender and puts 回复： after the subject label.
        assertEquals("　　　　李娜", text(reply, R.id.tv_message_receiver));
        assertEquals("主题：回复：", text(reply, R.id.tv_message_subject));
        type(reply, R.id.et_message_body, "收到，准时参加。");
        action(reply, "发送");
        waitFor(reply::isFinishing);
        back(detail, reply);
        // Sending the reply also closes the detail screen.
        assertTrue(detail.isFinishing());
        back(act, detail);
        // The reply is read back from T002's inbox: the prefixed subject, the body, the sender and
        // yxbt, the subject that was answered.
        JSONObject answer = detail("T002", "sjx", list("T002", "sjx").getJSONObject(0).getString("xxid"));
        assertEquals("回复：本周例会通知", answer.getString("xxbt"));
        assertEquals("收到，准时参加。", answer.getString("xxnr"));
        assertEquals("张伟", answer.getString("fbr"));
        assertEquals("本周例会通知", answer.getString("yxbt")); // the message answered

        MessageDetailAct again = openRow(act, "sjx", 0);
        waitFor(() -> text(again, R.id.tv_msg_subject).equals("本周例会通知"));
        action(again, "转发");
        MessageEditAct forward = follow(MessageEditAct.class);
        // Forwarding keeps the subject and the picture, counted as 2 cells with the add cell, but
        // starts with no receiver.
        waitFor(() -> text(forward, R.id.et_message_subject).equals("本周例会通知"));
        assertEquals(2, ((GridView) forward.findViewById(R.id.gridView)).getAdapter().getCount()); // its picture
        assertEquals("", text(forward, R.id.tv_message_receiver));
        pickDepartments(forward, R.id.layout_message_add_receiver, "语文教研组"); // 刘芳
        action(forward, "发送");
        waitFor(forward::isFinishing);
        // T004 receives the forwarded message, with yxfbr naming the first sender and the
        // picture's file name carried over.
        JSONObject forwarded = detail("T004", "sjx", list("T004", "sjx").getJSONObject(0).getString("xxid"));
        assertEquals("本周例会通知 李娜 campus.png", forwarded.getString("xxbt") + " " + forwarded.getString("yxfbr") + " "
                + forwarded.getJSONArray("fjList").getJSONObject(0).getString("fjymc"));
    }

    @Test
    public void aSentMessageIsSentAgainAndAReceivedOneDeletedFromTheBox() throws Exception {
        MessageAct act = open("zhangwei");
        click(act, R.id.rb_center);
        MessageDetailAct detail = openRow(act, "fjx", 0); // 期中考试安排, to 李娜 and 刘芳
        waitFor(() -> text(detail, R.id.tv_msg_subject).equals("期中考试安排"));
        action(detail, "重发");
        MessageEditAct resend = follow(MessageEditAct.class);
        // Resending fills in both former receivers, separated by 、, and locks the receiver row.
        waitFor(() -> text(resend, R.id.tv_message_receiver).equals("　　　　李娜、刘芳"));
        assertFalse(resend.findViewById(R.id.layout_message_add_receiver).isClickable());
        action(resend, "发送");
        waitFor(resend::isFinishing);
        back(detail, resend);
        back(act, detail);
        // The sent box then holds the message twice, and T004's inbox holds two messages.
        waitFor(() -> subjects(act, "fjx").toString().equals("[期中考试安排, 期中考试安排]"));
        assertEquals(2, list("T004", "sjx").size());

        click(act, R.id.rb_left);
        MessageDetailAct received = openRow(act, "sjx", 1); // 教研活动安排
        waitFor(() -> text(received, R.id.tv_msg_subject).equals("教研活动安排"));
        action(received, "删除");
        waitFor(received::isFinishing);
        // After the delete, the detail screen closes with result code 69.
        assertEquals(69, shadowOf(received).getResultCode());
        back(act, received);
        // The deleted message is gone from the screen's inbox and from T001's inbox on the server,
        // which keeps the other two.
        assertEquals("[本周例会通知, 食堂下周菜单]", subjects(act, "sjx").toString());
        assertEquals(2, list("T001", "sjx").size());
    }

    @Test
    public void theReminderSettingsKeepTheSmsSwitchAndTextForTheNextMessage() throws Exception {
        MessageAct act = open("zhangwei");
        click(act, R.id.ib_head_right);
        MessageEditAct edit = follow(MessageEditAct.class);
        // The editor starts with the notice switch off and the message text hidden.
        assertFalse(((android.widget.CompoundButton) edit.findViewById(R.id.sb_switch_notice)).isChecked());
        assertEquals(View.GONE, edit.findViewById(R.id.et_message_content).getVisibility());
        action(edit, "提醒设置");
        MessageSettingsAct settings = follow(MessageSettingsAct.class);
        assertEquals("提醒设置", text(settings, R.id.tv_head_center_title));
        click(settings, R.id.tb_sms_switch); // off
        click(settings, R.id.tb_sms_switch); // on again
        type(settings, R.id.et_sms_content, "");
        click(settings, R.id.btn_head_right);
        // While the switch is on, an empty reminder text is refused.
        assertEquals("请填写提醒内容", toast());
        type(settings, R.id.et_sms_content, "请及时查看站内信");
        click(settings, R.id.btn_head_right);
        assertTrue(settings.isFinishing());

        // A fresh settings screen restores both the switch and the text.
        MessageSettingsAct reopened = launch(MessageSettingsAct.class);
        assertTrue(((android.widget.CompoundButton) reopened.findViewById(R.id.tb_sms_switch)).isChecked());
        assertEquals("请及时查看站内信", text(reopened, R.id.et_sms_content));
        // A new editor opened from the contacts path starts with the notice on and its own default
        // text naming the sender, not the saved text.
        MessageEditAct next = launch(MessageEditAct.class, new Intent(act, MessageEditAct.class).putExtra("comeFrom", "contact"));
        assertTrue(((android.widget.CompoundButton) next.findViewById(R.id.sb_switch_notice)).isChecked());
        assertEquals("张伟发送了站内信,请查收", text(next, R.id.et_message_content));
    }

    @Test
    public void aMessageNeedsAReceiverAndContentWhileAnEmptySubjectGoesAsNoSubject() throws Exception {
        MessageAct act = open("zhangwei");
        click(act, R.id.ib_head_right);
        MessageEditAct blank = follow(MessageEditAct.class);
        type(blank, R.id.et_message_body, "明早检查消防通道。");
        action(blank, "发送");
        // A body alone is not enough: a message without a receiver gets this toast.
        assertEquals("请选择收件人", toast());

        // the contacts book's mail button opens the editor addressed to that person
        Employee wangqiang = new Employee(JSON.parseObject("{\"zgh\": \"T003\", \"xm\": \"王强\"}"));
        // Launched with comeFrom "contact" and an Employee extra, the editor fills the receiver
        // from that Employee.
        MessageEditAct edit = launch(MessageEditAct.class, new Intent(act, MessageEditAct.class)
                .putExtra("comeFrom", "contact").putExtra("employee", wangqiang));
        assertEquals("　　　　王强", text(edit, R.id.tv_message_receiver));
        action(edit, "发送");
        // A receiver without a body gets this toast.
        assertEquals("请填写内容", toast());
        type(edit, R.id.et_message_body, "明早检查消防通道。");
        action(edit, "发送");
        waitFor(edit::isFinishing);
        // Sending from this path closes the editor with result code 71.
        assertEquals(71, shadowOf(edit).getResultCode());
        // The empty subject is stored as 无主题 in the receiver's inbox.
        assertEquals("无主题", list("T003", "sjx").getJSONObject(0).getString("xxbt"));
    }

    // ---- driving the screens ----

    /** Logs in, opens 站内信 from the home and waits for the inbox. */
    private static MessageAct open(String user) throws Exception {
        // dispatchIntent on the home screen with the "znx" code opens the messaging screen.
        logIn(user, "123456").dispatchIntent("znx", "站内信", false);
        MessageAct act = follow(MessageAct.class);
        // Waits until the inbox fragment has a view and at least one row, so every test here needs
        // a non-empty inbox.
        waitFor(() -> fragment(act, "sjx") != null && !subjects(act, "sjx").isEmpty());
        return act;
    }

    private static MessageListFragment fragment(MessageAct act, String box) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // A fragment without a view is skipped, so this returns null for a box whose view is
            // not yet created; only open() waits for that case, and the other callers use the
            // result directly.
            if (f instanceof MessageListFragment && box.equals(((MessageListFragment) f).getListType()) && f.getView() != null) {
                return (MessageListFragment) f;
            }
        }
        return null;
    }

    private static SwipeToLoadLayout layout(MessageAct act, String box) {
        // The SwipeToLoadLayout inside the box's view, which drives pull-to-refresh and load-more.
        return fragment(act, box).getView().findViewById(R.id.swipeToLoadLayout);
    }

    private static List<String> subjects(MessageAct act, String box) {
        List<String> subjects = new ArrayList<>();
        // Subjects are listed in presenter order.
        for (Message message : fragment(act, box).getPresenter().messages) {
            subjects.add(message.getXxbt());
        }
        return subjects;
    }

    /** The inbox rows marked unread. */
    private static List<String> unread(MessageAct act) {
        List<String> subjects = new ArrayList<>();
        for (Message message : fragment(act, "sjx").getPresenter().messages) {
            // Rows whose sfck is "0" are counted as unread.
            if ("0".equals(message.getSfck())) {
                subjects.add(message.getXxbt());
            }
        }
        return subjects;
    }

    private static void tapRow(MessageAct act, String box, int position) throws Exception {
        RecyclerView list = fragment(act, box).getView().findViewById(R.id.swipe_target);
        // The click waits for the row's view holder to exist.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null); // the box's rows have come
        // The click goes to layout_content inside the row, not to the row view itself.
        row(list, position).findViewById(R.id.layout_content).performClick();
        // idle() lets the click's work run before the caller follows the next screen.
        idle();
    }

    private static MessageDetailAct openRow(MessageAct act, String box, int position) throws Exception {
        tapRow(act, box, position);
        return follow(MessageDetailAct.class);
    }

    // ---- the server, as other users see it ----

    /** Another user's box on the server: its first page. */
    private static JSONArray list(String zgh, String box) throws Exception {
        // Queries with paramValue=qb at 20 per page, and callers read only this first page.
        return get("listZnx2.do?xxdm=10001&zgh=" + zgh + "&gnmk=" + box + "&paramValue=qb&page=1&perofpage=20").getJSONArray("list");
    }

    private static JSONObject detail(String zgh, String box, String xxid) throws Exception {
        return get("viewZnxDetail.do?xxdm=10001&zgh=" + zgh + "&gnmk=" + box + "&xxid=" + xxid);
    }

    private static JSONObject get(String path) throws Exception {
        // Every path gets the "znx_" prefix, and the reply is cast to JSONObject.
        return (JSONObject) value("znx_" + path);
    }
}
