/*
 * Exercises the roll-call module against the local SchoolServer. roll() posts rolls straight to
 * the server under a fixed teacher, and the tests then drive the statistics, register,
 * state-editor, detail and unsigned-class screens through their real views and assert the counts
 * and texts they show. The private helpers imitate user input: picking a date or wheel value,
 * tapping a child row of an expandable list, choosing a state cell and swiping a row. The expected
 * counts assume the classes and pupils the server starts with. The server field must be running on
 * port 8080, and the failure test stops it and starts a new one there.
 */
package com.elbevik.app.oa.module.attentdance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.valuespicker.ValuesPickerDialog;
import com.elbevik.app.oa.common.widget.valuespicker.WheelView;
import com.elbevik.app.oa.module.attentdance.view.activity.AttendanceAct;
import com.elbevik.app.oa.module.attentdance.view.activity.AttendanceClassSelectAct;
import com.elbevik.app.oa.module.attentdance.view.activity.AttendanceDetailAct;
import com.elbevik.app.oa.module.attentdance.view.activity.AttendanceEditStateAct;
import com.elbevik.app.oa.module.attentdance.view.activity.AttendanceRegisterAct;
import com.elbevik.app.oa.module.attentdance.view.activity.AttendanceUnsignedInAct;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** The pupils' roll call (考勤管理): statistics, taking a roll, details and the classes still without one. */
public class AttendanceTest extends AppTestBase {

    /**
     * TODAY is parsed from the app's own formatted date string. LocalDate.toString then gives the
     * same yyyy-MM-dd text the screens show, which the date assertions compare against.
     */
    private static final LocalDate TODAY = LocalDate.parse(DateUtils.formatNow("yyyy-MM-dd"));

    // ---- the jobs ----

    @Test
    public void theStatisticsCountThePupilsPerStateForTheChosenTypeClassAndDays() throws Exception {
        // Both rolls are posted before the screen opens, so its first load already includes them.
        roll("240102", TODAY, "01", "24010201", "11"); // 七(2)班: 刘洋 late
        roll("230101", TODAY.minusDays(1), "01", "23010102", "14"); // 八(1)班 yesterday: 何平 truant
        AttendanceAct act = openAttendance("zhangwei");
        // With only today in range, the single roll with one pupil absent gives 3 expected and 1
        // absent.
        waitFor(() -> text(act, R.id.tv_attendance_counted).equals("应到3人，未到1人"));
        assertEquals("晨检点名", text(act, R.id.tv_attendance_type));
        waitFor(() -> "1".equals(count(act, "迟到")));

        click(act, R.id.layout_attendance_begin_time);
        // Moving the begin date back a day pulls in yesterday's roll as well, giving 3 + 3 = 6
        // expected and 1 + 1 = 2 absent.
        pickDate(TODAY.minusDays(1));
        waitFor(() -> text(act, R.id.tv_attendance_counted).equals("应到6人，未到2人"));

        click(act, R.id.layout_attendance_choose_class);
        AttendanceClassSelectAct select = follow(AttendanceClassSelectAct.class);
        // The indices are positions in the expandable list, group then child, not class codes.
        tapClass(select, 1, 0); // 八年级, 八(1)班
        click(select, R.id.btn_head_right);
        back(act, select);
        assertEquals("八(1)班", text(act, R.id.tv_attendance_class));
        // With the class filter applied, only that class's roll over both days counts, leaving 3
        // expected and 1 absent.
        waitFor(() -> text(act, R.id.tv_attendance_counted).equals("应到3人，未到1人") && "1".equals(count(act, "旷课")));

        click(act, R.id.layout_attendance_choose_type);
        pickValue("午间点名");
        // None of the posted rolls is of the newly picked type, so every count drops to 0.
        waitFor(() -> text(act, R.id.tv_attendance_counted).equals("应到0人，未到0人") && "0".equals(count(act, "缺席")));
    }

    @Test
    public void aHeadTeacherTakesTheRollOfHerClassAndTheStatisticsFollow() throws Exception {
        AttendanceAct act = openAttendance("lina");
        // For a head teacher the statistics screen starts the register on its own; register() only
        // waits for it and follows.
        AttendanceRegisterAct register = register(); // no roll yet today
        assertEquals("七(1)班", text(register, R.id.tv_attendance_class));
        assertEquals(TODAY.toString(), text(register, R.id.tv_attendance_date));
        // The reminder shows before any roll has been taken today.
        assertEquals(View.VISIBLE, register.findViewById(R.id.tv_attendance_Remind).getVisibility());

        click(register, R.id.tv_attendance_unsigned_in);
        AttendanceEditStateAct edit = follow(AttendanceEditStateAct.class);
        setState(edit, 1, "病假"); // 李小红
        assertTrue(screenText(edit).contains("李小红\n病假"));
        click(edit, R.id.btn_head_right);
        back(register, edit);
        // The register screen finishes itself once the edited states are saved. Only after that is
        // the success toast checked.
        waitFor(register::isFinishing);
        assertEquals("保存成功！", toast());
        back(act, register);
        // One pupil set to a state gives 4 expected and 1 absent, and that state's cell shows 1.
        waitFor(() -> text(act, R.id.tv_attendance_counted).equals("应到4人，未到1人") && "1".equals(count(act, "病假")));
        assertTrue(text(act, R.id.tv_attendance_remind).contains("今天全校有4个班级需要参加点到，截止到现在还有3个班级未参与点到"));
    }

