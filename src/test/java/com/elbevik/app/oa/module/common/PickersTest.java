/*
 * Drives the shared picker screens under Robolectric the way module edit screens start them. Each
 * test builds an explicit intent carrying the extras a caller would pass, and launches the picker
 * after a log-in. It then taps rows or the header's right button and reads back what the picker
 * returned. intent() supplies the component, result() checks that the picker ended with RESULT_OK
 * and pulls one serializable extra from its result intent, and names() flattens a returned
 * employee list into one string so a single assertion can compare it.
 */
package com.elbevik.app.oa.module.common;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.account.model.Class;
import com.elbevik.app.oa.module.account.model.Department;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.common.model.WeekData;
import com.elbevik.app.oa.module.common.view.activity.AuditResultDetailAct;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectAct;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectSearchAct;
import com.elbevik.app.oa.module.common.view.activity.DepartmentSelectorAct;
import com.elbevik.app.oa.module.common.view.activity.MultiSelectListAct;
import com.elbevik.app.oa.module.repair.model.RepairAuditor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pickers the modules' edit screens open, started with the extras their callers pass. */
public class PickersTest extends AppTestBase {

    /**
     * Every picker here is started from an explicit intent on the application context, and callers
     * chain putExtra onto the returned intent to add the extras a module screen would pass.
     */
    private static Intent intent(java.lang.Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * The unchecked cast lets each caller name the expected type at the call site, as in
     * this.<List<Employee>>result(...). A wrong type only fails, with a ClassCastException, where
     * the value is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T result(Activity picker, String key) {
        // Checking the result code first makes a picker that ended without a choice fail here,
        // rather than later on a missing result intent or extra.
        assertEquals(RESULT_OK, shadowOf(picker).getResultCode());
        return (T) shadowOf(picker).getResultIntent().getSerializableExtra(key);
    }

    /**
     * Each name is followed by a space and the trailing one is trimmed, so three employees give "A
     * B C" and an empty list gives an empty string. The list's own order is kept, and the
     * exact-string assertions depend on it.
     */
    private static String names(List<Employee> employees) {
        StringBuilder names = new StringBuilder();
        for (Employee employee : employees) {
            names.append(employee.getXm()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void peopleArePickedByDepartmentOrOneByOneWithEarlierChoicesTicked() throws Exception {
        logIn("zhangwei", "123456");
        // The employeeCodes extra carries one earlier choice, T002, which the tree has to show
        // already ticked.
        ContactsSelectAct picker = launch(ContactsSelectAct.class, intent(ContactsSelectAct.class)
                .putExtra("type", "department").putExtra("employeeCodes", "T002"));
        ExpandableListView tree = picker.findViewById(R.id.expandableListView);
        // The test waits for all four department groups, because getGroup(1) below needs them in
        // the adapter.
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 4);
        Department office = (Department) tree.getExpandableListAdapter().getGroup(1);
        assertTrue(office.isChecked()); // 教务处: its one person was chosen before
        tapTreeRow(tree, 1); // 张伟, in the first department, which opens by itself
        idle();
        tree.getChildAt(3).findViewById(R.id.cb_dept).performClick(); // the whole of 总务处
        click(picker, R.id.btn_head_right);
        // The expected string fixes both the members and the order of the returned list, so a
        // change in how the picker orders its result breaks this comparison.
        assertEquals("张伟 李娜 王强", names(this.<List<Employee>>result(picker, "selectedEmployees")));
    }

    @Test
    public void peopleArePickedFromASearch() throws Exception {
        logIn("zhangwei", "123456");
        // The picker is built through an ActivityController rather than launch so the test can
        // pause and resume it itself, which is how the search screen's choice reaches it.
        ActivityController<ContactsSelectAct> controller = Robolectric.buildActivity(ContactsSelectAct.class,
                intent(ContactsSelectAct.class).putExtra("type", "department")).setup();
        ContactsSelectAct picker = controller.get();
        waitFor(() -> ((ExpandableListView) picker.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount() == 4);
        click(picker, R.id.et_search);
        // Tapping the search field starts the search screen, and the search is typed, its first
        // row picked and confirmed there.
        ContactsSelectSearchAct search = follow(ContactsSelectSearchAct.class);
        type(search, R.id.et_contacts_search, "王");
        tapRow(search.findViewById(R.id.mListView), 0);
        click(search, R.id.btn_head_right);
        assertTrue(search.isFinishing());
        controller.pause().resume(); // back on the picker
        // After the resume the picker must itself have finished, returning the person picked in
        // the search as its result.
        assertTrue(picker.isFinishing());
        assertEquals("王强", names(this.<List<Employee>>result(picker, "selectedEmployees")));
    }

    @Test
    public void aPupilIsPickedByClassAndComesBackTicked() throws Exception {
        logIn("zhangwei", "123456");
        ContactsSelectAct picker = launch(ContactsSelectAct.class, intent(ContactsSelectAct.class)
                .putExtra("type", "class").putExtra("classes", new ArrayList<Class>()).putExtra("isMultiSelect", false));
        ExpandableListView tree = picker.findViewById(R.id.expandableListView);
        // The wait covers both the three classes and the first class's three pupils, because the
        // screen-text check below expects that class expanded.
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 3 && tree.getExpandableListAdapter().getChildrenCount(0) == 3);
        assertTrue(screenText(picker).contains("一年级1班\n赵小明\n钱小红\n孙小刚\n一年级2班"));
        tapTreeRow(tree, 2); // 钱小红
        // No press on the header button comes before reading the result: in single-select mode the
        // tap on the pupil already ended the picker.
        List<Class> classes = result(picker, "classes");
        // Per-pupil checked flags come back inside the classes: the second pupil of the first
        // class is ticked and the first is not.
        assertTrue(classes.get(0).getStudents().get(1).isChecked());
        assertFalse(classes.get(0).getStudents().get(0).isChecked());

        // The returned classes are passed back in, as a caller reopening the picker would, and the
        // tick must be restored from them.
        ContactsSelectAct again = launch(ContactsSelectAct.class, intent(ContactsSelectAct.class)
                .putExtra("type", "class").putExtra("classes", new ArrayList<>(classes)).putExtra("isMultiSelect", false));
        ExpandableListView tree2 = again.findViewById(R.id.expandableListView);
        idle();
        // Counting the class header as row 0, row 2 is the ticked pupil and row 1 the unticked
        // one.
        assertTrue(((android.widget.CheckBox) tree2.getChildAt(2).findViewById(R.id.cb_employee)).isChecked());
        assertFalse(((android.widget.CheckBox) tree2.getChildAt(1).findViewById(R.id.cb_employee)).isChecked());
    }

    @Test
    public void departmentsArePickedWithEarlierChoicesTicked() throws Exception {
        logIn("zhangwei", "123456");
        // The earlier choice is a Department carrying only its code, 02, so the picker has to
        // match it against the loaded list by code.
        Department before = new Department();
        before.setBmdm("02");
        ArrayList<Department> selected = new ArrayList<>();
        selected.add(before);
        DepartmentSelectorAct picker = launch(DepartmentSelectorAct.class,
                intent(DepartmentSelectorAct.class).putExtra("selectedDepts", selected));
        RecyclerView list = picker.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        tapRow(list, 2); // 总务处
        click(picker, R.id.btn_head_right);
        List<Department> chosen = result(picker, "selectedDepts");
        // Two departments come back: the earlier choice first, now filled in with its name, then
        // the tapped one.
        assertEquals(2, chosen.size());
        assertEquals("教务处", chosen.get(0).getBmmc());
        assertEquals("总务处", chosen.get(1).getBmmc());
    }

    @Test
    public void auditorsAreTickedInTheListWithEarlierChoicesTicked() throws Exception {
        logIn("zhangwei", "123456");
        ArrayList<RepairAuditor> auditors = new ArrayList<>();
        // Two auditors are offered, built from code and name pairs.
        for (String[] person : new String[][] {{"T001", "张伟"}, {"T003", "王强"}}) {
            RepairAuditor auditor = new RepairAuditor();
            auditor.setZgh(person[0]);
            auditor.setXm(person[1]);
            auditors.add(auditor);
        }
        // subList(1, 2) holds just the second auditor. It is copied into an ArrayList because the
        // extra must be Serializable.
        ArrayList<RepairAuditor> before = new ArrayList<>(auditors.subList(1, 2));
        MultiSelectListAct picker = launch(MultiSelectListAct.class, intent(MultiSelectListAct.class)
                .putExtra("type", 1).putExtra("auditors", auditors).putExtra("selectedAuditors", before));
        assertTrue(screenText(picker).contains("选择审核人\n完成\n张伟\n王强"));
        tapRow(picker.findViewById(R.id.lv_list), 0);
        click(picker, R.id.btn_head_right);
        List<RepairAuditor> chosen = result(picker, "selectedAuditors");
        // Both auditors come back, the newly tapped one first and the earlier choice after it.
        assertEquals(2, chosen.size());
        assertEquals("张伟", chosen.get(0).getXm());
    }

    @Test
    public void weekdaysAreTickedInTheList() throws Exception {
        logIn("zhangwei", "123456");
        MultiSelectListAct picker = launch(MultiSelectListAct.class, intent(MultiSelectListAct.class)
                .putExtra("type", 2).putExtra("weeks", new ArrayList<WeekData>()));
        assertTrue(screenText(picker).contains("选择星期\n完成\n星期一\n星期二\n星期三"));
        // Row 2 is the third day, so only index 2 comes back selected.
        tapRow(picker.findViewById(R.id.lv_list), 2);
        click(picker, R.id.btn_head_right);
        List<WeekData> week = result(picker, "week");
        assertEquals(7, week.size());
        assertTrue(week.get(2).isSelected());
        assertFalse(week.get(0).isSelected());
    }

    @Test
    public void anAuditResultShowsItsStepNameResultAndSuggestion() throws Exception {
        logIn("zhangwei", "123456");
        AuditResultDetailAct detail = launch(AuditResultDetailAct.class, intent(AuditResultDetailAct.class)
                .putExtra("auditresult", "btg").putExtra("auditname", "王强")
                .putExtra("auditsuggestion", "预算不足").putExtra("auditStepName", "总务处审核"));
        assertEquals("总务处审核\n审核人\n王强\n审核结果\n未通过\n审核意见\n预算不足", screenText(detail));
    }

    @Test
    public void pickersTellWhatIsMissing() throws Exception {
        logIn("zhangwei", "123456");
        ContactsSelectAct people = launch(ContactsSelectAct.class, intent(ContactsSelectAct.class).putExtra("type", "department"));
        waitFor(() -> ((ExpandableListView) people.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount() == 4);
        // With no one chosen, the header button only shows a toast, and the picker stays open.
        click(people, R.id.btn_head_right);
        assertEquals("请选择联系人", toast());
        assertFalse(people.isFinishing());

        DepartmentSelectorAct departments = launch(DepartmentSelectorAct.class,
                intent(DepartmentSelectorAct.class).putExtra("selectedDepts", new ArrayList<Department>()));
        waitFor(() -> ((RecyclerView) departments.findViewById(R.id.lv_list)).getAdapter().getItemCount() == 4);
        click(departments, R.id.btn_head_right);
        assertEquals("请选择部门", toast());

        // Without any type extra the multi-select list refuses to start: it shows a toast and
        // finishes at once.
        MultiSelectListAct list = launch(MultiSelectListAct.class, intent(MultiSelectListAct.class));
        assertEquals("参数type传入错误", toast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aClassWithoutPupilsSaysSo() throws Exception {
        logIn("zhangwei", "123456");
        ContactsSelectAct picker = launch(ContactsSelectAct.class, intent(ContactsSelectAct.class).putExtra("type", "class"));
        ExpandableListView tree = picker.findViewById(R.id.expandableListView);
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 3 && tree.getExpandableListAdapter().getChildrenCount(0) == 3);
        tapTreeRow(tree, 5); // 二年级1班, below the first class's three pupils and the second class
        // The empty class answers with a toast rather than a new screen, so the test waits on the
        // toast text.
        waitFor(() -> "该班级没有学生".equals(toast()));
    }
}
