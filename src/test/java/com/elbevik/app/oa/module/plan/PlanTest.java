/*
 * Drives the personal-plan screens as the user zhangwei (staff T001). It covers the month view
 * with its marked days and per-day list, the add and edit form, the detail screen and deletion.
 * Results are checked on the screens and, once, against the server's stored plans through value.
 * Plans load asynchronously, so every test first waits for the day list to reach an expected row
 * count before acting. The expectations assume the backing data holds two plans today, one two
 * days on and none tomorrow. The helpers find calendar cells by their date tag, tap days, and set
 * times through the shown TimePickerDialog.
 */
package com.elbevik.app.oa.module.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.calendar.KCalendar;
import com.elbevik.app.oa.module.plan.view.activity.PlanAct;
import com.elbevik.app.oa.module.plan.view.activity.PlanAddAct;
import com.elbevik.app.oa.module.plan.view.activity.PlanDetailAct;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Personal plans (个人计划): the month with its marked days, a day's plans, adding, editing and deleting one. */
public class PlanTest extends AppTestBase {

    /**
     * Parsed back from DateUtils' own yyyy-MM-dd output so it names the same day the app's
     * calendar tags. Every date the tests use is an offset from it.
     */
    private static final LocalDate TODAY = LocalDate.parse(DateUtils.formatNow("yyyy-MM-dd"));

    // ---- the jobs ----

    @Test
    public void theMonthMarksTheDaysWithPlansAndShowsTheChosenDaysPlans() throws Exception {
        PlanAct act = openPlans();
        assertEquals("个人计划", text(act, R.id.tv_head_center_title));
        assertEquals(TODAY.getYear() + "年" + TODAY.getMonthValue() + "月", text(act, R.id.tv_calendar_month));
        // Two rows means today's plans have arrived. Each row reads as start, end, title and
        // content, in that order.
        waitFor(() -> rows(act) == 2);
        assertTrue(screenText(act).contains("09:00\n10:00\n行政例会准备\n整理各处室本周工作汇报材料\n14:30\n16:00\n全体教师大会\n学期工作总结\n会议安排"));
        assertTrue(marked(act, TODAY));
        assertTrue(marked(act, TODAY.plusDays(2)));
        assertFalse(marked(act, TODAY.plusDays(1)));

        // Two days on may fall in the next month, which is why pickDay may need a second tap.
        pickDay(act, TODAY.plusDays(2));
        waitFor(() -> rows(act) == 1);
        assertTrue(screenText(act).contains("08:30\n听课\n七(1)班语文课")); // no end

        // The button moves from the month now shown, which after pickDay is the picked day's
        // month. With today the 30th of a 31-day month, the picked day is the 1st of the next
        // month, so the title expected is two months ahead of today's.
        click(act, R.id.layout_calendar_next_month);
        LocalDate next = TODAY.plusDays(2).withDayOfMonth(1).plusMonths(1); // from the month of the day picked
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", text(act, R.id.tv_calendar_month));
    }

