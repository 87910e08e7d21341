/*
 * Drives the goods-purchase screens as three staff users and cross-checks them against the server
 * with wpyy posts made as other clients. The list screen holds a two-page ViewPager: page 0 lists
 * the user's own applications and page 1 those awaiting the user's audit. page, list and rows dig
 * each page's RecyclerView out and give null or -1 until it is built, so each test waits on rows
 * before acting. Tapping an already selected tab opens its filter popup, mFilterPopWindow, whose
 * entries pick chooses by position. settle precedes those taps and the refresh or load-more
 * triggers.
 */
package com.elbevik.app.oa.module.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.common.view.activity.AuditResultDetailAct;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectAct;
import com.elbevik.app.oa.module.common.view.activity.DepartmentSelectorAct;
import com.elbevik.app.oa.module.leave.view.activity.LeaveAuditorSelectAct;
import com.elbevik.app.oa.module.purchase.view.activity.PurchaseAct;
import com.elbevik.app.oa.module.purchase.view.activity.PurchaseApplyAct;
import com.elbevik.app.oa.module.purchase.view.activity.PurchaseAuditAct;
import com.elbevik.app.oa.module.purchase.view.activity.PurchaseDraftDetailAct;
import com.elbevik.app.oa.module.purchase.view.activity.PurchaseItemSelectAct;
import com.elbevik.app.oa.module.purchase.view.activity.PurchaseMyDetailAct;

import java.io.IOException;

import org.junit.Test;

/** Goods purchases (物品采购): the lists, applying, drafts, an application's steps and the audit. */
public class PurchaseTest extends AppTestBase {

    // ---- the jobs ----

