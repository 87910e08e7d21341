/*
 * Lets the user filter a caller-supplied employee list as they type and saves the chosen employee
 * codes to shared preferences when they confirm. injectDependencies builds the presenter from the
 * "emps" intent extra. On every edit, the text watcher rebuilds the presenter's selectedEmployees
 * list from presenter.employees. The adapter is built once over that selectedEmployees list, so
 * later refreshes only notify it. refreshAdapter must create mAdapter before showOrHideEmptyLayout
 * or the finish button use it.
 */
package com.elbevik.app.oa.module.common.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.common.contact.EmployeeSearchContract;
import com.elbevik.app.oa.module.common.contact.EmployeeSearchPresenter;
import com.elbevik.app.oa.module.common.view.adapter.ContactsSelectSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactsSelectSearchAct extends BaseAppMVPActivity<EmployeeSearchPresenter> implements EmployeeSearchContract.EmployeeSearchView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headFinish;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.et_contacts_search)
    ClearEditText etContent;
    @BindView(R.id.mListView)
    RecyclerView mListView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    /**
     * Null until the first refreshAdapter call creates it.
     */
    private ContactsSelectSearchAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_contacts_select_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("选择联系人");
        headFinish.setVisibility(View.VISIBLE);
        headFinish.setText("完成");
        // The argument is never read, so null is fine here. This first call builds the adapter so
        // that the empty-state check on the next line has something to count.
        refreshAdapter(null);
        showOrHideEmptyLayout();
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
        headFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty result means nothing was picked, so the user gets a toast and
                // stays on the screen. Otherwise a selected flag and the code string go to
                // AppSpUtil, and the activity finishes without setting a result.
                String zghs = mAdapter.getSelectedEmployeeCode();
                if (StringUtils.isEmpty(zghs)) {
                    showToast("请选择联系人");
                } else {
                    AppSpUtil.setContactSelected(mAppContext, true);
                    AppSpUtil.setContactSelectedZgh(mAppContext, zghs);
                    finish();
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = etContent.getText().toString();
                EmployeeSearchPresenter presenter = getPresenter();
                // Numeric input is matched against the employee code, anything else against the name
                boolean isCode = StringUtils.isNumeric(content);
                // Clearing first makes every keystroke recompute the matches from scratch. Empty
                // text therefore leaves no matches, and the empty layout shows.
                presenter.selectedEmployees.clear();
                if (!TextUtils.isEmpty(content)) {
                    for (Employee employee : presenter.employees) {
                        if (isCode) {
                            String zgh = employee.getZgh();
                            // An employee matches if the query appears anywhere in the field, or
                            // if the field starts with the upper-cased query. For numeric input
                            // both tests see the same text.
                            if (zgh.indexOf(content) != -1 || zgh.startsWith(content.toUpperCase())) {
                                presenter.selectedEmployees.add(employee);
                            }
                        } else {
                            String xm = employee.getXm();
                            // For example, the query "ab" matches "ABC" through the prefix test
                            // and "cab" through the substring test, but it does not match "xAB".
                            if (xm.indexOf(content) != -1 || xm.startsWith(content.toUpperCase())) {
                                presenter.selectedEmployees.add(employee);
                            }
                        }
                    }
                }
                // getView() is this activity, so this redraws the list and then updates the empty
                // state for the new match count.
                presenter.getView().refreshAdapter(presenter.selectedEmployees);
                presenter.getView().showOrHideEmptyLayout();
            }
        });
    }

    @Override
    public EmployeeSearchPresenter injectDependencies() {
        // The unchecked cast gives null when the caller sent no "emps" extra, and that null goes
        // to the presenter as it is.
        ArrayList<Employee> tempList = (ArrayList<Employee>) getIntent().getSerializableExtra("emps");
        return new EmployeeSearchPresenter(this, mAppContext, tempList);
    }

    @Override
    public void refreshAdapter(List<Employee> datas) {
        if (null == mAdapter) {
            mAdapter = new ContactsSelectSearchAdapter(this, getPresenter().selectedEmployees);
            mListView.setAdapter(mAdapter);
            mListView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            mListView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showOrHideEmptyLayout() {
        // Dereferences mAdapter, so refreshAdapter must have run first.
        if (mAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_data, R.drawable.icon_empty);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
