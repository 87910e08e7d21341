/*
 * Robolectric tests that drive the out-of-office sign-in screens end to end and then ask the
 * server directly what each employee got. Each test logs in, opens the module, and waits for the
 * received ("sjx"), sent ("fjx") and drafts ("cgx") list fragments to fill. It then taps, types
 * and follows the screens each step starts, checking screen text and toasts. The helpers find a
 * list fragment by its list type and count its rows, returning -1 until the list exists so polling
 * waits keep trying. The server helpers post a sign-in, read an employee's newest received entry
 * and its detail, and fetch a file URL.
 */
package com.elbevik.app.oa.module.outsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.ui.common.DeviceMedia;
import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.attachment.view.activity.AttachmentDownloadAct;
import com.elbevik.app.oa.module.outsign.view.activity.LocationSelectAct;
import com.elbevik.app.oa.module.outsign.view.activity.OutSignAct;
import com.elbevik.app.oa.module.outsign.view.activity.OutSignDetailAct;
import com.elbevik.app.oa.module.outsign.view.activity.OutSignEditAct;
import com.elbevik.app.oa.module.outsign.view.activity.OutSignLBSAct;
import com.elbevik.app.oa.module.outsign.view.fragment.OutSignListFragment;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Out-of-office sign-in (外勤签到): the lists, signing in with a place and pictures, reading, replying, forwarding, drafts. */
public class OutSignTest extends AppTestBase {

