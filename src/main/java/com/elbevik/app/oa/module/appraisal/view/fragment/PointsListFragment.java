/*
 * Shows a pull-to-refresh list of appraisal points for one list type, taking rows from a local
 * cache when there is one and from the presenter otherwise. injectDependencies reads the account
 * and host-intent values and builds the presenter, so it must run before initView, which reads
 * getPresenter().cache and getPresenter().points. The presenter calls back through the View2
 * methods, and the adapter is built over the presenter's points list, so changes to that list
 * appear after refreshAdapter. Tapping a row opens the points detail screen.
 */
package com.elbevik.app.oa.module.appraisal.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.RefreshHelper;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPFragment;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.appraisal.model.AppraisalPointsDetail;
import com.elbevik.app.oa.module.appraisal.presenter.PointsListContract;
import com.elbevik.app.oa.module.appraisal.presenter.PointsListPresenter;
import com.elbevik.app.oa.module.appraisal.view.activity.AppraisalResultQueryPointsDetailAct;
import com.elbevik.app.oa.module.appraisal.view.adapter.PointsListAdapter;

import java.util.ArrayList;

public class PointsListFragment extends BaseAppMVPFragment<PointsListPresenter> implements OnRefreshListener,
		PointsListContract.View2{

	private static final String LISTTYPE = "listType";
	private String listType;

	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;
	@BindView(R.id.swipe_target)
	RecyclerView recyclerView;
	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;
	private PointsListAdapter mAdapter;

	private FragmentActivity fragmentAct;// 宿主activity
	private String khxdm;
	private String classCode;
	private String time;
	private String zgh;// 当前账号工号
	private String schoolCode;// 当前账号学校代码

	/**
	 * Stores the list type in the arguments that injectDependencies reads; a fragment built
	 * without this factory has null arguments and fails there.
	 */
	public static Fragment newInstance(String listType) {
		PointsListFragment f = new PointsListFragment();
		Bundle b = new Bundle();
		b.putString(LISTTYPE, listType);
		f.setArguments(b);
		return f;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fgmt_point_list;
	}

	@Override
	public PointsListPresenter injectDependencies() {
		// A missing intent extra leaves its field null, which then appears as the text "null"
		// inside the cache key built in initView.
		fragmentAct = getActivity();
		schoolCode = AccountLogic.getSchoolCode(mAppContext);
		zgh = AccountLogic.getEmployeeNo(mAppContext);
		khxdm = fragmentAct.getIntent().getStringExtra("khxdm");
		classCode = fragmentAct.getIntent().getStringExtra("id");
		time = fragmentAct.getIntent().getStringExtra("time");

		// Also part of the cache key, with the class, date and item.
		listType = getArguments().getString(LISTTYPE);

		return new PointsListPresenter(this, mAppContext, schoolCode, zgh, classCode, khxdm, time, listType);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		refreshAdapter();
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setLoadMoreEnabled(false);

		// 有缓存时先显示缓存数据，否则自动刷新
		ArrayList cacheList = (ArrayList) getPresenter().cache.getAsObject("points." + listType + "." + classCode + "." + time + "." + khxdm);
		if(cacheList != null){
			getPresenter().points.addAll(cacheList);
			getPresenter().getView().refreshAdapter();
			getPresenter().getView().onRefreshComplete();
			getPresenter().getView().showOrHideEmptyLayout();
		}else{
			getPresenter().getView().refreshList();
		}
	}

	@Override
	protected void initEvent() {
		// The adapter passes the tapped row as Object, so it must be an AppraisalPointsDetail; its
		// getJlid and getBjmc values reach the detail screen as the "id" and "class" extras.
		mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

			@Override
			public void onClick(View v, Object item) {
				AppraisalPointsDetail pointsDetail = (AppraisalPointsDetail) item;
				Intent intent = new Intent(mAppContext, AppraisalResultQueryPointsDetailAct.class);
				intent.putExtra("id", pointsDetail.getJlid());
				intent.putExtra("class", pointsDetail.getBjmc());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onRefresh() {
		// With no network, a toast is shown, the refresh is stopped and loadPoints is not called.
		if (SystemUtils.isNetworkConnected(mAppContext)) {
			getPresenter().loadPoints();
		} else {
			showToast(getString(R.string.network_not_connected));
			onRefreshComplete();
		}
	}

	@Override
	public void refreshList() {
		// The refresh listener registered on this layout in initView is this fragment's onRefresh.
		RefreshHelper.startRefresh(swipeToLoadLayout);
	}

	@Override
	public void refreshAdapter() {
		if (mAdapter == null) {
			mAdapter = new PointsListAdapter(fragmentAct, getPresenter().points);
			recyclerView.setAdapter(mAdapter);
			recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
			recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefreshComplete() {
		RefreshHelper.stopRefresh(swipeToLoadLayout);
	}

	@Override
	public void showOrHideEmptyLayout() {
		// Needs refreshAdapter to have run first, since it reads mAdapter's item count.
		if (mAdapter.getItemCount() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
		}
	}

	@Override
	public boolean isFragmentShowed() {
		return this.isAdded() && this.isVisible();
	}
}