    @Test
    public void aStatesCellListsTheClassesAndPupilsInThatStatePageByPage() throws Exception {
        // 22 days × 2 pupils gives 44 marks in one state for this class. One more pupil from the
        // roll below makes 45 once the range reaches back 30 days. With today alone the count is 2
        // + 1 = 3.
        for (int day = 0; day < 22; day++) {
            roll("240102", TODAY.minusDays(day), "01", "24010201,24010202", "12,12"); // 刘洋、黄佳 ill
        }
        roll("230102", TODAY, "01", "23010201,23010202", "12,11"); // 罗晨 ill, 高远 late
        AttendanceAct act = openAttendance("zhangwei");
        waitFor(() -> "3".equals(count(act, "病假")));
        click(act, R.id.layout_attendance_begin_time);
        pickDate(TODAY.minusDays(30));
        waitFor(() -> "45".equals(count(act, "病假")));

        GridView grid = act.findViewById(R.id.gv_attendance_count);
        // The state's cell sits at grid index 1. The click passes the cell view, position 1 and id
        // 1, as a real tap would.
        grid.performItemClick(grid.getChildAt(1), 1, 1); // 病假
        AttendanceDetailAct detail = follow(AttendanceDetailAct.class);
        assertEquals("晨检点名病假人数：45人", text(detail, R.id.tv_attendance_number));
        // The detail lists one row per class per day, 22 + 1 = 23 in all, and the first page stops
        // at 20.
        waitFor(() -> rows(detail) == 20);
        assertTrue(screenText(detail).contains("七(2)班\n赵敏\n" + TODAY + "\n刘洋、黄佳"));
        assertTrue(screenText(detail).contains("八(2)班\n周婷\n" + TODAY + "\n罗晨"));

        SwipeToLoadLayout layout = detail.findViewById(R.id.swipeToLoadLayout);
        layout.setLoadingMore(true); // as a pull up at the end of the list does
        // The second page adds the remaining 3 rows, bringing the total to 23.
        waitFor(() -> rows(detail) == 23);
        settle(); // the load has ended
        // All 23 rows are now loaded, so a further load-more request finds nothing and the screen
        // reports that no more classes remain.
        layout.setLoadingMore(true);
        waitFor(() -> "没有更多班级了！".equals(toast()));
    }

    @Test
    public void theClassesWithoutARollTodayCanBeCalledOrTexted() throws Exception {
        // An empty pupil list makes roll() send sfqq=1, a roll with everyone present. The class
        // therefore counts as having taken its roll today.
        roll("240101", TODAY, "01", "", ""); // 七(1)班: everyone present
        AttendanceAct act = openAttendance("zhangwei");
        waitFor(() -> text(act, R.id.tv_attendance_remind).contains("还有3个班级未参与点到"));
        click(act, R.id.layout_attendance_remind);
        AttendanceUnsignedInAct unsigned = follow(AttendanceUnsignedInAct.class);
        waitFor(() -> screenText(unsigned).contains("八(2)班"));
        // The classes without a roll are listed in order, each with its teacher, today's date and
        // the dial and text buttons. The class that did roll is left out.
        assertTrue(screenText(unsigned).contains("七(2)班\n赵敏\n" + TODAY + "\n拨号\n发短信\n八(1)班\n孙磊\n" + TODAY + "\n拨号\n发短信\n八(2)班\n周婷"));
        assertFalse(screenText(unsigned).contains("七(1)班"));

        AbsListView list = unsigned.findViewById(R.id.lv_attendance_classes);
        View row = list.getChildAt(0);
        swipeLeft(row);
        // The content layer slides left, so a negative translation means the buttons underneath
        // are exposed.
        assertTrue(row.findViewById(R.id.layout_content).getTranslationX() < 0); // the call and text buttons show
        row.findViewById(R.id.ib_contacts_phone).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000011", call.getDataString());
        row.findViewById(R.id.ib_contacts_message).performClick();
        Intent sms = next();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000011", sms.getDataString());

        // The third row's teacher has no phone number, so the dial button shows a message instead
        // of starting an intent.
        list.getChildAt(2).findViewById(R.id.ib_contacts_phone).performClick(); // 周婷 has no number
        assertEquals("电话号码不存在！", toast());
    }

