/*
 * Drives the class appraisal module as a teacher would. A test logs in, opens the module from the
 * home menu, taps an item, and taps a class in the grade list. It then edits that class's
 * deduction (points, reason, pictures, date) or follows the result query screens down to a single
 * record. The detail helper asks the server directly for what it stored, so an edit made on screen
 * is checked where it lands. @Config gives a tall 360x1200dp screen, so the lists lay out every
 * row that the helpers reach by child index.
 */
package com.elbevik.app.oa.module.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.appraisal.view.activity.AppraisalAct;
import com.elbevik.app.oa.module.appraisal.view.activity.AppraisalPointsEditAct;
import com.elbevik.app.oa.module.appraisal.view.activity.AppraisalResultQueryAct;
import com.elbevik.app.oa.module.appraisal.view.activity.AppraisalResultQueryPointsDetailAct;
import com.elbevik.app.oa.module.appraisal.view.activity.AppraisalResultQueryPointsListAct;
import com.elbevik.app.oa.module.appraisal.view.activity.AppraisalResultQuerySelectClassAct;
import com.elbevik.app.oa.module.appraisal.view.activity.AppraisalSelectClassAct;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The class appraisal (班级考核): the categories, scoring a class, and the results. */
@Config(qualifiers = "w360dp-h1200dp")
public class AppraisalTest extends AppTestBase {

    /**
     * Parsed from DateUtils' formatted current date, so comparisons use the yyyy-MM-dd form that
     * LocalDate.toString also prints.
     */
    private static final LocalDate TODAY = LocalDate.parse(DateUtils.formatNow("yyyy-MM-dd"));

    // ---- the jobs ----

    @Test
    public void theAppraisalListsTheCategoriesWithTheirItems() throws Exception {
        AppraisalAct act = openAppraisal("zhangwei");
        // Waits for the last item, then compares the whole text: the title, the query button, then
        // each category followed by its items.
        waitFor(() -> screenText(act).contains("校服穿着"));
        assertEquals("班级考核\n查询\n纪律\n课堂纪律\n集会纪律\n卫生\n教室卫生\n包干区卫生\n两操\n广播操\n眼保健操\n礼仪\n文明礼貌\n穿着\n校服穿着",
                screenText(act));
    }

    @Test
    public void aDeductionWithReasonAndPictureIsStoredShownOnTheClassAndChangedAgain() throws Exception {
        AppraisalSelectClassAct select = selectClass("zhangwei", "课堂纪律");
        // Only group 0 is expanded by selectClass, so the second grade shows its header alone.
        // Only one class has a deduction today (1.5).
        assertEquals("选择班级(当天)\n七年级\n七(1)班\n扣1.5分\n七(2)班\n八年级", screenText(select));
        AppraisalPointsEditAct edit = editClass(select, 0, 1); // 七(2)班
        assertEquals("七(2)班扣分详情", text(edit, R.id.tv_head_center_title));
        assertEquals(TODAY.toString(), text(edit, R.id.tv_appraisal_time));
        // The points must stay within the item's full marks (5.0, per the rules test below).
        type(edit, R.id.et_appraisal_points, "2.5");
        type(edit, R.id.et_appraisal_reason, "课间追逐打闹");
        addPicture(edit);
        click(edit, R.id.btn_head_right);
        waitFor(edit::isFinishing);
        assertEquals("提交成功", toast());
        back(select, edit);
        // The class choice is refreshed when the user comes back and shows the new total.
        assertTrue(screenText(select).contains("七(2)班\n扣2.5分"));

        AppraisalPointsEditAct again = editClass(select, 0, 1);
        // The reopened screen loads the stored record asynchronously, so the test waits for the
        // points field to fill.
        waitFor(() -> text(again, R.id.et_appraisal_points).equals("2.5"));
        assertEquals("课间追逐打闹", text(again, R.id.et_appraisal_reason));
        GridView grid = again.findViewById(R.id.gridView);
        assertEquals(2, grid.getChildCount()); // the picture and the plus
        // Deleting the stored picture leaves only the plus in the grid.
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        type(again, R.id.et_appraisal_points, "3");
        click(again, R.id.btn_head_right);
        waitFor(again::isFinishing);
        back(select, again);
        // "3" is shown with one decimal, as 3.0.
        assertTrue(screenText(select).contains("七(2)班\n扣3.0分"));
        String stored = detail("240102", "0101", TODAY);
        // The server keeps khfz 3 and an empty fjList, so both the new value and the picture
        // deletion reached it.
        assertTrue(stored, stored.contains("\"khfz\":\"3\"") && stored.contains("\"fjList\":[]"));
    }

