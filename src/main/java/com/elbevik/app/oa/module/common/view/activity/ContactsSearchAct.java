/*
 * Shows a live-filtered list of the employees passed in through the "emps" extra, which
 * injectDependencies hands to EmployeeListPresenter. Every edit of the search box empties the
 * presenter's selectedEmployees list and refills it from presenter.employees, matching by employee
 * number when the text is numeric and by name otherwise. The RecyclerView adapter wraps that same
 * selectedEmployees list, so after the first call refreshAdapter only has to notify it.
 * showOrHideEmptyLayout then shows the empty view when no row remains. Tapping cancel or pressing
 * back closes the screen.
 */
package com.elbevik.app.oa.module.common.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.common.contact.EmployeeListContract;
import com.elbevik.app.oa.module.common.contact.EmployeeListPresenter;
import com.elbevik.app.oa.module.frame.view.adapter.ContactsSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactsSearchAct extends BaseAppMVPActivity<EmployeeListPresenter> implements EmployeeListContract.EmployeeListView{

    @BindView(R.id.tv_action)
    TextView tvAction;

    @BindView(R.id.et_contacts_search)
    ClearEditText etContent;
    @BindView(R.id.mListView)
    RecyclerView mListView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private ContactsSearchAdapter mAdapter;
    private ArrayList<Employee> emps;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_contacts_search;
    }

    @Override
    public EmployeeListPresenter injectDependencies() {
        emps = (ArrayList<Employee>) getIntent().getSerializableExtra("emps");
        return new EmployeeListPresenter(this, mAppContext, emps);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Creates the adapter first, because showOrHideEmptyLayout reads mAdapter and would fail
        // on a null one; the argument is not used.
        refreshAdapter(null);
        showOrHideEmptyLayout();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // 取消
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 搜索
                String searchContent = etContent.getText().toString();
                EmployeeListPresenter presenter = getPresenter();
                boolean isNumeric = StringUtils.isNumeric(searchContent);
                // Clearing first means each keystroke filters the full list again rather than the
                // previous result, and an empty query leaves no rows, so the empty view shows.
                presenter.selectedEmployees.clear();
                if (!TextUtils.isEmpty(searchContent)) {
                    for (Employee employee : presenter.employees) {
                        if (isNumeric) {
                            // 按职工号匹配
                            String zgh = employee.getZgh();
                            // A match is any occurrence of the query inside the number, e.g. query
                            // 12 matches number 20120 because indexOf returns 2.
                            if (zgh.indexOf(searchContent) != -1 || zgh.startsWith(searchContent.toUpperCase())) {
                                presenter.selectedEmployees.add(employee);
                            }
                        } else {
                            // 按姓名匹配
                            String xm = employee.getXm();
                            // Names match the same way, by the query appearing anywhere in the
                            // name.
                            if (xm.indexOf(searchContent) != -1 || xm.startsWith(searchContent.toUpperCase())) {
                                presenter.selectedEmployees.add(employee);
                            }
                        }
                    }
                }
                // The list is passed to satisfy the interface, but refreshAdapter shows
                // selectedEmployees through the adapter it already holds.
                presenter.getView().refreshAdapter(presenter.selectedEmployees);
                presenter.getView().showOrHideEmptyLayout();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void refreshAdapter(List<Employee> datas) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new ContactsSearchAdapter(this, getPresenter().selectedEmployees);
            mListView.setAdapter(mAdapter);
            mListView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            mListView.setLayoutManager(new LinearLayoutManager(mAppContext));
        }
    }

    @Override
    public void showOrHideEmptyLayout() {
        if(mAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_data, R.drawable.icon_empty);
        }
    }

}