    // ---- the rules ----

    @Test
    public void anEndBeforeTheBeginIsRefused() throws Exception {
        AttendanceAct act = openAttendance("zhangwei");
        // Waiting for the first load keeps its reply from overwriting the date checks that follow.
        waitFor(() -> text(act, R.id.tv_attendance_counted).startsWith("应到"));
        click(act, R.id.layout_attendance_end_time);
        pickDate(TODAY.minusDays(1));
        assertEquals("结束时间不得早于开始时间！", toast());
        // A refused end date leaves the shown end date at today.
        assertEquals(TODAY.toString(), text(act, R.id.tv_attendance_end_time));
        click(act, R.id.layout_attendance_begin_time);
        pickDate(TODAY.plusDays(1));
        assertEquals("开始时间不得晚于结束时间！", toast());
        // Likewise, a refused begin date leaves the shown begin date at today.
        assertEquals(TODAY.toString(), text(act, R.id.tv_attendance_begin_time));
    }

    @Test
    public void aRollNeedsAClass() throws Exception {
        AttendanceAct act = openAttendance("zhangwei"); // heads no class
        waitFor(() -> text(act, R.id.tv_attendance_counted).startsWith("应到"));
        click(act, R.id.btn_head_right);
        AttendanceRegisterAct register = follow(AttendanceRegisterAct.class);
        click(register, R.id.tv_attendance_all_signed_in);
        assertEquals("请选择班级", toast());
        ShadowToast.reset();
        click(register, R.id.tv_attendance_unsigned_in);
        assertEquals("请选择班级", toast());
        // Neither action may start a screen when no class is chosen.
        assertNull(next());
    }

