/*
 * Lists the school's departments for single or multiple selection and returns the picks to the
 * caller as "selectedDepts" with RESULT_OK. injectDependencies reads the mode, the school code and
 * any earlier selection, and builds the presenter. initView binds the adapter to
 * presenter.departments and starts loading. refreshAdapter, showOrHideEmptyLayout, onSyncStart and
 * showOrHiteRight are view callbacks for the presenter. In single mode a tap finishes at once; in
 * multi mode taps toggle checks and the head-right button confirms.
 */
package com.elbevik.app.oa.module.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Department;
import com.elbevik.app.oa.module.common.contact.DepartmentSelectContract;
import com.elbevik.app.oa.module.common.contact.DepartmentSelectPresenter;
import com.elbevik.app.oa.module.common.view.adapter.DepartmentAdapter;

import java.util.ArrayList;

public class DepartmentSelectorAct extends BaseAppMVPActivity<DepartmentSelectPresenter> implements DepartmentSelectContract.DepartmentSelectView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.lv_list)
    RecyclerView lvList;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private DepartmentAdapter mAdapter;
    /**
     * Overwritten from the intent in injectDependencies, so the screen stays in multi-select mode
     * when the extra is absent.
     */
    private boolean isSingleSelect = false;


    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_list_selector;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("部门选择");
        headRight.setText("完成");
        // Hidden until showOrHiteRight decides whether the current mode needs a confirm button.
        headRight.setVisibility(View.GONE);
        // The adapter must exist before loading starts, and before initEvent attaches its item
        // listener to mAdapter.
        refreshAdapter();
        getPresenter().loadDepartments();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replaces the presenter's list with the adapter's checked departments, so an
                // empty selection shows a toast instead of returning.
                getPresenter().checkedDepartments = mAdapter.getSelectedList();
                if (getPresenter().checkedDepartments.size() <= 0) {
                    showToast("请选择部门");
                } else {
                    onChooseFinish();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object data) {
                final Department department = (Department) data;
                // In single mode the tapped department becomes the whole result, and the screen
                // closes immediately. Other rows keep their check marks but are not returned.
                if (isSingleSelect) {
                    department.setChecked(true);
                    mAdapter.notifyDataSetChanged();
                    DepartmentSelectPresenter presenter = getPresenter();
                    presenter.checkedDepartments.clear();
                    presenter.checkedDepartments.add(department);
                    onChooseFinish();
                } else {
                    // In multi mode a tap only flips the check. Nothing is returned until the
                    // confirm button is pressed.
                    if (!department.isChecked())
                        department.setChecked(true);
                    else
                        department.setChecked(false);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public DepartmentSelectPresenter injectDependencies() {
        // The field's own false serves as the default.
        isSingleSelect = getIntent().getBooleanExtra("isSingleSelect", isSingleSelect);
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        // Null when the caller passed no earlier selection; it goes to the presenter as it is.
        ArrayList<Department> selectedDepts = (ArrayList<Department>) getIntent().getSerializableExtra("selectedDepts");
        return new DepartmentSelectPresenter(this, mAppContext, schoolCode, selectedDepts);
    }

    @Override
    public void refreshAdapter() {
        // Same lazy pattern as the contacts screen: the adapter and decorations are set up once,
        // and later calls only notify.
        if (null == mAdapter) {
            mAdapter = new DepartmentAdapter(this, getPresenter().departments);
            lvList.setAdapter(mAdapter);
            lvList.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvList.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showOrHideEmptyLayout() {
        if (mAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_data, R.drawable.icon_empty);
        }
    }

    @Override
    public void onSyncStart() {
        // The dialog is dismissed in onDestroy at the latest.
        LoadingDialog.show(this, false, "列表获取中");
    }

    @Override
    public void showOrHiteRight() {
        // Single-select mode finishes on tap, so it has no use for the confirm button.
        headRight.setVisibility(isSingleSelect ? View.GONE : View.VISIBLE);

    }

    /**
     * checkedDepartments, filled either by the confirm button or by a single-mode tap, is sent
     * back to the caller under the same key it was passed in with.
     */
    private void onChooseFinish() {
        Intent intent = new Intent();
        intent.putExtra("selectedDepts", getPresenter().checkedDepartments);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive this activity.
        LoadingDialog.dismiss();
        super.onDestroy();
    }
}
