/*
 * Shows the score query screen: a grid of items built over the presenter's keys list, titled from
 * the "name" intent extra. initView builds the adapter first and then asks the presenter to load
 * the keys. The presenter can then update the screen through refreshAdapter and
 * showOrHideEmptyLayout. The only event handled is the back button, which closes the screen.
 */
package com.elbevik.app.oa.module.appraisal.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.appraisal.presenter.ResultQueryContract;
import com.elbevik.app.oa.module.appraisal.presenter.ResultQueryPresenter;
import com.elbevik.app.oa.module.appraisal.view.adapter.AppraisalResultQueryAdapter;

/**
 * 成绩查询
 */
public class AppraisalResultQueryAct extends BaseAppMVPActivity<ResultQueryPresenter> implements ResultQueryContract.View2 {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.gv_main)
    CustomGridView gvMain;

    /**
     * Created once over getPresenter().keys and only notified afterwards, so later changes show
     * only if they are made to that same list object.
     */
    private AppraisalResultQueryAdapter mAdapter;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private String name;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_appraisal_result_query;
    }

    @Override
    public ResultQueryPresenter injectDependencies() {
        String employeeNo = AccountLogic.getEmployeeNo(mAppContext);
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        // Read here and used by initView as the header title; a missing extra shows empty text.
        name = getIntent().getStringExtra("name");
        return new ResultQueryPresenter(this, mAppContext, employeeNo, schoolCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(name);
        refreshAdapter();
        // The load starts after the adapter exists, so any refresh it causes has an adapter to
        // notify.
        getPresenter().loadKeys();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 成绩查询项目适配器
     */
    @Override
    public void refreshAdapter() {
        // The first call builds the adapter and attaches it to the grid; later calls only signal
        // that the data changed.
        if (mAdapter == null) {
            mAdapter = new AppraisalResultQueryAdapter(this, getPresenter().keys);
            gvMain.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showOrHideEmptyLayout() {
        // Decides from the presenter's list rather than the adapter, treating a null list the same
        // as an empty one. Because of this it works even before the adapter has been created.
        if (getPresenter().keys == null || getPresenter().keys.size() <= 0) {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        } else {
            emptyLayout.hideEmptyLayout();
        }

    }
}
