/*
 * Shows a paged list of attendance detail records for one attendance state, class and type over a
 * time range. injectDependencies reads the state, class code, type code, type name and begin and
 * end times from the intent and the school code from the account, and passes everything except the
 * type name to ClassListPresenter. Pull-to-refresh calls loadAttendDetail with true and load-more
 * calls it with false. The presenter's classes list backs the adapter, and onSyncStart,
 * onRefreshComplete, showOrHideEmptyLayout and refreshAdapter are the ClassListView callbacks.
 */
package com.elbevik.app.oa.module.attentdance.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.RefreshHelper;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.attentdance.mvp.ClassListContract;
import com.elbevik.app.oa.module.attentdance.mvp.ClassListPresenter;
import com.elbevik.app.oa.module.attentdance.model.AttendanceState;
import com.elbevik.app.oa.module.attentdance.view.adapter.AttendanceDetailListAdapter;

public class AttendanceDetailAct extends BaseAppMVPActivity<ClassListPresenter> implements
        OnRefreshListener, OnLoadMoreListener, ClassListContract.ClassListView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.tv_attendance_number)
    TextView tvLateCount;
    @BindView(R.id.swipe_target)
    RecyclerView lvClasses;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private AttendanceDetailListAdapter mAdapter;
    /**
     * Read from the intent and used in initView for the count header, which calls getLxmc and
     * getLxrs on it. The "selectedState" extra therefore has to be present.
     */
    private AttendanceState selectedState;
    /**
     * Used only as the first part of the count header text.
     */
    private String typeName;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_detail;
    }

    @Override
    public ClassListPresenter injectDependencies() {
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        selectedState = (AttendanceState) getIntent().getSerializableExtra("selectedState");
        String classCode = getIntent().getStringExtra("classCode");
        String typeCode = getIntent().getStringExtra("typeCode");
        typeName = getIntent().getStringExtra("typeName");
        String beginTime = getIntent().getStringExtra("beginTime");
        String endTime = getIntent().getStringExtra("endTime");
        return new ClassListPresenter(this, mAppContext, selectedState, schoolCode, classCode,
                typeCode, beginTime, endTime);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("签到明细");
        tvLateCount.setVisibility(View.VISIBLE);
        // The header joins typeName, the state's getLxmc value, a fixed label, the getLxrs count
        // and a unit. For example, typeName "T", getLxmc "M" and getLxrs 4 give "TM人数：4人".
        tvLateCount.setText(
                typeName + selectedState.getLxmc() + "人数：" + selectedState.getLxrs() + "人");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // This activity starts no load of its own; its only loadAttendDetail calls are in
        // onRefresh and onLoadMore.
        refreshAdapter();
    }

    /**
     * The override has an empty body and no super call, so the base class's version of this step
     * does not run here.
     */
    @Override
    protected void processLogic() {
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
    }

    @Override
    public void refreshAdapter() {
        // The first call attaches the adapter, a divider decoration and a vertical
        // LinearLayoutManager. Later calls only notify the adapter, so the decoration is added
        // just once.
        if (mAdapter == null) {
            mAdapter = new AttendanceDetailListAdapter(mAppContext,
                    getPresenter().classes);
            lvClasses.setAdapter(mAdapter);
            lvClasses.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvClasses.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSyncStart() {
        LoadingDialog.show(AttendanceDetailAct.this, false, "数据加载中，请稍后...");
    }

    @Override
    public void onRefreshComplete() {
        // Stops the swipe layout's loading indicator through RefreshHelper.
        RefreshHelper.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void showOrHideEmptyLayout() {
        // Reads the adapter's item count, so this must run after refreshAdapter has created the
        // adapter. With zero items it shows the empty view with the no-attendance message and
        // icon.
        if (mAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message_attendance, R.drawable.icon_empty);
        }
    }

    @Override
    public void onRefresh() {
        getPresenter().loadAttendDetail(true);
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadAttendDetail(false);
    }
}
