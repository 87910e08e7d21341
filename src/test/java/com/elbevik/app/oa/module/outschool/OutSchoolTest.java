/*
 * Tests the pupil outings module by logging in, opening its screen from the home menu and working
 * its three list tabs (qx, my, cg), the registration form in new and edit modes, and one outing's
 * detail. Dates are built from TODAY so the form's rules on times and a 30-day span, and the
 * starting rows' dates, hold on any run. The save helper posts an outing straight to the server,
 * as another device would, before or while a screen is open. tab waits until the fragment of the
 * asked type has a view, so every helper built on it waits too.
 */
package com.elbevik.app.oa.module.outschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectAct;
import com.elbevik.app.oa.module.common.view.activity.MultiSelectListAct;
import com.elbevik.app.oa.module.outschool.view.activity.OutSchoolAct;
import com.elbevik.app.oa.module.outschool.view.activity.OutSchoolDetailAct;
import com.elbevik.app.oa.module.outschool.view.activity.OutSchoolRegisterAct;
import com.elbevik.app.oa.module.outschool.view.fragment.OutSchoolListFragment;

import java.net.URLEncoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Pupils' outings (外出申请): the three lists, registering one (days or weekdays), drafts, one outing's detail. */
public class OutSchoolTest extends AppTestBase {

    /**
     * Today's date parsed from the app's own formatter, so the test and the app agree on it.
     */
    private static final LocalDate TODAY = LocalDate.parse(DateUtils.formatNow("yyyy-MM-dd"));

    // ---- the jobs ----

    @Test
    public void theTabsListTheSchoolsOutingsMineAndMyDraftsPageByPage() throws Exception {
        // 22 consecutive days starting ten days ahead, one per outing, so the all list needs more
        // than one page of 20.
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            days.add(TODAY.plusDays(10 + i).toString());
        }
        // One save with comma-joined parallel arrays registers 22 outings for one pupil, each from
        // 08:00 to 11:00 on its own day.
        save("zgh=T002&xxdm=10001&cxxs=S0102002&sftj=1&opt=insert&djbh=&cxyyArr=" + URLEncoder.encode("校队集训", "UTF-8")
                + "&ksrqArr=" + String.join(",", days) + "&jsrqArr=" + String.join(",", days)
                + "&kssjArr=" + String.join(",", java.util.Collections.nCopies(22, "08:00"))
                + "&jssjArr=" + String.join(",", java.util.Collections.nCopies(22, "11:00")));
        OutSchoolAct act = openOutings();
        assertEquals("外出申请", text(act, R.id.tv_head_center_title));
        // The header and tab labels come first in screen order.
        assertTrue(screenText(act).startsWith("外出申请\n登记\n全部\n我的\n草稿"));
        RecyclerView all = rows(act, "qx");
        waitFor(() -> all.getAdapter().getItemCount() == 20);
        assertEquals("一年级2班 - 周小军", rowText(all, 0, R.id.tv_out_school_name));
        assertEquals("外出原因 : 校队集训", rowText(all, 0, R.id.tv_out_school_reason));
        SwipeToLoadLayout layout = tab(act, "qx").getView().findViewById(R.id.swipeToLoadLayout);
        layout.setLoadingMore(true); // as a pull up at the end of the list does
        // The second page brings the two starting outings, which sort after the 22 new ones at
        // rows 22 and 23, for 24 in all.
        waitFor(() -> all.getAdapter().getItemCount() == 24);
        assertEquals("一年级2班 - 李小燕", rowText(all, 22, R.id.tv_out_school_name));
        assertEquals("离校时间 : " + TODAY.plusDays(1) + " 10:00", rowText(all, 22, R.id.tv_out_school_leave_time));
        assertEquals("一年级1班 - 赵小明", rowText(all, 23, R.id.tv_out_school_name));
        // Loading more is reset before being triggered again; the third page is empty and toasts.
        layout.setLoadingMore(false);
        layout.setLoadingMore(true);
        waitFor(() -> "暂无新数据".equals(toast()));

