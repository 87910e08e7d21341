/*
 * Lists the school's departments as expandable groups of employees and opens a search screen over
 * the same employees. The presenter is built with the school code and owns the departments and
 * employees collections. It loads contacts and then calls back refreshAdapter and
 * showOrHideEmptyLayout, which this activity implements. The adapter is bound once to the
 * presenter's departments list, so later data is shown by changing that same list and notifying
 * the adapter.
 */
package com.elbevik.app.oa.module.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Department;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.common.contact.DepartmentEmployeeContract;
import com.elbevik.app.oa.module.common.contact.DepartmentEmployeePresenter;
import com.elbevik.app.oa.module.frame.view.adapter.ContactsAdapter;

import java.util.Iterator;

public class ContactsAct extends BaseAppMVPActivity<DepartmentEmployeePresenter>
        implements DepartmentEmployeeContract.DepartmentEmployeeView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.expandableListView)
    ExpandableListView mContactsList;
    @BindView(R.id.et_contacts_search)
    EditText etSearch;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private ContactsAdapter mAdapter;
    private String name;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_contacts;
    }

    @Override
    public DepartmentEmployeePresenter injectDependencies() {
        // The school code is read from the stored account and fixed for the presenter's lifetime.
        String xxdm = AccountLogic.getSchoolCode(mAppContext);
        return new DepartmentEmployeePresenter(this, mAppContext, xxdm);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        name = getIntent().getStringExtra("name");
        headTitle.setText(name);
        // The adapter and empty state are set up before loading, so the screen shows the empty
        // layout until data arrives. Without a network, no load is started and only a toast is
        // shown.
        refreshAdapter();
        showOrHideEmptyLayout();
        if (!hasNetwork()) {
            showToast(getString(R.string.network_not_connected), false);
        } else {
            getPresenter().loadContacts();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mContactsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Tapping any group clears the checked flag on every employee in every department,
                // not just the tapped group.
                Iterator<Department> iterator = getPresenter().departments.iterator();
                while (iterator.hasNext()) {
                    Department next = iterator.next();
                    Iterator<Employee> iterator1 = next.getEmployees().iterator();
                    while (iterator1.hasNext()) {
                        Employee emp = iterator1.next();
                        emp.setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Returning false lets ExpandableListView carry on with its default expand or
                // collapse of the tapped group.
                return false;
            }
        });


        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mAppContext, ContactsSearchAct.class);
                // The presenter's employee collection goes to the search screen as the "emps"
                // extra.
                it.putExtra("emps", getPresenter().employees);
                startActivity(it);
            }
        });
    }

    @Override
    public void refreshAdapter() {
        // The adapter is created once, over the presenter's departments list. Later calls only
        // notify it, so new data has to be placed in that same list instance to appear.
        if (mAdapter == null) {
            mAdapter = new ContactsAdapter(this, getPresenter().departments);
            mContactsList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showOrHideEmptyLayout() {
        // A null or empty departments list shows the empty-message layout, and any entries hide
        // it.
        if (getPresenter().departments == null || getPresenter().departments.size() <= 0) {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        } else {
            emptyLayout.hideEmptyLayout();
        }
    }
}