    @Test
    public void aClassAllPresentShowsFullAttendance() throws Exception {
        AttendanceAct act = openAttendance("lina");
        AttendanceRegisterAct register = register();
        click(register, R.id.tv_attendance_all_signed_in);
        // Marking everyone present asks for confirmation in a SweetAlert dialog, and its confirm
        // button is tapped here.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(register::isFinishing);
        back(act, register);
        waitFor(() -> text(act, R.id.tv_attendance_counted).equals("应到4人，未到0人"));
        // With 0 absent the statistics screen shows its full-attendance mark.
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_attendance_fully).getVisibility());
    }

    @Test
    public void aSecondEditRoundSubmitsOnlyItsOwnPupils() throws Exception {
        AttendanceAct act = openAttendance("lina");
        AttendanceRegisterAct register = register();
        click(register, R.id.tv_attendance_unsigned_in);
        AttendanceEditStateAct edit = follow(AttendanceEditStateAct.class);
        setState(edit, 0, "迟到"); // 王小明
        // The screens' own requests must get their replies before the server goes down, so that
        // only the submit fails.
        settle(); // the screens' calls have their replies
        server.stop(); // the submit fails
        click(edit, R.id.btn_head_right);
        back(register, edit);
        waitFor(() -> "操作失败！".equals(toast()));
        // A new server on the same port replaces the stopped one, and the field is updated so
        // later steps use it.
        server = SchoolServer.start(8080);

        click(register, R.id.tv_attendance_unsigned_in);
        AttendanceEditStateAct again = follow(AttendanceEditStateAct.class);
        setState(again, 1, "病假"); // 李小红 only
        click(again, R.id.btn_head_right);
        back(register, again);
        waitFor(register::isFinishing);
        back(act, register);
        // The second round sets only one pupil. The first round's state must not carry over, so
        // the total is 1 absent and the first state's cell reads 0.
        waitFor(() -> text(act, R.id.tv_attendance_counted).equals("应到4人，未到1人"));
        assertEquals("0", count(act, "迟到"));
    }

    // ---- driving the screens ----

    /** Logs in and taps the home's 考勤管理 menu. */
    private static AttendanceAct openAttendance(String user) throws Exception {
        return openModule(logIn(user, "123456"), "kqgl", AttendanceAct.class);
    }

    /** The roll-call screen that the statistics screen opens by itself for a head teacher. */
    private static AttendanceRegisterAct register() throws Exception {
        // The statistics screen starts the register by itself; this waits until an activity start
        // is pending.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(AttendanceRegisterAct.class);
    }

    /** The value picker's wheel scrolled to the text and let go, then 确定. */
    private static void pickValue(String text) throws Exception {
        // The last picker shown is taken, since loading dialogs come and go in between.
        Dialog dialog = shown(ValuesPickerDialog.class);
        WheelView wheel = dialog.findViewById(R.id.wheel_view_wv);
        LinearLayout items = (LinearLayout) wheel.getChildAt(0);
        // The wheel must be laid out first, because the scroll offset is computed from the item
        // heights.
        waitFor(() -> items.getHeight() > 0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                // For example, item 3 with 40-px rows scrolls to 80. The loop does not stop at a
                // match, so if the text appears twice, the last one wins.
                wheel.scrollTo(0, (i - 1) * items.getChildAt(i).getHeight());
            }
        }
        // The wheel settles on an item only when it is released, so a lone ACTION_UP is fed to it.
        // The main looper then runs for 200 ms before 确定 is tapped.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
        wheel.onTouchEvent(up);
        up.recycle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        dialog.findViewById(R.id.btn_sure).performClick();
        idle();
    }

    /** In the class choice, the grade's class tapped (grades expanded as needed). */
    private static void tapClass(AttendanceClassSelectAct select, int grade, int child) throws Exception {
        ExpandableListView list = select.findViewById(R.id.expandableListView);
        // The grade groups arrive from the server, so the loop waits until group `grade` exists.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > grade);
        list.expandGroup(grade);
        idle();
        // A flat position counts group headers and expanded children together. Subtracting the
        // first visible position turns it into an index among the visible child views, which
        // getChildAt needs.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(grade, child));
        waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        idle();
    }

    /** In the state editor, the pupil's row opened and the state's cell tapped. */
    private static void setState(AttendanceEditStateAct edit, int pupil, String state) throws Exception {
        ExpandableListView list = edit.findViewById(R.id.lv_attendance_edit_state);
        // The editor holds 4 groups, one per pupil of the class.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 4);
        list.expandGroup(pupil);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(pupil, 0));
        waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        GridView states = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.gv_attendance_state);
        // Each pupil's row offers 5 state cells.
        waitFor(() -> states.getChildCount() == 5);
        for (int i = 0; i < states.getChildCount(); i++) {
            // A cell is matched by the text of its first TextView, which screenTextOf finds.
            if (screenTextOf(states.getChildAt(i)).equals(state)) {
                states.performItemClick(states.getChildAt(i), i, i);
            }
        }
        // Collapsing the pupil's row again keeps it from shifting the flat positions of later
        // pupils on the next call.
        list.collapseGroup(pupil);
        idle();
    }

    private static void swipeLeft(View row) {
        long down = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // The finger moves left by 290 px in total: it goes down 10 px inside the right edge and
        // lifts 300 px from it.
        float[] xs = {row.getWidth() - 10, row.getWidth() - 60, row.getWidth() - 200, row.getWidth() - 300};
        for (int i = 0; i < xs.length; i++) {
            // The first event is DOWN, the last is UP, and the ones between are MOVEs.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share the same down time, so the row sees them as one gesture.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs[i], y, 0);
            row.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** The dialog of that kind shown last (loading dialogs come and go meanwhile). */
    private static Dialog shown(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every later match overwrites the earlier one, so the last shown dialog of the type
            // is returned, or null if none was shown.
            found = type.isInstance(dialog) ? dialog : found;
        }
        return found;
    }

    private static String screenTextOf(View view) {
        // The method descends through first children only until it reaches a TextView. It returns
        // "" for an empty group or any other view.
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 ? screenTextOf(((ViewGroup) view).getChildAt(0)) : "";
    }

    /** The count the statistics grid shows for the state. */
    private static String count(AttendanceAct act, String state) {
        GridView grid = act.findViewById(R.id.gv_attendance_count);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // A cell is found by its label text, not by its position in the grid.
            if (state.equals(((TextView) cell.findViewById(R.id.tv_attendance_type)).getText().toString())) {
                return ((TextView) cell.findViewById(R.id.tv_attendance_unsigned_count)).getText().toString();
            }
        }
        // Returns null when no laid-out cell has that label, for example before the grid has
        // loaded.
        return null;
    }

    private static int rows(AttendanceDetailAct detail) {
        // The count comes from the adapter, so it includes rows not yet laid out on screen.
        return ((RecyclerView) detail.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    /** A roll taken through the server by another teacher: the pupils not present and their states (none: all present). */
    private static void roll(String bjdm, LocalDate day, String lbdm, String xhArr, String lxdmArr) throws Exception {
        // sfqq is 1 when xhArr is empty and 0 otherwise. A reply without "ResultCode":1 fails the
        // test at this point rather than later.
        assertTrue(post("xsdm_save.do", "xxdm=10001&zgh=T011&jlid=&bjdm=" + bjdm + "&dmrq=" + day + "&lbdm=" + lbdm
                + "&sfqq=" + (xhArr.isEmpty() ? "1" : "0") + "&xhArr=" + xhArr + "&lxdmArr=" + lxdmArr).contains("\"ResultCode\":1"));
    }
}
