/*
 * Lists the classes that have not signed in for today under the type code given by the launching
 * intent. The presenter is built with the school code, today's date and that type, and exposes the
 * unsignedClasses list the adapter shows. A pull to refresh, started automatically at the end of
 * initView, asks the presenter to load. The view contract's refreshAdapter and onRefreshComplete
 * redraw the list and stop the spinner.
 */
package com.elbevik.app.oa.module.attentdance.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.RefreshHelper;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.attentdance.mvp.UnsignedContract;
import com.elbevik.app.oa.module.attentdance.mvp.UnsignedPresenter;
import com.elbevik.app.oa.module.attentdance.view.adapter.AttendanceSignInAdapter;

public class AttendanceUnsignedInAct extends BaseAppMVPActivity<UnsignedPresenter> implements OnRefreshListener,UnsignedContract.UnsignedView {

    /**
     * =============================================> 视图 begin =========================================
     */

    @BindView(R.id.ib_head_back)//返回
            ImageButton headBack;
    @BindView(R.id.tv_head_center_title)//标题
            TextView headTitle;

    @BindView(R.id.swipeToLoadLayout)//刷新
            SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.tv_attendance_number)//晚到人数
            TextView tvNumberOfLate;
    @BindView(R.id.lv_attendance_classes)//列表
            CustomListView lvClasses;

    /**
     * =============================================> 视图 end=========================================
     */

    private AttendanceSignInAdapter mAdapter;//没有签到班级的Adapter


    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_signin;
    }

    @Override
    public UnsignedPresenter injectDependencies() {
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        String typeCode = getIntent().getStringExtra("typeCode");
        // The date is fixed when the presenter is created, so a screen left open keeps the day it
        // was opened on.
        String date = DateUtils.formatNow("yyyy-MM-dd");
        return new UnsignedPresenter(this,mAppContext,schoolCode,date,typeCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("未签到班级");
        // The layout's count label is hidden on this screen.
        tvNumberOfLate.setVisibility(View.GONE);//设置隐藏
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled; loading more is switched off.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // refreshAdapter runs here while no adapter exists yet, so the list gets its adapter
        // before the first refresh begins.
        refreshAdapter();
        //开始刷新
        RefreshHelper.startRefresh(swipeToLoadLayout);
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

    @Override
    public void onRefresh() {
        // Without a network a toast is shown and the spinner is stopped at once, because no load
        // runs that could stop it.
        if (hasNetwork()) {
            getPresenter().loadUnsignedClasses();
        } else {
            showToast(getString(R.string.http_exception_error));
            onRefreshComplete();
        }
    }

    @Override
    public void refreshAdapter() {
        // Only the first call creates the adapter over the presenter's unsignedClasses and
        // attaches it. Later calls just notify the adapter that the data changed.
        if(mAdapter == null){
            mAdapter = new AttendanceSignInAdapter(this,getPresenter().unsignedClasses);
            lvClasses.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshComplete() {
        RefreshHelper.stopRefresh(swipeToLoadLayout);
    }
}