    @Test
    public void theResultsOfAClassAreSummedAndSplitIntoConfirmedAndUnconfirmed() throws Exception {
        AppraisalAct act = openAppraisal("lina");
        click(act, R.id.btn_head_right);
        AppraisalResultQueryAct query = follow(AppraisalResultQueryAct.class);
        // Waits until the key grid shows the total and every category.
        waitFor(() -> screenText(query).equals("成绩查询\n总分\n纪律\n卫生\n两操\n礼仪\n穿着"));
        GridView keys = query.findViewById(R.id.gv_main);
        // Child 1 is the first category, because child 0 is the total.
        keys.getChildAt(1).performClick(); // 纪律
        AppraisalResultQuerySelectClassAct classes = follow(AppraisalResultQuerySelectClassAct.class);
        ViewGroup mine = classes.findViewById(R.id.layout_appraisal_my_class);
        // This teacher's own class is shown in a separate section holding one row.
        waitFor(() -> mine.getChildCount() == 1);
        assertTrue(screenText(classes).startsWith("今日评分\n选时\n七(1)班\n扣2.5分\n七年级"));
        mine.getChildAt(0).performClick(); // her own class

        AppraisalResultQueryPointsListAct list = follow(AppraisalResultQueryPointsListAct.class);
        // rows gives -1 until a page's view and adapter exist, so the wait ends only when both
        // pages are loaded with one row each.
        waitFor(() -> rows(list, 0) == 1 && rows(list, 1) == 1);
        assertTrue(screenText(list).contains("扣1分\n集会纪律\n升旗仪式时讲话\n" + TODAY));
        // The right radio button switches the pager to the second page, the unconfirmed
        // deductions.
        click(list, R.id.rb_right);
        assertEquals(1, ((android.support.v4.view.ViewPager) list.findViewById(R.id.vp_attendance_container)).getCurrentItem());
        RecyclerView unconfirmed = page(list, 1);
        assertEquals("扣1.5分\n课堂纪律\n上课时随意走动\n" + TODAY, screenText(unconfirmed.getChildAt(0)));
        unconfirmed.getChildAt(0).performClick();

        AppraisalResultQueryPointsDetailAct detail = follow(AppraisalResultQueryPointsDetailAct.class);
        GridView pictures = detail.findViewById(R.id.gv_appraisal_image);
        waitFor(() -> pictures.getChildCount() == 1);
        assertEquals("七(1)班扣分详情\n" + TODAY + "\n七(1)班\n扣1.5分\n上课时随意走动", screenText(detail));
        // Tapping a picture leaves a viewer intent whose imgPaths holds the full URL under the
        // school's API root.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent viewer = next();
        assertEquals(Arrays.asList("http://127.0.0.1:8080/szxy/files/playground.png"), viewer.getStringArrayListExtra("imgPaths"));
    }

    // ---- the rules ----

    @Test
    public void aDeductionAboveTheFullMarksOrWithoutAReasonShowsItsHint() throws Exception {
        AppraisalPointsEditAct edit = editClass(selectClass("zhangwei", "课堂纪律"), 0, 1);
        // The hint states the item's full marks of 5.0.
        assertEquals("最高可扣5.0分", ((TextView) edit.findViewById(R.id.et_appraisal_points)).getHint().toString());
        type(edit, R.id.et_appraisal_points, "5.5");
        type(edit, R.id.et_appraisal_reason, "迟到");
        click(edit, R.id.btn_head_right);
        // 5.5 exceeds 5.0 and is refused; the reason was filled, so the points check is what
        // fails.
        assertEquals("请填写正确分值", toast());
        type(edit, R.id.et_appraisal_points, "2");
        type(edit, R.id.et_appraisal_reason, "");
        click(edit, R.id.btn_head_right);
        // The points are now valid, so the empty reason gives the next hint.
        assertEquals("请填写原因", toast());
        assertFalse(edit.isFinishing());
        // Neither attempt reached the server, which still keeps khfz 0 for today.
        assertTrue(detail("240102", "0101", TODAY).contains("\"khfz\":\"0\""));
    }

    @Test
    public void aConfirmedDeductionCannotBeChanged() throws Exception {
        AppraisalPointsEditAct edit = editClass(selectClass("zhangwei", "集会纪律"), 0, 0); // 七(1)班
        waitFor(() -> text(edit, R.id.et_appraisal_reason).equals("升旗仪式时讲话"));
        // For a confirmed deduction the screen shows the reminder, locks the points and refuses
        // the submit.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_appraisal_remind).getVisibility());
        assertFalse(edit.findViewById(R.id.et_appraisal_points).isEnabled());
        click(edit, R.id.btn_head_right);
        assertEquals("本考核项不可编辑!", toast());
    }