    @Test
    public void aPlanIsAddedEditedAndDeleted() throws Exception {
        PlanAct act = openPlans();
        // Waiting first makes sure the calendar and today's list are built before another day is
        // tapped.
        waitFor(() -> rows(act) == 2);
        LocalDate day = TODAY.plusDays(1);
        pickDay(act, day);
        // Tomorrow has no plans, so the list empties rather than keeping today's rows.
        waitFor(() -> rows(act) == 0);
        click(act, R.id.ib_head_right);
        PlanAddAct add = follow(PlanAddAct.class);
        assertEquals("添加计划", text(add, R.id.tv_head_center_title));
        type(add, R.id.et_title, "家长会");
        type(add, R.id.et_plan_content, "七(1)班期末家长会");
        type(add, R.id.et_plan_backup, "带成绩单");
        pickTime(add, R.id.layout_add_start_time, 0, 30); // earlier in the day than now: fine on another day
        pickTime(add, R.id.layout_add_end_time, 9, 0);
        click(add, R.id.btn_head_right);
        waitFor(add::isFinishing);
        assertEquals("提交成功", toast());
        // Returning to the list makes it load the day again, so the new plan shows as the single
        // row.
        back(act, add);
        waitFor(() -> rows(act) == 1);
        assertTrue(marked(act, day));
        assertTrue(screenText(act).contains("00:30\n09:00\n家长会\n七(1)班期末家长会"));

        ListView list = act.findViewById(R.id.mCustomListView);
        // Tapping the first row opens that plan's detail screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        PlanDetailAct detail = follow(PlanDetailAct.class);
        waitFor(() -> text(detail, R.id.tv_head_center_title).equals("家长会"));
        // The detail shows the full ISO date followed by the time, while the list row shows the
        // time only.
        assertEquals(day + " 00:30", text(detail, R.id.tv_start_time));
        assertEquals(day + " 09:00", text(detail, R.id.tv_end_time));
        assertEquals("带成绩单", text(detail, R.id.tv_plan_backup));
        click(detail, R.id.btn_head_right); // 编辑
        PlanAddAct edit = follow(PlanAddAct.class);
        assertEquals("编辑", text(edit, R.id.tv_head_center_title));
        assertEquals("00:30", text(edit, R.id.tv_start_edit));
        type(edit, R.id.et_title, "期末家长会");
        click(edit, R.id.btn_head_right);
        waitFor(edit::isFinishing);
        // Coming back from the edit form reloads the detail, and the new title appears there.
        back(detail, edit);
        waitFor(() -> text(detail, R.id.tv_head_center_title).equals("期末家长会"));

        click(detail, R.id.btn_head_right);
        PlanAddAct again = follow(PlanAddAct.class);
        click(again, R.id.btn_plan_delete);
        // The delete is confirmed through the SweetAlert dialog's confirm button, the latest
        // dialog shown.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(again::isFinishing);
        assertEquals("删除成功", toast());
        back(detail, again);
        // After a delete the detail screen ends as well, since its plan no longer exists.
        assertTrue(detail.isFinishing());
        back(act, detail);
        assertEquals(0, rows(act));
        assertFalse(marked(act, day));
        // Reading the server's list for that day directly shows the delete reached the server and
        // did not only clear the screen.
        assertEquals("[]", "" + value("grjh_listWorkPlans.do?zgh=T001&xxdm=10001&jhrq=" + day));
    }

    // ---- the rules ----

    @Test
    public void aPlanForTodayStartsFiveMinutesFromNowInTheAppsZone() throws Exception {
        assumeTrue(LocalTime.now(ZoneId.of("GMT+08:00")).isBefore(LocalTime.of(23, 54))); // later, five minutes on is tomorrow
        PlanAct act = openPlans();
        waitFor(() -> rows(act) == 2);
        click(act, R.id.ib_head_right);
        PlanAddAct add = follow(PlanAddAct.class);
        type(add, R.id.et_title, "值周检查");
        type(add, R.id.et_plan_content, "巡查教学楼");
        // No time is picked, so the form's default start is used. A third row on today's list
        // proves that default fell on today.
        click(add, R.id.btn_head_right);
        waitFor(add::isFinishing);
        back(act, add);
        waitFor(() -> rows(act) == 3);
    }