    /**
     * Runs before each test, so every test starts from the same simulated place with storage
     * reading already granted.
     */
    @Before
    public void deviceNearZhejiangUniversity() {
        // The addresses the tests expect on a fresh sign-in, and the nearby places, are those the
        // app resolves for this point.
        locate(30.2640, 120.1215); // by 浙大路, 杭州
        // Granted here so screens that read device pictures, such as the image picker, find the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // ---- the jobs ----

    @Test
    public void theTabsCountTheUnreadAndTheListsComeTwentyAPage() throws Exception {
        // 25 new entries plus the two the account already holds make 27 received. That is one full
        // page of 20 and a second page of 7.
        for (int i = 1; i <= 25; i++) {
            send("T002", "T001", "巡查" + i);
        }
        OutSignAct act = open("zhangwei");
        // The first load stops at 20, matching the server's page size (perofpage=20).
        waitFor(() -> rows(act, "sjx") == 20);
        // The badge reads 26: the 25 new unread entries plus the one unread entry among the two
        // already there.
        assertTrue(screenText(act).startsWith("外勤签到\n签到\n收到签到 ▼\n发出签到\n草稿箱\n26\n李娜"));
        waitFor(() -> rows(act, "fjx") == 1 && rows(act, "cgx") == 1); // the other boxes: one sent, one draft
        // Asks for page 2, which adds the remaining 7 rows: 20 + 7 = 27.
        fragment(act, "sjx").onLoadMore(); // as a pull up at the end of the list does
        waitFor(() -> rows(act, "sjx") == 27);
        settle();

        click(act, R.id.rb_left); // the filter of the received list
        // The filter choices live in the activity's popup window, read through its field.
        ListView tips = act.mFilterPopWindow.getContentView().findViewById(R.id.lv_type);
        // Position 2 and id 2 select the third choice in the popup list.
        tips.performItemClick(tips.getChildAt(2), 2, 2); // 已读
        idle();
        // Of the 27 rows, only one was already read, so the filter leaves a single row.
        waitFor(() -> rows(act, "sjx") == 1);
        assertTrue(screenText(list(act, "sjx")).contains("送教材到分校"));
    }

    @Test
    public void aSignInTakesThePlaceTextPicturesAndReceiversAndReachesEachReceiver() throws Exception {
        // With this one picture added, the picker grid is later expected to hold two cells, and
        // the second is the one checked.
        DeviceMedia.install();
        DeviceMedia.addPicture("DCIM/Camera", "site.png", 1_700_000_000L);
        OutSignAct act = open("zhangwei");
        click(act, R.id.ib_head_right);
        OutSignEditAct edit = follow(OutSignEditAct.class);
        // The first address comes from the location fix set before each test.
        assertEquals("浙江省杭州市西湖区浙大路38号", text(edit, R.id.tv_attendance_sign_addr));

        click(edit, R.id.ib_attendance_sign_lbs); // the city search by the street
        OutSignLBSAct search = follow(OutSignLBSAct.class);
        // The keyword search by street returns exactly one row here.
        waitFor(() -> rowCount(search) == 1);
        tapRow(search.findViewById(R.id.swipe_target), 0);
        // Returns from the search to the edit screen; the chosen row's name replaces the address.
        back(edit, search);
        assertEquals("浙江大学玉泉校区", text(edit, R.id.tv_attendance_sign_addr));

        click(edit, R.id.layout_attendance_sign_addr); // the places nearby, nearest first
        LocationSelectAct nearby = follow(LocationSelectAct.class);
        waitFor(() -> rowCount(nearby) == 3);
        // Each row shows a name and then an address, so this checks the first row and the start of
        // the second.
        assertTrue(screenText(nearby.findViewById(R.id.swipe_target)).startsWith("浙江大学玉泉校区\n浙江省杭州市西湖区浙大路38号\n西湖文化广场"));
        // Choosing a nearby place sets that row's address, not its name, unlike the city search.
        tapRow(nearby.findViewById(R.id.swipe_target), 1);
        back(edit, nearby);
        assertEquals("浙江省杭州市拱墅区中山北路581号", text(edit, R.id.tv_attendance_sign_addr));

        // The names of the people behind both departments are joined with 、 on the edit screen.
        pickDepartments(edit, R.id.layout_message_add_receiver, "教务处", "总务处");
        assertEquals("李娜、王强", text(edit, R.id.tv_message_receiver));
        GridView grid = edit.findViewById(R.id.gridView);
        // The first grid cell is the add button; next() takes the intent it started.
        grid.getChildAt(0).findViewById(R.id.ll_add).performClick();
        // as a device hands extras over: copies, not the edit screen's own list
        ImageSelectorAct picker = launch(ImageSelectorAct.class, parcelled(next()));
        GridView pictures = picker.findViewById(com.elbevik.app.framework.R.id.grid);
        // The picker loads its pictures asynchronously, so the grid is polled until both cells
        // exist.
        waitFor(() -> pictures.getAdapter().getCount() == 2);
        // laidOut is applied before getChildAt so the cell views exist.
        laidOut(pictures).getChildAt(1).findViewById(com.elbevik.app.framework.R.id.ly_checkmark).performClick();
        click(picker, com.elbevik.app.framework.R.id.btn_ok);
        waitFor(picker::isFinishing);
        back(edit, picker);
        type(edit, R.id.et_message_subject, "校外实践");
        type(edit, R.id.et_message_body, "带学生参观实验室。");
        action(edit, "发送");
        waitFor(edit::isFinishing);
        assertEquals("提交成功", toast());

        // The two employees behind the departments picked above, each checked on their own
        // received list.
        for (String receiver : new String[] {"T002", "T003"}) {
            JSONObject sign = newestReceived(receiver);
            // Subject, place, sender and text are joined and checked in one assert, so a mismatch
            // shows all four.
            assertEquals("校外实践 浙江省杭州市拱墅区中山北路581号 张伟 带学生参观实验室。", String.join(" ",
                    sign.getString("qdbt"), sign.getString("qddz"), sign.getString("fbr"), sign.getString("qdnr")));
            // A positive length from the first attachment's URL shows the picked picture was
            // uploaded and can be served.
            assertTrue(fetch(sign.getJSONArray("fjList").getJSONObject(0).getString("fjSrc")) > 0);
        }
    }

    @Test
    public void aSignInIsReadWithItsPlaceTimePicturesAndFilesThenTheNextOne() throws Exception {
        OutSignAct act = open("zhangwei");
        // The account starts with two received entries; row 0 is the newer one.
        waitFor(() -> rows(act, "sjx") == 2);
        OutSignDetailAct detail = openRow(act, "sjx", 0);
        waitFor(() -> "家访".equals(text(detail, R.id.tv_msg_subject)));
        assertEquals("浙江省杭州市西湖区浙大路38号 2024-05-06 09:30:00 李娜 张伟，王强 到王小明家家访，了解假期学习情况。",
                String.join(" ", text(detail, R.id.tv_qddz), text(detail, R.id.tv_qdsj), text(detail, R.id.tv_msg_sender),
                        text(detail, R.id.tv_msg_reciever), text(detail, R.id.tv_msg_content)));
        GridView files = detail.findViewById(R.id.gv_image);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_msg_file).getVisibility());
        assertEquals(2, files.getAdapter().getCount()); // campus.png, handbook.pdf
        // A picture cell starts the photo viewer with a list of image paths.
        files.performItemClick(files.getChildAt(0), 0, 0);
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoViewAct.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringArrayListExtra("imgPaths").get(0).endsWith("/szxy/files/campus.png"));
        // A non-picture cell starts the download screen, named by its file name.
        files.performItemClick(files.getChildAt(1), 1, 1);
        Intent file = shadowOf(detail).getNextStartedActivity();
        assertEquals(AttachmentDownloadAct.class.getName(), file.getComponent().getClassName());
        assertEquals("handbook.pdf", file.getStringExtra("fileName"));

        assertEquals("下一篇：送教材到分校", text(detail, R.id.tv_msg_next));
        click(detail, R.id.layout_msg_next);
        waitFor(() -> "送教材到分校".equals(text(detail, R.id.tv_msg_subject)));
        assertEquals("王强 张伟", text(detail, R.id.tv_msg_sender) + " " + text(detail, R.id.tv_msg_reciever));
        // On the last entry, a further press only shows a toast.
        click(detail, R.id.layout_msg_next);
        assertEquals("已经是最后一篇了", toast());
        click(detail, R.id.ib_head_back);
        back(act, detail);
        // Both received entries have now been opened, and with nothing left unread the badge is
        // hidden.
        waitFor(() -> act.findViewById(R.id.tv_count_left).getVisibility() == View.GONE); // none unread now
    }

    @Test
    public void aReplyQuotesTheOriginalAndJoinsTheSentList() throws Exception {
        OutSignAct act = open("zhangwei");
        waitFor(() -> rows(act, "sjx") == 2);
        // Row 1 is opened and closed first, so the reply below is made with both received entries
        // already opened.
        OutSignDetailAct first = openRow(act, "sjx", 1);
        waitFor(() -> "送教材到分校".equals(text(first, R.id.tv_msg_subject)));
        click(first, R.id.ib_head_back);
        back(act, first);

        OutSignDetailAct detail = openRow(act, "sjx", 0);
        waitFor(() -> "家访".equals(text(detail, R.id.tv_msg_subject)));
        action(detail, "回复");
        OutSignEditAct reply = follow(OutSignEditAct.class);
        // A reply is addressed back to the original sender, and its subject gets the "回复: "
        // prefix.
        assertEquals("回复外勤签到 李娜 主题:回复: 家访", String.join(" ", text(reply, R.id.tv_head_center_title),
                text(reply, R.id.tv_message_receiver), text(reply, R.id.tv_message_subject), text(reply, R.id.et_message_subject)));
        type(reply, R.id.et_message_body, "已收到，辛苦了。");
        action(reply, "发送");
        waitFor(reply::isFinishing);
        back(detail, reply);
        back(act, detail);
        // The sent list grows from its one entry to two.
        waitFor(() -> rows(act, "fjx") == 2);

        JSONObject quoted = newestReceived("T002");
        // The server stores the subject without the prefix. The original's sender, subject and
        // text travel in the yx- fields.
        assertEquals("家访 已收到，辛苦了。 李娜 家访 到王小明家家访，了解假期学习情况。", String.join(" ", quoted.getString("qdbt"),
                quoted.getString("qdnr"), quoted.getString("yxfbr"), quoted.getString("yxqdbt"), quoted.getString("yxqdnr")));
    }

    @Test
    public void aForwardGoesToOthersWithThePicturesAResendRepeatsADeleteRemoves() throws Exception {
        OutSignAct act = open("zhangwei");
        waitFor(() -> rows(act, "sjx") == 2);
        OutSignDetailAct detail = openRow(act, "sjx", 0);
        waitFor(() -> "家访".equals(text(detail, R.id.tv_msg_subject)));
        action(detail, "转发");
        OutSignEditAct forward = follow(OutSignEditAct.class);
        waitFor(() -> "家访".equals(text(forward, R.id.et_message_subject)));
        assertEquals("", text(forward, R.id.tv_message_receiver)); // a forward goes to people chosen anew
        pickDepartments(forward, R.id.layout_message_add_receiver, "语文教研组"); // 刘芳
        action(forward, "发送");
        waitFor(forward::isFinishing);
        back(detail, forward);
        // The new receiver's own received list shows what the forward delivered.
        JSONObject sent = newestReceived("T004");
        // The receiver's name comes from the jsr array; yxfbr keeps the original's sender.
        assertEquals("家访 刘芳 李娜", sent.getString("qdbt") + " " + sent.getJSONArray("jsr").getJSONObject(0).getString("xm") + " " + sent.getString("yxfbr"));
        // The forward carries the original's picture attachment.
        assertTrue(sent.getJSONArray("fjList").getJSONObject(0).getString("fjSrc").endsWith("campus.png"));
        back(act, detail);

        click(act, R.id.rb_center);
        // Two sent entries: the one the account started with and the forward just made.
        waitFor(() -> rows(act, "fjx") == 2);
        // Row 1 is the older entry, the one held from the start.
        OutSignDetailAct mine = openRow(act, "fjx", 1);
        waitFor(() -> "区教研活动".equals(text(mine, R.id.tv_msg_subject)));
        action(mine, "重发");
        OutSignEditAct resend = follow(OutSignEditAct.class);
        // A resend is prefilled with the first send's receiver.
        waitFor(() -> "李娜".equals(text(resend, R.id.tv_message_receiver)));
        action(resend, "发送");
        waitFor(resend::isFinishing);
        back(mine, resend);
        back(act, mine);
        waitFor(() -> rows(act, "fjx") == 3);

        // After the resend, the original is the oldest and so at row 2.
        OutSignDetailAct old = openRow(act, "fjx", 2);
        waitFor(() -> "区教研活动".equals(text(old, R.id.tv_msg_subject)));
        action(old, "删除");
        waitFor(old::isFinishing);
        assertEquals("删除成功", toast());
        back(act, old);
        assertEquals(2, rows(act, "fjx"));
        // The server's own sent list for the account confirms the delete, apart from the screen.
        assertEquals(2, sign("listWqqdWithTips.do?xxdm=10001&zgh=T001&gnmk=fjx&paramValue=all&page=1&perofpage=20").getJSONArray("list").size());
    }

    @Test
    public void aSavedDraftWaitsInTheDraftsIsOpenedAndSentOrDeleted() throws Exception {
        OutSignAct act = open("zhangwei");
        click(act, R.id.ib_head_right);
        OutSignEditAct edit = follow(OutSignEditAct.class);
        pickDepartments(edit, R.id.layout_message_add_receiver, "总务处"); // 王强
        type(edit, R.id.et_message_body, "下午去分校。");
        action(edit, "保存");
        waitFor(edit::isFinishing);
        assertEquals("草稿已保存", toast());
        settle(); // the lists' last refresh has ended
        back(act, edit);
        // The drafts list grows from its one entry to two.
        waitFor(() -> rows(act, "cgx") == 2);

        click(act, R.id.rb_right);
        // Drafts open in the edit screen rather than the detail screen, hence the class argument.
        OutSignEditAct draft = openRow(act, "cgx", 0, OutSignEditAct.class);
        waitFor(() -> "下午去分校。".equals(text(draft, R.id.et_message_body)));
        // An opened draft keeps its receiver and the address it was saved with.
        assertEquals("修改草稿 王强 浙江省杭州市西湖区浙大路38号", String.join(" ", text(draft, R.id.tv_head_center_title),
                text(draft, R.id.tv_message_receiver), text(draft, R.id.tv_attendance_sign_addr)));
        action(draft, "发送");
        waitFor(draft::isFinishing);
        settle();
        back(act, draft);
        // Sending moves the draft: one draft is left and the sent list gains one.
        waitFor(() -> rows(act, "cgx") == 1 && rows(act, "fjx") == 2);
        assertEquals("下午去分校。", newestReceived("T003").getString("qdnr"));

        OutSignEditAct other = openRow(act, "cgx", 0, OutSignEditAct.class);
        waitFor(() -> "区教育局开会".equals(text(other, R.id.et_message_subject)));
        action(other, "删除");
        waitFor(other::isFinishing);
        back(act, other);
        // The list still exists but is empty, so rows gives 0, not -1.
        assertEquals(0, rows(act, "cgx"));
    }

    // ---- the rules ----

    @Test
    public void aSignInNeedsAReceiverAndAText() throws Exception {
        OutSignAct act = open("zhangwei");
        click(act, R.id.ib_head_right);
        OutSignEditAct edit = follow(OutSignEditAct.class);
        type(edit, R.id.et_message_body, "到校外开会。");
        action(edit, "发送");
        // The receiver is checked before the text.
        assertEquals("请选择收件人", toast());
        pickDepartments(edit, R.id.layout_message_add_receiver, "教务处");
        // The body is cleared so the text check is the only one left to fail.
        type(edit, R.id.et_message_body, "");
        // Saving a draft needs a text just as sending does.
        action(edit, "保存");
        assertEquals("请填写内容", toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void withoutALocationFixTheSignInSaysSoAndOffersNoPlaces() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // All three providers are cleared, so the app finds no last known fix anywhere.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        shadowOf(locations).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
        OutSignAct act = open("zhangwei");
        click(act, R.id.ib_head_right);
        OutSignEditAct edit = follow(OutSignEditAct.class);
        assertEquals("无法获取有效定位依据导致定位失败", toast());
        // With no fix, the street search button is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.ib_attendance_sign_lbs).getVisibility());
        click(edit, R.id.layout_attendance_sign_addr);
        assertNull(shadowOf(edit).getNextStartedActivity()); // no street to search by
    }

    @Test
    public void theCitySearchNamesTheCitiesWhereAKeywordIsFoundElseSaysNothingIs() throws Exception {
        // Logs in without opening the module and starts the search screen directly with its city
        // and keyword extras.
        logIn("zhangwei", "123456");
        OutSignLBSAct search = launch(OutSignLBSAct.class, new Intent(RuntimeEnvironment.getApplication(), OutSignLBSAct.class)
                .putExtra("city", "杭州市").putExtra("keyword", "大学"));
        waitFor(() -> rowCount(search) == 1);
        OutSignLBSAct elsewhere = launch(OutSignLBSAct.class, new Intent(RuntimeEnvironment.getApplication(), OutSignLBSAct.class)
                .putExtra("city", "杭州市").putExtra("keyword", "南站"));
        // When the keyword is found only in other cities, a toast names them and the list stays
        // empty.
        waitFor(() -> "在北京市,广州市,找到结果".equals(toast()));
        assertEquals(0, rowCount(elsewhere));
        launch(OutSignLBSAct.class, new Intent(RuntimeEnvironment.getApplication(), OutSignLBSAct.class)
                .putExtra("city", "杭州市").putExtra("keyword", "机场"));
        // A keyword found nowhere gives only this toast.
        waitFor(() -> "未找到结果".equals(toast()));
    }

    // ---- driving the screens ----

    private static void locate(double latitude, double longitude) {
        // A network-provider fix stamped with the current time.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow reports this as the known location, so the screens see it.
        shadowOf(locations).simulateLocation(here);
    }

    /** Logs in and taps the home's 外勤签到 menu. */
    private static OutSignAct open(String user) throws Exception {
        // Opens the module by its menu code "wqqd".
        OutSignAct act = openModule(logIn(user, "123456"), "wqqd", OutSignAct.class);
        // The drafts condition only requires the drafts list to exist, since rows gives -1 before
        // that.
        waitFor(() -> rows(act, "sjx") > 0 && rows(act, "cgx") >= 0);
        settle();
        return act;
    }

    private static OutSignListFragment fragment(OutSignAct act, String type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is not yet created is skipped, so callers never read a missing
            // view.
            if (f instanceof OutSignListFragment && type.equals(((OutSignListFragment) f).getListType()) && f.getView() != null) {
                return (OutSignListFragment) f;
            }
        }
        // Null when no fragment of that type has a view yet.
        return null;
    }

    private static RecyclerView list(OutSignAct act, String type) {
        OutSignListFragment f = fragment(act, type);
        return f == null ? null : (RecyclerView) f.getView().findViewById(R.id.swipe_target);
    }

    private static int rows(OutSignAct act, String type) {
        RecyclerView list = list(act, type);
        // -1 marks a list or adapter that does not exist yet, so equality waits keep polling
        // instead of failing.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static int rowCount(Activity screen) {
        // For screens other than the module, this expects the swipe_target list to already have
        // its adapter.
        return ((RecyclerView) screen.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    private static OutSignDetailAct openRow(OutSignAct act, String type, int position) {
        // Received and sent rows open the detail screen.
        return openRow(act, type, position, OutSignDetailAct.class);
    }

    private static <A extends Activity> A openRow(OutSignAct act, String type, int position, Class<A> screen) {
        tapRow(list(act, type), position);
        return follow(screen);
    }

    // ---- the server, as another user's app sees it ----

    /** A sign-in sent from one employee to another of school 10001. */
    private static void send(String from, String to, String subject) throws Exception {
        // Parameters go into the form unencoded. Success is read as ResultCode 1 in the raw reply
        // text.
        assertTrue(post("wqqd_saveWqqd.do", "fsr=" + from + "&xxdm=10001&zghSplit=" + to + "&qdbt=" + subject
                + "&qdnr=text&qddz=place&qdsj=2024-05-07 08:00:00&sffsdx=0&dxnr=&sftj=1").contains("\"ResultCode\":1"));
    }

    /** The newest sign-in in the employee's received list, as the server gives its detail. */
    private static JSONObject newestReceived(String zgh) throws Exception {
        // Takes the first row of page 1 as the newest, so the list is expected newest first.
        String qdid = sign("listWqqdWithTips.do?xxdm=10001&zgh=" + zgh + "&gnmk=sjx&paramValue=all&page=1&perofpage=20")
                .getJSONArray("list").getJSONObject(0).getString("qdid");
        // The detail call needs the entry id taken from the list.
        return sign("viewWqqdDetail.do?xxdm=10001&zgh=" + zgh + "&gnmk=sjx&qdid=" + qdid);
    }

    private static JSONObject sign(String call) throws Exception {
        // Every call shares the "wqqd_" prefix.
        JSONObject reply = JSON.parseObject(ask("wqqd_" + call));
        // The failure message is the whole reply, so a failed call shows the server's answer.
        assertEquals(reply.toString(), 1, reply.getIntValue("ResultCode"));
        return reply.getJSONObject("Value");
    }

    private static long fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        // The Content-Length header is -1 when absent, so a check for > 0 also requires a declared
        // length.
        return connection.getContentLengthLong();
    }
}
