/*
 * Shows the appraisal list screen: a RecyclerView over the presenter's list, a header titled from
 * the "name" intent extra, and a right header button that opens the score query screen. initView
 * builds the list adapter first and then asks the presenter to load. The presenter can then update
 * the screen through the View2 methods refreshAdapter and showOrHideEmptyLayout. initView relies
 * on name already having been read by injectDependencies.
 */
package com.elbevik.app.oa.module.appraisal.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.appraisal.presenter.AppraisalListContract;
import com.elbevik.app.oa.module.appraisal.presenter.AppraisalListPresenter;
import com.elbevik.app.oa.module.appraisal.view.adapter.AppraisalAdapter;

/**
 * 考核列表
 */
public class AppraisalAct extends BaseAppMVPActivity<AppraisalListPresenter> implements AppraisalListContract.View2 {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.lv_list)
    RecyclerView lvTypes;
    /**
     * Built once in refreshAdapter, directly over getPresenter().list, and never rebuilt, so later
     * refreshes only show changes made to that same list object.
     */
    AppraisalAdapter adapter;
    private String name;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_appraisal;
    }

    @Override
    public AppraisalListPresenter injectDependencies() {
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        String employeeNo = AccountLogic.getEmployeeNo(mAppContext);
        // Kept for initView, which uses it as the header title; a missing extra gives null, which
        // TextView shows as empty text.
        name = getIntent().getStringExtra("name");
        return new AppraisalListPresenter(this, mAppContext, schoolCode, employeeNo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText("查询");
        headRight.setVisibility(View.VISIBLE);
        headTitle.setText(name);
        refreshAdapter();
        // The load starts only after refreshAdapter has created the adapter, so a result that
        // arrives quickly always finds an adapter to notify.
        getPresenter().loadList();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppraisalAct.this, AppraisalResultQueryAct.class);
                intent.putExtra("name", "成绩查询");
                startActivity(intent);
            }
        });
    }

    /**
     * 考核事项适配器
     */
    @Override
    public void refreshAdapter() {
        // The first call wires the adapter, divider and layout manager; later calls only notify.
        // This keeps addItemDecoration from stacking one more divider on every refresh.
        if (adapter == null) {
            adapter = new AppraisalAdapter(this, getPresenter().list);
            lvTypes.setAdapter(adapter);
            lvTypes.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvTypes.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showOrHideEmptyLayout() {
        // The choice rests on the adapter's item count, so this must run after refreshAdapter has
        // created the adapter.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }

    }
}