    @Test
    public void anAuditorSeesHisApplicationsAndThoseWaitingForHimWithCountsPageByPage() throws Exception {
        // Twenty-one applications from T001 go to T002 for audit. One more than the page of 20
        // forces a second page.
        for (int i = 1; i <= 21; i++) {
            wpyy("saveWpyyxx.do", "xxdm=10001&zgh=T001&opt=insert&wpyylx=02&lcid=LC02&sftj=1&sqmc=白板" + i
                    + "&wpmc=白板&sl=1&gj=800&sybmdm=01&syryhm=T001&sffsdx=0&txnr=&zdshr=T002&bzid=B0201"); // for 李娜 to audit
        }
        PurchaseAct act = openPurchases("zhangwei");
        // The right tab's label is awaited too, since the tabs appear only for a user with the
        // right to audit.
        waitFor(() -> rows(act, 0) == 20 && text(act, R.id.rb_right).equals("我的审核 ▼"));
        assertEquals("我的申请 ▼", text(act, R.id.rb_left));
        assertEquals("21", text(act, R.id.tv_count_left)); // his own, under audit
        assertEquals("1", text(act, R.id.tv_count_right)); // 王强's, waiting for him
        ((SwipeToLoadLayout) page(act, 0).findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // Loading more fetches the 21st row, so the own list grows from 20 to 21.
        waitFor(() -> rows(act, 0) == 21);

        click(act, R.id.rb_right);
        waitFor(() -> rows(act, 1) == 2); // waiting for him, and one he has passed
        // The rows are expected in exactly this order, with status text as the list renders it.
        assertEquals("多媒体教室投影仪\n2025-03-03\n物品名称:投影仪\n申请人:王强\n未审核\n"
                + "教务处打印纸\n2025-03-01\n物品名称:A4打印纸\n申请人:李娜\n  通过", screenText(page(act, 1)));
        settle();
        click(act, R.id.rb_right); // again: its filters
        // Entry 1 of the audit tab's filters keeps only what still awaits his audit, leaving one
        // row.
        pick(act, 1); // 待审核
        waitFor(() -> rows(act, 1) == 1);
    }

    @Test
    public void aTeacherAppliesForGoodsWithTheirUsersAndFirstAuditor() throws Exception {
        PurchaseAct act = openPurchases("wangqiang");
        waitFor(() -> rows(act, 0) == 1 && text(act, R.id.tv_head_center_title).equals("我的申请 ▼")); // the title names his one list
        assertEquals(View.GONE, act.findViewById(R.id.rg_leave_tab).getVisibility()); // no right to audit
        click(act, R.id.ib_head_right);
        PurchaseApplyAct apply = follow(PurchaseApplyAct.class);
        // Entry 1 of the type picker fixes the flow shown below it, two steps for this type.
        chooseType(apply, 1); // 教学设备
        assertEquals("部门审核→校长审批", text(apply, R.id.tvSQLC));
        fillIn(apply);
        // The notice text is composed from the applicant's name and the goods name typed into the
        // form.
        assertEquals("王强提交了关于申请显微镜的物品采购,请查收", text(apply, R.id.et_message_content));
        chooseDepartmentAndUser(apply);
        assertEquals("教务处", text(apply, R.id.tvSYBM));
        assertEquals("李娜", text(apply, R.id.tvSYR));
        click(apply, R.id.layout_auditor);
        LeaveAuditorSelectAct auditors = follow(LeaveAuditorSelectAct.class);
        // The auditor picker lists the two staff who can audit the first step. Row 0 is T001.
        assertTrue(screenText(auditors).contains("张伟\n李娜"));
        tapRow(auditors.findViewById(R.id.lv_list), 0);
        click(auditors, R.id.btn_head_right);
        back(apply, auditors);
        assertEquals("张伟", text(apply, R.id.tv_auditor));

        click(apply, R.id.btn_head_right);
        waitFor(apply::isFinishing);
        assertEquals("提交申请成功", toast());
        back(act, apply);
        waitFor(() -> rows(act, 0) == 2);
        assertTrue(screenText(page(act, 0)).startsWith("生物实验室显微镜\n"));
        assertTrue(screenText(page(act, 0)).contains("物品名称:显微镜\n申请人:王强\n未审核"));
    }

    @Test
    public void aDraftIsShownAndSentFromItsSheet() throws Exception {
        PurchaseAct act = openPurchases("lina");
        waitFor(() -> rows(act, 0) == 1 && text(act, R.id.rb_left).equals("我的申请 ▼"));
        settle();
        click(act, R.id.rb_left); // her applications' filters
        pick(act, 4); // 草稿箱
        // The filtered page shows the draft once its first line is the draft's name.
        waitFor(() -> screenText(page(act, 0)).startsWith("办公室文具\n"));
        tapRow(list(act, 0), 0);
        PurchaseDraftDetailAct draft = follow(PurchaseDraftDetailAct.class);
        waitFor(() -> text(draft, R.id.tvSQMC).equals("申请名称: 办公室文具"));
        // Both users of the draft are listed, joined by a comma.
        assertEquals("使用人: 李娜,刘芳", text(draft, R.id.tvSYR));
        // Taps the sheet's 提交 entry, which sends the draft into its flow.
        action(draft, "提交");
        waitFor(() -> "提交成功".equals(toast()));

        // T001's list of applications awaiting audit now holds the sent draft.
        assertTrue(wpyy("listWpyyxx.do", "xxdm=10001&zgh=T001&gnmk=mysh&paramValue=dsh&page=1&perofpage=20")
                .contains("\"sqmc\":\"办公室文具\"")); // now with 张伟, the step's auditor
        settle();
        ((SwipeToLoadLayout) page(act, 0).findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        // After a refresh the drafts filter is empty, as the draft has left it.
        waitFor(() -> rows(act, 0) == 0);
    }

    @Test
    public void anApplicationShowsWhoDidWhatAtEachStep() throws Exception {
        PurchaseAct act = openPurchases("lina");
        waitFor(() -> rows(act, 0) == 1);
        tapRow(list(act, 0), 0);
        PurchaseMyDetailAct detail = follow(PurchaseMyDetailAct.class);
        waitFor(() -> text(detail, R.id.tvSQMC).equals("申请名称：教务处打印纸"));
        // Before the arrow is tapped only the summary and the step list show, with each step's
        // name, auditor, time and opinion link.
        assertEquals("我的申请\n姓名：李娜\n所在部门：教务处\n申请名称：教务处打印纸\n物品名称：A4打印纸\n详情\n"
                + "总务审核\n张伟\n2025-03-01 15:30\n查看审核意见", screenText(detail));
        // The arrow expands the full goods details into the screen text.
        click(detail, R.id.ivArrow);
        assertTrue(screenText(detail).contains("物品类型：办公用品\n规格型号：70g\n数量：10\n估价(元)：250\n使用部门：教务处\n使用人：李娜\n申请事由：期中考试印卷"));
        ListView steps = detail.findViewById(R.id.listView);
        // Tapping the first step opens that step's audit result.
        steps.performItemClick(steps.getChildAt(0), 0, 0);
        AuditResultDetailAct result = follow(AuditResultDetailAct.class);
        assertEquals("总务审核\n审核人\n张伟\n审核结果\n已通过\n审核意见\n同意采购", screenText(result));
    }

    @Test
    public void anAuditorPassesAnApplicationOnToTheNextStepsAuditor() throws Exception {
        PurchaseAct act = openPurchases("zhangwei");
        waitFor(() -> text(act, R.id.rb_right).equals("我的审核 ▼"));
        click(act, R.id.rb_right);
        waitFor(() -> rows(act, 1) == 2);
        tapRow(list(act, 1), 0); // 王强's 多媒体教室投影仪
        PurchaseMyDetailAct detail = follow(PurchaseMyDetailAct.class);
        waitFor(() -> screenText(detail).contains("部门审核\n张伟"));
        click(detail, R.id.btn_head_right); // 审核
        PurchaseAuditAct audit = follow(PurchaseAuditAct.class);
        // The next-auditor row shows once the detail has loaded and a further step exists, so the
        // audit can name who takes it next.
        waitFor(() -> audit.findViewById(R.id.layout_audit_next_auditor).getVisibility() == View.VISIBLE);
        type(audit, R.id.et_audit_content, "同意，请校长审批");
        click(audit, R.id.layout_audit_next_user);
        LeaveAuditorSelectAct next = follow(LeaveAuditorSelectAct.class);
        tapRow(next.findViewById(R.id.lv_list), 0); // 张伟, the only one for 校长审批
        click(next, R.id.btn_head_right);
        back(audit, next);
        click(audit, R.id.btn_head_right);
        waitFor(audit::isFinishing);
        assertEquals("提交成功", toast());
        back(detail, audit);
        back(act, detail);

        // Polls the server until T003's own list marks the application as under audit, the shz
        // value.
        waitFor(() -> wpyy("listWpyyxx.do", "xxdm=10001&zgh=T003&gnmk=mysq&paramValue=all&page=1&perofpage=20")
                .contains("\"sqjg\":\"shz\"")); // 王强 sees it under audit
        settle();
        // The row stays on his audit page because he is also the next step's auditor.
        tapRow(list(act, 1), 0); // still for him, at its next step
        PurchaseMyDetailAct again = follow(PurchaseMyDetailAct.class);
        // The detail now lists both the finished first step and the next step, with the same
        // auditor.
        waitFor(() -> screenText(again).contains("部门审核\n张伟\n"));
        assertTrue(screenText(again).contains("查看审核意见\n校长审批\n张伟"));
    }

    // ---- the rules they rest on ----

    @Test
    public void theApplyFormTellsWhatIsMissing() throws Exception {
        PurchaseAct act = openPurchases("wangqiang");
        waitFor(() -> rows(act, 0) == 1);
        click(act, R.id.ib_head_right);
        PurchaseApplyAct apply = follow(PurchaseApplyAct.class);
        // The auditor picker cannot open before a goods type is chosen, since the auditors depend
        // on it.
        click(apply, R.id.layout_auditor);
        assertEquals("请先选择物品类型！", toast());
        click(apply, R.id.btn_head_right);
        // Submitting with no type is refused for that first.
        assertEquals("请正确填写物品类型", toast());

        chooseType(apply, 2); // 实验耗材: for 教务处 only
        // A type the applicant's department may not request replaces the flow with a refusal and
        // hides the submit button.
        assertEquals("你没有申请该物品类型的权限", text(apply, R.id.tvSQLC));
        assertEquals(View.GONE, apply.findViewById(R.id.btn_head_right).getVisibility());
        chooseType(apply, 0); // 办公用品
        assertEquals("总务审核", text(apply, R.id.tvSQLC));
        fillIn(apply);
        chooseDepartmentAndUser(apply);
        click(apply, R.id.btn_head_right);
        // With everything else filled in, the missing auditor is the one remaining refusal.
        assertEquals("请正确填写审核人", toast());
        assertFalse(apply.isFinishing());
    }

    @Test
    public void anAuditNeedsAnOpinionAndTheNextAuditorAndAReturnEndsTheApplication() throws Exception {
        PurchaseAct act = openPurchases("zhangwei");
        waitFor(() -> text(act, R.id.rb_right).equals("我的审核 ▼"));
        click(act, R.id.rb_right);
        waitFor(() -> rows(act, 1) == 2);
        tapRow(list(act, 1), 0);
        PurchaseMyDetailAct detail = follow(PurchaseMyDetailAct.class);
        waitFor(() -> screenText(detail).contains("部门审核\n张伟"));
        click(detail, R.id.btn_head_right);
        PurchaseAuditAct audit = follow(PurchaseAuditAct.class);
        waitFor(() -> audit.findViewById(R.id.layout_audit_next_auditor).getVisibility() == View.VISIBLE);
        // Even a return needs both an opinion and a chosen auditor before it can be sent, as the
        // next two toasts show.
        click(audit, R.id.layout_audit_back); // 退回
        click(audit, R.id.btn_head_right);
        assertEquals("请填写审核意见", toast());
        type(audit, R.id.et_audit_content, "预算超支，请重新申请");
        click(audit, R.id.btn_head_right);
        assertEquals("请选择审核人", toast());
        click(audit, R.id.layout_audit_next_user);
        LeaveAuditorSelectAct next = follow(LeaveAuditorSelectAct.class);
        tapRow(next.findViewById(R.id.lv_list), 0);
        click(next, R.id.btn_head_right);
        back(audit, next);
        click(audit, R.id.btn_head_right);
        waitFor(audit::isFinishing);
        back(detail, audit);
        back(act, detail);
        // T003's list of failed applications shows it with the returned result, th.
        assertTrue(wpyy("listWpyyxx.do", "xxdm=10001&zgh=T003&gnmk=mysq&paramValue=wtg&page=1&perofpage=20")
                .contains("\"sqjg\":\"th\"")); // 王强 sees it returned
        // His own audit page keeps the row, now marked as returned.
        waitFor(() -> screenText(page(act, 1)).startsWith("多媒体教室投影仪\n2025-03-03\n物品名称:投影仪\n申请人:王强\n  退回  "));
        settle();
        click(act, R.id.rb_left); // the tabs and filters still work after the counts came again
        click(act, R.id.rb_right);
        // Settling again before the second tap on the selected tab lets it open the filters rather
        // than only switch pages.
        settle();
        click(act, R.id.rb_right);
        pick(act, 1); // 待审核
        // Nothing waits for his audit any more once the only pending application was returned.
        waitFor(() -> rows(act, 1) == 0);
    }

    @Test
    public void aDraftIsDeletedFromItsSheet() throws Exception {
        PurchaseAct act = openPurchases("lina");
        waitFor(() -> rows(act, 0) == 1 && text(act, R.id.rb_left).equals("我的申请 ▼"));
        settle();
        click(act, R.id.rb_left);
        pick(act, 4); // 草稿箱
        waitFor(() -> rows(act, 0) == 1 && screenText(page(act, 0)).startsWith("办公室文具\n"));
        tapRow(list(act, 0), 0);
        PurchaseDraftDetailAct draft = follow(PurchaseDraftDetailAct.class);
        waitFor(() -> text(draft, R.id.tvSQMC).equals("申请名称: 办公室文具"));
        action(draft, "删除");
        waitFor(() -> "删除成功".equals(toast()));
        settle();
        ((SwipeToLoadLayout) page(act, 0).findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        waitFor(() -> rows(act, 0) == 0);
    }

    // ---- helpers ----

    private static PurchaseAct openPurchases(String user) throws Exception {
        // Logs in with the fixture password and opens the module registered under "wpcg".
        return openModule(logIn(user, "123456"), "wpcg", PurchaseAct.class);
    }

    /** The page of the pager at that position (0 left, 1 right), or null before it is built. */
    private static View page(PurchaseAct act, int position) {
        ViewPager pager = act.findViewById(R.id.vp_attendance_container);
        return pager.getChildCount() > position ? pager.getChildAt(position) : null;
    }

    private static RecyclerView list(PurchaseAct act, int position) {
        View page = page(act, position);
        // The list is the SwipeToLoadLayout's swipe_target child inside the page.
        return page == null ? null : (RecyclerView) page.findViewById(R.id.swipe_target);
    }

    private static int rows(PurchaseAct act, int position) {
        RecyclerView list = list(act, position);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The goods type at that position, from the apply form's type picker. */
    private static void chooseType(PurchaseApplyAct apply, int position) throws Exception {
        click(apply, R.id.wplxLayout);
        PurchaseItemSelectAct types = follow(PurchaseItemSelectAct.class);
        RecyclerView list = types.findViewById(R.id.lv_list);
        // The three types must be loaded before a row is tapped, or row would find nothing at the
        // position.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The click goes to the row's rl_layout, which carries the selection handler, not the row
        // view itself.
        row(list, position).findViewById(R.id.rl_layout).performClick();
        back(apply, types);
    }

    private static void fillIn(PurchaseApplyAct apply) {
        type(apply, R.id.etSQMC, "生物实验室显微镜");
        type(apply, R.id.etWPMC, "显微镜");
        type(apply, R.id.etGGXH, "XSP-2CA");
        type(apply, R.id.etSL, "5");
        type(apply, R.id.etGJ, "4000");
        type(apply, R.id.etReason, "实验课用");
    }

    /** 教务处 as the department using the goods, then 李娜 (its one person) as their user. */
    private static void chooseDepartmentAndUser(PurchaseApplyAct apply) throws Exception {
        click(apply, R.id.sybmLayout);
        DepartmentSelectorAct departments = follow(DepartmentSelectorAct.class);
        RecyclerView departmentList = departments.findViewById(R.id.lv_list);
        // Four departments are awaited. Row 1 is the one whose only member becomes the goods'
        // user.
        waitFor(() -> departmentList.getAdapter().getItemCount() == 4);
        tapRow(departmentList, 1);
        click(departments, R.id.btn_head_right);
        back(apply, departments);
        click(apply, R.id.syrLayout);
        ContactsSelectAct people = follow(ContactsSelectAct.class);
        ExpandableListView tree = people.findViewById(R.id.expandableListView);
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 4);
        // Tapping the department's group in the contact tree opens it and, with its one member,
        // selects that person.
        tapTreeRow(tree, 2); // 教务处 comes open
        click(people, R.id.btn_head_right);
        back(apply, people);
    }

    /** The filter the tab's popup offers at that position. */
    private static void pick(PurchaseAct act, int position) {
        ListView filters = act.mFilterPopWindow.getContentView().findViewById(R.id.lv_type);
        // The row view is passed as null because only the position and id decide which filter is
        // applied.
        filters.performItemClick(null, position, position);
        idle();
    }

    /** A call to the school server's purchase paths (wpyy_…) as another user's app would make it. */
    private static String wpyy(String path, String form) throws IOException {
        String reply = post("wpyy_" + path, form);
        // The reply is the assertion message, so a refused call shows the server's answer. Only
        // replies with ResultCode 1 pass.
        assertTrue(reply, reply.contains("\"ResultCode\":1"));
        return reply;
    }
}
