/*
 * Robolectric tests that log in as zhangwei or lina and drive the visitor list and detail screens
 * through AppTestBase helpers. They check rows, paging, search, masking of ID numbers, the call
 * button and the failure path against fixed server data. The list is read through the RecyclerView
 * adapter's item count and polled with waitFor, since rows arrive after the screens open. Detail
 * screens open either from a tapped row or directly with the recordId extra that detailOf builds.
 */
package com.elbevik.app.oa.module.visitorrecord;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.visitorrecord.view.activity.VisitorRecordAct;
import com.elbevik.app.oa.module.visitorrecord.view.activity.VisitorRecordDetailAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Visitor records (访客登记): the list page by page, searching it, one visit with its masked ID and a call. */
public class VisitorRecordTest extends AppTestBase {

    // ---- the job ----

    @Test
    public void visitsAreListedSearchedAndShownWithTheIdMasked() throws Exception {
        VisitorRecordAct act = openVisits();
        assertEquals("访客登记", text(act, R.id.tv_head_center_title));
        RecyclerView list = act.findViewById(R.id.swipe_target);
        // The first page holds 20 rows. Row 0 is the newest visit, 王建 at 08:00 on 2026-11-28.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("王建\n2026-11-28 08:00\n受访人：\n张伟\n接孩子", screenText(row(list, 0)));
        SwipeToLoadLayout layout = act.findViewById(R.id.swipeToLoadLayout);
        layout.setLoadingMore(true); // as a pull up at the end of the list does
        // The second page adds 3 rows, so 20 becomes 23.
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        // Switched off and on again to ask for one more page. The only answer expected is the
        // 没有更多内容了 toast.
        layout.setLoadingMore(false);
        layout.setLoadingMore(true);
        waitFor(() -> "没有更多内容了".equals(toast()));

        click(act, R.id.ib_head_right);
        assertEquals(View.VISIBLE, act.findViewById(R.id.layout_visitor_search).getVisibility());
        type(act, R.id.et_visitor_search, "家长会");
        click(act, R.id.tv_visitor_search);
        // The search for 家长会 leaves 3 matching visits, the first by 黄磊.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("黄磊\n2026-11-24 12:28\n受访人：\n张伟\n家长会", screenText(row(list, 0)));
        // No search tap follows, so emptying the box alone must bring back the first page of 20.
        type(act, R.id.et_visitor_search, ""); // clearing the box lists all again
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // Row 1 is 刘敏. Her detail loads after the screen opens, hence the wait on the name.
        tapRow(list, 1);
        VisitorRecordDetailAct detail = follow(VisitorRecordDetailAct.class);
        waitFor(() -> text(detail, R.id.tv_visitor_record_name).equals("刘敏"));
        // The ID keeps its first 14 characters and the last four become ****, as in
        // 33010219850202****. This record shows 离校时间, while FK003 below shows 入校时间.
        assertEquals("访客详情\n访客\n刘敏\n人员类型\n访客\n联系电话\n13600000002\n拨号\n证件号码\n33010219850202****\n离校时间\n"
                + "2026-11-27 09:07\n受访人\n李娜(教务处)\n事由\n参观交流", screenText(detail));
        click(detail, R.id.ib_visitor_record_phone_call);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000002", dial.getDataString());
    }

    // ---- the rules ----

    @Test
    public void aShortIdIsMaskedWholeAndAVisitWithoutAPhoneHasNoCallButton() throws Exception {
        logIn("zhangwei", "123456");
        VisitorRecordDetailAct shortId = launch(VisitorRecordDetailAct.class, detailOf("FK003"));
        waitFor(() -> text(shortId, R.id.tv_visitor_record_name).equals("陈伟"));
        // A short ID is not partly shown; the whole value becomes ****.
        assertEquals("****", text(shortId, R.id.tv_visitor_record_ID));
        assertEquals("入校时间", text(shortId, R.id.tv_visitor_record_state));
        assertEquals("王强(总务处)", text(shortId, R.id.tv_visitor_record_interviewee));

        VisitorRecordDetailAct noPhone = launch(VisitorRecordDetailAct.class, detailOf("FK005"));
        waitFor(() -> text(noPhone, R.id.tv_visitor_record_name).equals("黄磊"));
        // With no phone on the record, the call button is hidden, not merely disabled.
        assertEquals(View.GONE, noPhone.findViewById(R.id.ib_visitor_record_phone_call).getVisibility());
    }

    @Test
    public void someoneWithoutTheVisitorRightGetsNoList() throws Exception {
        // lina lacks the visitor right, so the list request fails with the toast below and the
        // adapter keeps 0 rows.
        logIn("lina", "123456");
        // Launched directly with the title extra instead of through the home menu.
        VisitorRecordAct act = launch(VisitorRecordAct.class, new Intent(RuntimeEnvironment.getApplication(), VisitorRecordAct.class)
                .putExtra("name", "访客登记"));
        waitFor(() -> "加载失败，请稍后再试".equals(toast()));
        assertEquals(0, ((RecyclerView) act.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }

    // ---- driving the screens ----

    /** Logs in as 张伟 and taps the home's 访客登记 menu. */
    private static VisitorRecordAct openVisits() throws Exception {
        return openModule(logIn("zhangwei", "123456"), "fkdj", VisitorRecordAct.class);
    }

    /** The detail as the list opens it. */
    private static Intent detailOf(String jlid) {
        // The list passes the record's id under recordId; FK003 and FK005 are ids on the test
        // server.
        return new Intent(RuntimeEnvironment.getApplication(), VisitorRecordDetailAct.class).putExtra("recordId", jlid);
    }
}
