/*
 * Tests the contacts book. openContacts() logs in, waits for the home grid's 6 entries, opens the
 * txl module and waits until 4 departments are listed. The first test expands a department, opens
 * a person's action row and checks its three actions: the phone button copies the number to the
 * clipboard, the text button starts an SMS intent, and the mail button opens the message editor
 * carrying the employee. The second test types into the search and checks the match count each
 * time, including the empty view. The third stops the server before the book opens and expects a
 * failure message and the empty view.
 */
package com.elbevik.app.oa.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.elbevik.android.common.widget.draggablegridviewpager.DraggableGridViewPager;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.common.view.activity.ContactsAct;
import com.elbevik.app.oa.module.common.view.activity.ContactsSearchAct;
import com.elbevik.app.oa.module.frame.view.activity.MainFrameAct;

import org.junit.Test;

/** The contacts book, opened from the home menu: departments and people, their actions, and the search. */
public class ContactsTest extends AppTestBase {

    /** Logs in as liufang, taps 通讯录 on the home grid and returns the contacts book once loaded. */
    static ContactsAct openContacts() throws Exception {
        MainFrameAct home = logIn("liufang", "123456");
        DraggableGridViewPager grid = home.findViewById(R.id.draggable_grid_view_pager);
        // The grid fills from a reply, so this waits until all 6 entries exist before looking for
        // the txl item.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        ContactsAct contacts = openModule(home, "txl", ContactsAct.class);
        ExpandableListView list = contacts.findViewById(R.id.expandableListView);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 4);
        return contacts;
    }

    /** The row at this flat position of the list, as now laid out. */
    private static View row(ExpandableListView list, int position) {
        // Idling first lets the list lay out after the previous click. getChildAt indexes visible
        // children only, so the first visible position is subtracted.
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void theBookListsDepartmentsAndATappedPersonCanBeCalledTextedOrMailed() throws Exception {
        ContactsAct contacts = openContacts();
        assertEquals("通讯录", ((android.widget.TextView) contacts.findViewById(R.id.tv_head_center_title)).getText().toString());
        assertTrue(screenText(contacts).contains("校长室\n教务处\n总务处\n语文教研组"));
        ExpandableListView list = contacts.findViewById(R.id.expandableListView);
        tapTreeRow(list, 1); // opens 教务处
        assertTrue(screenText(contacts).contains("教务处\n李娜"));

        // Position 0 is the first department and 1 is the department just expanded. Position 2 is
        // therefore its first person.
        row(list, 2).findViewById(R.id.layout_emp_item).performClick();
        // row() idles and looks the row up again after the click, so the row read here is the one
        // as laid out after the click.
        View actions = row(list, 2).findViewById(R.id.layout_contacts_oper);
        assertEquals(View.VISIBLE, actions.getVisibility());

        actions.findViewById(R.id.ib_contacts_phone).performClick();
        ClipboardManager clipboard = (ClipboardManager) contacts.getSystemService(Context.CLIPBOARD_SERVICE);
        // From the book, the phone button copies the number; from the search results it dials
        // instead, as the second test checks.
        assertEquals("13800000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        actions.findViewById(R.id.ib_contacts_message).performClick();
        Intent sms = next();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());

        actions.findViewById(R.id.ib_contacts_email).performClick();
        Intent mail = next();
        assertEquals("com.elbevik.app.oa.module.message.view.activity.MessageEditAct", mail.getComponent().getClassName());
        assertEquals("contact", mail.getStringExtra("comeFrom"));
        // The mail intent carries the whole Employee, and its getZgh identifies the person.
        assertEquals("T002", ((Employee) mail.getSerializableExtra("employee")).getZgh());
    }

    @Test
    public void theSearchFindsByNameOrNumberAsTypedAndShowsTheEmptyViewOtherwise() throws Exception {
        ContactsAct contacts = openContacts();
        click(contacts, R.id.et_contacts_search);
        ContactsSearchAct search = follow(ContactsSearchAct.class);
        RecyclerView results = search.findViewById(R.id.mListView);

        // Each call puts new text in the field, and idle() lets the filter run before the results
        // are counted.
        type(search, R.id.et_contacts_search, "刘");
        idle();
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(screenText(search).contains("刘芳"));

        type(search, R.id.et_contacts_search, "003");
        idle();
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(screenText(search).contains("王强"));

        type(search, R.id.et_contacts_search, "赵");
        idle();
        // No entry matches, so the list is empty and the search shows its empty view.
        assertEquals(0, results.getAdapter().getItemCount());
        assertTrue(screenText(search).contains("没有找到相关数据"));

        type(search, R.id.et_contacts_search, "00");
        idle();
        // "00" occurs in 4 entries, so the search matches by number as well as by name.
        assertEquals(4, results.getAdapter().getItemCount());
        // Tapping the first result opens its action row. The phone button inside it is then found
        // and tapped.
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_emp_item).performClick();
        idle();
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_contacts_phone).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void withoutTheServerTheBookSaysSoAndShowsTheEmptyView() throws Exception {
        MainFrameAct home = logIn("liufang", "123456");
        // The home screen's requests must get their replies before the server stops, so that only
        // the contacts request fails.
        settle(); // the home's calls have their replies
        server.stop();
        server = null;
        // The module is opened directly rather than through the grid, because without the server
        // the grid's readiness cannot be relied on.
        home.dispatchIntent("txl", "通讯录", false);
        ContactsAct contacts = follow(ContactsAct.class);
        waitFor(() -> "加载失败，请稍后再试".equals(toast()));
        assertTrue(screenText(contacts).contains("暂无数据"));
    }
}