        RecyclerView mine = rows(act, "my");
        // The my tab holds the user's one outing and the cg tab one draft.
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("未离校", rowText(mine, 0, R.id.tv_out_school_state));
        RecyclerView drafts = rows(act, "cg");
        waitFor(() -> drafts.getAdapter().getItemCount() == 1);
        assertEquals("一年级1班-孙小刚", rowText(drafts, 0, R.id.tv_out_school_name));
        // Drafts show no leave time.
        assertEquals(View.GONE, row(drafts, 0).findViewById(R.id.tv_out_school_leave_time).getVisibility());
    }

    @Test
    public void anOutingOnChosenWeekdaysIsRegisteredForAPupilOncePerDay() throws Exception {
        OutSchoolAct act = openOutings();
        waitFor(() -> rows(act, "my").getAdapter().getItemCount() == 1);
        click(act, R.id.ib_head_right);
        OutSchoolRegisterAct register = follow(OutSchoolRegisterAct.class);
        assertEquals("出校登记", text(register, R.id.tv_head_center_title));
        assertEquals("张伟", text(register, R.id.tv_out_school_auditor));
        pickPupil(register, 2); // 钱小红
        assertEquals("钱小红", text(register, R.id.tv_out_school_name));
        // A span from 7 to 20 days ahead, inside the 30-day limit.
        LocalDate from = TODAY.plusDays(7);
        LocalDate to = TODAY.plusDays(20);
        pickTime(register, R.id.layout_out_school_begin_time, from, 8, 0);
        pickTime(register, R.id.layout_out_school_end_time, to, 12, 0);
        click(register, R.id.layout_out_school_week);
        MultiSelectListAct week = follow(MultiSelectListAct.class);
        RecyclerView weekdays = week.findViewById(R.id.lv_list);
        row(weekdays, 0).performClick(); // 星期一
        row(weekdays, 2).performClick(); // 星期三
        click(week, R.id.btn_head_right);
        back(register, week);
        assertEquals("星期一,星期三", text(register, R.id.tv_out_school_week));
        // Expected dates: each Monday and Wednesday from start to end day inclusive; 14
        // consecutive days hold each weekday twice, so four dates.
        List<LocalDate> chosen = new ArrayList<>();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            if (day.getDayOfWeek() == DayOfWeek.MONDAY || day.getDayOfWeek() == DayOfWeek.WEDNESDAY) {
                chosen.add(day);
            }
        }
        ListView pairs = register.findViewById(R.id.lv_out_school_date_list);
        assertEquals(chosen.size(), pairs.getAdapter().getCount());
        // Each pair joins a chosen day with the picked start and end times.
        assertTrue(screenText(register).contains(chosen.get(0) + " 08:00\n至\n" + chosen.get(0) + " 12:00"));
        type(register, R.id.et_out_school_reason, "参加市青少年合唱排练");
        action(register, "提交申请");
        waitFor(register::isFinishing);
        assertEquals("提交成功", toast());
        back(act, register);

        RecyclerView mine = rows(act, "my");
        // One outing is stored per chosen day, so the my list grows from 1 and the all list from 2
        // by the count of chosen dates.
        waitFor(() -> mine.getAdapter().getItemCount() == 1 + chosen.size());
        assertEquals("一年级1班-钱小红", rowText(mine, 0, R.id.tv_out_school_name));
        waitFor(() -> rows(act, "qx").getAdapter().getItemCount() == 2 + chosen.size());
        // Reads the stored outings straight from the server to check each day's dates and times.
        String stored = ask("xsqj_getList.do?xxdm=10001&zgh=T001&doType=my&page=1&perofpage=20");
        for (LocalDate day : chosen) {
            assertTrue(stored.contains("\"ksrq\":\"" + day + "\",\"kssj\":\"08:00\",\"jsrq\":\"" + day + "\",\"jssj\":\"12:00\""));
        }
    }

    @Test
    public void aDraftIsSavedThenEditedAndSubmitted() throws Exception {
        OutSchoolAct act = openOutings();
        RecyclerView drafts = rows(act, "cg");
        waitFor(() -> drafts.getAdapter().getItemCount() == 1);
        click(act, R.id.ib_head_right);
        OutSchoolRegisterAct register = follow(OutSchoolRegisterAct.class);
        pickPupil(register, 1); // 赵小明
        LocalDate day = TODAY.plusDays(5);
        pickTime(register, R.id.layout_out_school_begin_time, day, 8, 0);
        pickTime(register, R.id.layout_out_school_end_time, day, 12, 0);
        type(register, R.id.et_out_school_reason, "看牙医");
        // Saving as a draft puts it in cg instead of submitting it.
        action(register, "保存草稿");
        waitFor(register::isFinishing);
        assertEquals("保存成功", toast());
        back(act, register);
        waitFor(() -> drafts.getAdapter().getItemCount() == 2);
        assertEquals("一年级1班-赵小明", rowText(drafts, 0, R.id.tv_out_school_name));

        // Tapping a draft reopens the form in edit mode, filled from the draft.
        tapRow(drafts, 0);
        OutSchoolRegisterAct edit = follow(OutSchoolRegisterAct.class);
        waitFor(() -> text(edit, R.id.et_out_school_reason).equals("看牙医"));
        assertEquals("出校登记修改", text(edit, R.id.tv_head_center_title));
        // Editing a single outing hides the weekday row.
        assertEquals(View.GONE, edit.findViewById(R.id.layout_out_school_week).getVisibility());
        assertEquals("赵小明", text(edit, R.id.tv_out_school_name));
        assertEquals(day + " 12:00", text(edit, R.id.tv_out_school_end_time));
        pickTime(edit, R.id.layout_out_school_begin_time, day, 10, 30); // later than now, before its end
        assertEquals(day + " 10:30", text(edit, R.id.tv_out_school_begin_time));
        type(edit, R.id.et_out_school_reason, "看牙医（复诊）");
        action(edit, "提交申请");
        waitFor(edit::isFinishing);
        back(act, edit);
        // Submitting moves the draft out of cg and into my.
        waitFor(() -> drafts.getAdapter().getItemCount() == 1);
        RecyclerView mine = rows(act, "my");
        waitFor(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals("离校时间 : " + day + " 10:30", rowText(mine, 0, R.id.tv_out_school_leave_time));
        assertEquals("外出原因 : 看牙医（复诊）", rowText(mine, 0, R.id.tv_out_school_reason));
    }

    @Test
    public void anOutingShowsThePupilItsDatesAndCallsTheParent() throws Exception {
        OutSchoolAct act = openOutings();
        RecyclerView all = rows(act, "qx");
        // The first all row is the starting outing tomorrow.
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        tapRow(all, 0);
        OutSchoolDetailAct detail = follow(OutSchoolDetailAct.class);
        String day = TODAY.plusDays(1).toString();
        // The whole detail text in screen order, with dates relative to today.
        assertEquals("出校明细\n学生\n李小燕\n班级\n一年级2班\n登记人\n张伟\n登记日期\n" + TODAY.minusDays(1) + " 00:00\n离校时间\n"
                + day + " 10:00\n开始时间\n" + day + " 10:00\n结束时间\n" + day + " 11:30\n接送家长\n李梅\n联系电话\n13700000104\n拨号\n"
                + "外出原因\n参加区数学竞赛\n" + day + " 10:00\n至\n" + day + " 11:30", screenText(detail));
        click(detail, R.id.ib_out_school_phone_call);
        // The call button starts a dial intent with the parent's number.
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000104", dial.getDataString());
    }

    // ---- the rules ----

    @Test
    public void aRegistrationNeedsItsDaysAPupilAndAReason() throws Exception {
        OutSchoolAct act = openOutings();
        click(act, R.id.ib_head_right);
        OutSchoolRegisterAct register = follow(OutSchoolRegisterAct.class);
        // With nothing chosen the first check is the leave time.
        action(register, "提交申请");
        assertEquals("请选择离校时间！", toast());
        LocalDate day = TODAY.plusDays(1);
        // An end 40 days ahead breaks the 30-day limit and is refused at once.
        pickTime(register, R.id.layout_out_school_end_time, TODAY.plusDays(40), 12, 0);
        assertEquals("登记时间段需在30天之内！", toast());
        pickTime(register, R.id.layout_out_school_begin_time, day, 8, 0);
        pickTime(register, R.id.layout_out_school_end_time, day, 12, 0);
        click(register, R.id.layout_out_school_week);
        MultiSelectListAct week = follow(MultiSelectListAct.class);
        RecyclerView weekdays = week.findViewById(R.id.lv_list);
        // getValue runs 1 for Monday to 7 for Sunday, so minus one is the row of the weekday after
        // the chosen day, outside the one-day span.
        row(weekdays, day.plusDays(1).getDayOfWeek().getValue() - 1).performClick();
        click(week, R.id.btn_head_right);
        back(register, week);
        assertEquals("所选星期不在时间段内！", toast());
        // A weekday outside the span clears the date list, so submitting asks for the leave time
        // again.
        assertEquals(View.GONE, register.findViewById(R.id.layout_out_school_date_list).getVisibility());
        action(register, "提交申请");
        assertEquals("请选择离校时间！", toast());

        pickTime(register, R.id.layout_out_school_end_time, day.plusDays(1), 12, 0); // now the weekday is in it
        // The one-day extension brings that weekday in, giving one date.
        assertEquals(1, ((ListView) register.findViewById(R.id.lv_out_school_date_list)).getAdapter().getCount());
        action(register, "提交申请");
        assertEquals("请选择学生", toast());
        pickPupil(register, 3);
        action(register, "提交申请");
        assertEquals("请填写外出原因", toast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void aDraftSubmittedMeanwhileCannotBeSavedAgain() throws Exception {
        OutSchoolAct act = openOutings();
        RecyclerView drafts = rows(act, "cg");
        waitFor(() -> drafts.getAdapter().getItemCount() == 1);
        tapRow(drafts, 0);
        OutSchoolRegisterAct edit = follow(OutSchoolRegisterAct.class);
        waitFor(() -> text(edit, R.id.et_out_school_reason).equals("家中有事"));
        String day = TODAY.plusDays(2).toString();
        // Changes the open draft's record on the server while the form is still showing it.
        save("zgh=T001&xxdm=10001&cxxs=S0101003&sftj=1&opt=update&djbh=CX003&cxyyArr=x&ksrqArr=" + day
                + "&kssjArr=15:00&jsrqArr=" + day + "&jssjArr=17:00"); // from another device
        action(edit, "保存草稿");
        // The save is refused with a message starting 提交失败 and the form stays open.
        waitFor(() -> toast() != null && toast().startsWith("提交失败"));
        assertFalse(edit.isFinishing());
    }

    // ---- driving the screens ----

    /** Logs in as 张伟 and taps the home's 外出申请 menu. */
    private static OutSchoolAct openOutings() throws Exception {
        // wccx is this module's key on the home menu.
        return openModule(logIn("zhangwei", "123456"), "wccx", OutSchoolAct.class);
    }

    private static OutSchoolListFragment tab(OutSchoolAct act, String listType) throws Exception {
        // A one-slot array lets the lambda hand back the fragment it finds.
        OutSchoolListFragment[] found = new OutSchoolListFragment[1];
        waitFor(() -> {
            for (Fragment fragment : act.getSupportFragmentManager().getFragments()) {
                // Fragments without a view are skipped; if several match, the last one found wins.
                if (fragment.getView() != null && listType.equals(((OutSchoolListFragment) fragment).getListType())) {
                    found[0] = (OutSchoolListFragment) fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView rows(OutSchoolAct act, String listType) throws Exception {
        return tab(act, listType).getView().findViewById(R.id.swipe_target);
    }

    /** The class picker: the pupil at that row of the opened first class (1 = its first pupil). */
    private static void pickPupil(OutSchoolRegisterAct register, int row) throws Exception {
        click(register, R.id.layout_out_school_student);
        ContactsSelectAct picker = follow(ContactsSelectAct.class);
        ExpandableListView tree = picker.findViewById(R.id.expandableListView);
        // Waits for three classes with three pupils in the first, the data the row numbers assume.
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 3 && tree.getExpandableListAdapter().getChildrenCount(0) == 3);
        tapTreeRow(tree, row);
        back(register, picker);
    }

    /** The row's date-time picker opened, its wheels turned to the day and time, confirmed. */
    private static void pickTime(Activity screen, int rowId, LocalDate day, int hour, int minute) {
        click(screen, rowId);
        // The month goes in 1-based, as LocalDate gives it.
        pickDateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), hour, minute);
    }

    /** An outing saved from another device (xsqj_save.do, a form). */
    private static void save(String form) throws Exception {
        // Fails at once unless the server answers with ResultCode 1.
        assertTrue(post("xsqj_save.do", form).contains("\"ResultCode\":1"));
    }
}