    @Test
    public void anotherDateShowsOnlyThatDatesDeductionAndItsPictures() throws Exception {
        AppraisalPointsEditAct edit = editClass(selectClass("zhangwei", "课堂纪律"), 0, 1); // 七(2)班
        GridView grid = edit.findViewById(R.id.gridView);
        // With no deduction today the grid holds only the plus.
        assertEquals(1, grid.getChildCount()); // nothing today: the plus only
        click(edit, R.id.layout_appraisal_time);
        // Picking yesterday loads that day's record, with its reason, 2.0 points and one picture.
        pickDate(TODAY.minusDays(1));
        waitFor(() -> text(edit, R.id.et_appraisal_reason).equals("自习课喧哗"));
        assertEquals("2.0", text(edit, R.id.et_appraisal_points));
        assertEquals(2, grid.getChildCount());
        // The plus is the last child, after yesterday's picture.
        grid.getChildAt(1).findViewById(R.id.ll_add).performClick();
        // The picker ends cancelled with no data; idle lets the screen handle that, and the grid
        // keeps both children.
        shadowOf(edit).receiveResult(next(), Activity.RESULT_CANCELED, null); // the picker left with back
        idle();
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick(); // then thought better of it

        click(edit, R.id.layout_appraisal_time);
        pickDate(TODAY);
        // Going back to today clears the fields. idle lets the grid refresh before the count is
        // checked.
        waitFor(() -> text(edit, R.id.et_appraisal_reason).isEmpty());
        idle();
        assertEquals(1, grid.getChildCount());
        type(edit, R.id.et_appraisal_points, "1");
        type(edit, R.id.et_appraisal_reason, "未带课本");
        click(edit, R.id.btn_head_right);
        waitFor(edit::isFinishing);
        // Deleting yesterday's picture on screen was not sent with today's submit, so the server
        // still has it for yesterday.
        assertTrue(detail("240102", "0101", TODAY.minusDays(1)).contains("playground.png")); // yesterday's picture stays
    }

    // ---- driving the screens ----

    /** Logs in and taps the home's 班级考核 menu. */
    private static AppraisalAct openAppraisal(String user) throws Exception {
        // "bjjs" is the home menu key that opens the module.
        AppraisalAct act = openModule(logIn(user, "123456"), "bjjs", AppraisalAct.class);
        assertEquals("班级考核", text(act, R.id.tv_head_center_title));
        return act;
    }

    /** The appraisal's item tapped: the class choice with today's deductions, every grade open. */
    private static AppraisalSelectClassAct selectClass(String user, String item) throws Exception {
        AppraisalAct act = openAppraisal(user);
        waitFor(() -> screenText(act).contains(item));
        // Clicks the row holding the item's text, since the text view itself is found by its
        // content.
        View title = find(act.getWindow().getDecorView(), item);
        ((View) title.getParent()).performClick();
        AppraisalSelectClassAct select = follow(AppraisalSelectClassAct.class);
        ExpandableListView list = select.findViewById(R.id.expandableListView);
        // Waits for the adapter to exist and hold both grades before a group can be expanded.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // Only the first grade is expanded; the tests reach classes in group 0 alone.
        list.expandGroup(0);
        idle();
        return select;
    }

    /** In the class choice, the grade's class tapped: its deductions' screen, loaded. */
    private static AppraisalPointsEditAct editClass(AppraisalSelectClassAct select, int grade, int child) throws Exception {
        ExpandableListView list = select.findViewById(R.id.expandableListView);
        // Converts the grade and child into a flat list position. Subtracting the first visible
        // position gives the index among the laid-out child views.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(grade, child));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        idle();
        AppraisalPointsEditAct edit = follow(AppraisalPointsEditAct.class);
        // The screen counts as loaded once the full-marks hint is set or a stored value fills the
        // points field.
        waitFor(() -> ((TextView) edit.findViewById(R.id.et_appraisal_points)).getHint() != null
                || text(edit, R.id.et_appraisal_points).length() > 0);
        return edit;
    }

    /** The grid's plus tapped and a picture picked in the picker. */
    private static void addPicture(AppraisalPointsEditAct edit) throws Exception {
        GridView grid = edit.findViewById(R.id.gridView);
        // The plus is always the grid's last child.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ll_add).performClick();
        Intent picker = next();
        assertEquals("com.elbevik.android.app.ui.common.activity.ImageSelectorAct", picker.getComponent().getClassName());
        File picture = new File(edit.getCacheDir(), "board.png");
        // Copies a drawable from the project's resources into the cache as the picked picture. The
        // path is relative, so tests must run from the module directory.
        Files.write(picture.toPath(), Files.readAllBytes(Paths.get("src/main/res/drawable/cjcx_jilv.png")));
        picked(edit, picker, picture);
        // The grid now holds the picture and the plus.
        assertEquals(2, grid.getChildCount());
    }

    /** The page's list of the points list screen. */
    private static RecyclerView page(AppraisalResultQueryPointsListAct list, int index) {
        android.support.v4.view.ViewPager pager = list.findViewById(R.id.vp_attendance_container);
        // A page's fragment has no view until it has been created, so page returns null until
        // then.
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return page == null ? null : page.findViewById(R.id.swipe_target);
    }

    private static int rows(AppraisalResultQueryPointsListAct list, int index) {
        RecyclerView rows = page(list, index);
        // -1 means the page or its adapter is not ready yet, which keeps a wait going.
        return rows == null || rows.getAdapter() == null ? -1 : rows.getAdapter().getItemCount();
    }

    /** The deduction as the server keeps it (viewKhxDetail.do of zhangwei). */
    private static String detail(String bjdm, String khxdm, LocalDate day) throws Exception {
        // Asks as the T001 teacher of school 10001 for one class, one item and one day.
        return ask("bjkh_viewKhxDetail.do?zgh=T001&xxdm=10001&bjdm=" + bjdm + "&khxdm=" + khxdm + "&khrq=" + day);
    }
}