    @Test
    public void aPlanNeedsATitleAndAnEndNotBeforeItsStart() throws Exception {
        PlanAct act = openPlans();
        waitFor(() -> rows(act) == 2);
        click(act, R.id.ib_head_right);
        PlanAddAct add = follow(PlanAddAct.class);
        // Submitting an empty form is refused first for the missing title.
        click(add, R.id.btn_head_right);
        assertEquals("请输入标题", toast());
        pickTime(add, R.id.layout_add_start_time, 9, 0);
        // An end before the start is rejected as it is picked, and the end field stays blank.
        pickTime(add, R.id.layout_add_end_time, 8, 0);
        assertEquals("结束时间不得早于开始时间！", toast());
        assertEquals("", text(add, R.id.tv_end_edit));
        pickTime(add, R.id.layout_add_end_time, 10, 0);
        // A start after the end is rejected in the same way, and the earlier 09:00 start is kept.
        pickTime(add, R.id.layout_add_start_time, 11, 0);
        assertEquals("开始时间不得晚于结束时间！", toast());
        assertEquals("09:00", text(add, R.id.tv_start_edit));
        type(add, R.id.et_title, "晨会");
        type(add, R.id.et_plan_content, "布置工作");
        // A start already past on today passes the pick but is refused only at submit.
        pickTime(add, R.id.layout_add_start_time, 0, 0); // today, already past
        pickTime(add, R.id.layout_add_end_time, 0, 30);
        click(add, R.id.btn_head_right);
        assertEquals("开始时间不得小于当前时间！", toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void onlyOnesOwnComingPersonalPlansCanBeEditedAndAFailedDeleteSaysSo() throws Exception {
        PlanAct act = openPlans();
        waitFor(() -> rows(act) == 2);
        ListView list = act.findViewById(R.id.mCustomListView);
        // The second row of today is a meeting, not a personal plan, so its detail has no edit
        // button.
        list.performItemClick(list.getChildAt(1), 1, 1); // 全体教师大会, a meeting
        PlanDetailAct meeting = follow(PlanDetailAct.class);
        waitFor(() -> text(meeting, R.id.tv_head_center_title).equals("全体教师大会"));
        assertEquals(View.GONE, meeting.findViewById(R.id.btn_head_right).getVisibility());

        pickDay(act, TODAY.plusDays(2));
        waitFor(() -> rows(act) == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        PlanDetailAct detail = follow(PlanDetailAct.class);
        waitFor(() -> text(detail, R.id.tv_head_center_title).equals("听课"));
        // The plan two days on has no end time, and the detail shows the field empty.
        assertEquals("", text(detail, R.id.tv_end_time));
        click(detail, R.id.btn_head_right);
        PlanAddAct edit = follow(PlanAddAct.class);
        // Deleting it on the server first makes the app's own delete fail. The form must then stay
        // open and report the failure.
        assertEquals("true", "" + value("grjh_deleteWorkPlan.do?zgh=T001&xxdm=10001&jhid=P003")); // gone meanwhile
        click(edit, R.id.btn_plan_delete);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> "操作失败".equals(toast()));
        assertFalse(edit.isFinishing());
    }

    // ---- driving the screens ----

    /** Logs in as 张伟 and taps the home's 个人计划 menu. */
    private static PlanAct openPlans() throws Exception {
        // Logs in with the fixture password and opens the module registered under "grjh".
        return openModule(logIn("zhangwei", "123456"), "grjh", PlanAct.class);
    }

    /** The day's cell in the month shown, or null. */
    private static TextView day(PlanAct act, LocalDate day) {
        // Scans the cells of each calendar row after child 0 and matches each cell's tag against
        // the ISO date text. A date outside the drawn grid gives null.
        KCalendar calendar = act.findViewById(R.id.calendar);
        for (int r = 1; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (day.toString().equals(row.getChildAt(c).getTag())) {
                    return (TextView) row.getChildAt(c);
                }
            }
        }
        return null;
    }

    private static boolean marked(PlanAct act, LocalDate date) {
        TextView cell = day(act, date);
        assertNotNull(cell);
        // A day counts as marked when its cell has a bottom compound drawable, index 3 of left,
        // top, right and bottom. A missing cell fails the test rather than reading as unmarked.
        return cell.getCompoundDrawables()[3] != null;
    }

    /** Taps the day, a second time when the first tap only turned to its month. */
    private static void pickDay(PlanAct act, LocalDate date) {
        day(act, date).performClick();
        idle();
        // A second tap is made when the calendar's month still differs from the day's, or when the
        // cell has no background, which is how a selected day shows.
        if (date.getMonthValue() != ((KCalendar) act.findViewById(R.id.calendar)).getCalendarMonth() || day(act, date).getBackground() == null) {
            day(act, date).performClick();
            idle();
        }
        assertNotNull(day(act, date).getBackground());
    }

    /** Opens the time row's picker, sets the time and confirms. */
    private static void pickTime(Activity screen, int row, int hour, int minute) {
        click(screen, row);
        TimePickerDialog picker = null;
        // Keeps the last showing TimePickerDialog, so dialogs from earlier picks that linger in
        // the shown list are passed over.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            picker = dialog instanceof TimePickerDialog && dialog.isShowing() ? (TimePickerDialog) dialog : picker;
        }
        picker.updateTime(hour, minute);
        // Confirming through the positive button runs the form's own time checks, the source of
        // the toasts the rule test expects.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int rows(PlanAct act) {
        ListView list = act.findViewById(R.id.mCustomListView);
        // Gives -1 before the list has an adapter, so waiting tests tell "not loaded" apart from
        // an empty day.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }
}
