/*
 * Shows one paged list of out-of-school records for a list type given at creation, backed by the
 * presenter's outSchools list, which the adapter shares. injectDependencies reads the employee
 * number, school code and list type, then builds the presenter that initView needs to create the
 * adapter. processLogic either fills the list from the presenter's cache for this type or starts
 * the refresh indicator. onRefresh and onLoadMore ask the presenter for data, passing 1 or 2 as
 * the last argument. The presenter answers through refreshAdapter, refreshComplete and
 * showOrHideEmptyLayout.
 */
package com.elbevik.app.oa.module.outschool.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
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
import com.elbevik.app.oa.module.outschool.model.OutSchool;
import com.elbevik.app.oa.module.outschool.presenter.OutSchoolListContract;
import com.elbevik.app.oa.module.outschool.presenter.OutSchoolListPresenter;
import com.elbevik.app.oa.module.outschool.view.activity.OutSchoolDetailAct;
import com.elbevik.app.oa.module.outschool.view.activity.OutSchoolRegisterAct;
import com.elbevik.app.oa.module.outschool.view.adapter.OutSchoolAdapter;

import java.util.ArrayList;

public class OutSchoolListFragment extends BaseAppMVPFragment<OutSchoolListPresenter> implements OnRefreshListener, OnLoadMoreListener, OutSchoolListContract.ListView2 {
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView lvRecords;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private OutSchoolAdapter mAdapter;

    private FragmentActivity fragmentAct;
    private String zgh;
    private String schoolCode;
    private String listType;

    /**
     * The list type travels in the arguments bundle so injectDependencies can read it back.
     */
    public static Fragment newInstance(String listType) {
        OutSchoolListFragment fragment = new OutSchoolListFragment();
        Bundle args = new Bundle();
        args.putString("listType", listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_outschool_list;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // The adapter is built here, because initEvent and setAdapterType both dereference
        // mAdapter.
        refreshAdapter();
        setAdapterType();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object data) {
                OutSchool record =  (OutSchool)data;
                // "cg" rows open the register screen with the record's djbh, started from the host
                // activity with request code 66, so the result is delivered to the activity. Rows
                // of every other type open the detail screen with the whole record as an extra.
                if(listType.equals("cg")){
                    Intent intent = new Intent(fragmentAct, OutSchoolRegisterAct.class);
                    intent.putExtra("djbh", record.getDjbh());
                    fragmentAct.startActivityForResult(intent, 66);
                }else{
                    Intent intent = new Intent(fragmentAct, OutSchoolDetailAct.class);
                    intent.putExtra("record", record);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // The click handler set in initEvent uses fragmentAct, which is assigned only here.
        fragmentAct = getActivity();
        OutSchoolListPresenter presenter = getPresenter();
        // The cache key joins "outschool." with the list type, for example "outschool.my", so each
        // type has its own cached list. A hit fills the shared list and updates the views with no
        // network call. A miss starts the refresh through refreshOutSchoolList.
        ArrayList<OutSchool> cacheList = (ArrayList<OutSchool>) presenter.cache.getAsObject("outschool." + listType);
        if (cacheList != null) {
            presenter.outSchools.addAll(cacheList);
            presenter.getView().refreshAdapter();
            presenter.getView().refreshComplete();
            presenter.getView().showOrHideEmptyLayout();
        } else {
            presenter.getView().refreshOutSchoolList();
        }
    }

    @Override
    public OutSchoolListPresenter injectDependencies() {

        zgh = AccountLogic.getEmployeeNo(mAppContext);
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        // These fields are set before the presenter is created, since every load passes
        // schoolCode, zgh and listType.
        listType = getArguments().getString("listType");

        return new OutSchoolListPresenter(this, mAppContext);
    }

    @Override
    public void refreshAdapter() {
        if (mAdapter == null) {
            // The adapter holds the presenter's outSchools list itself. Changes the presenter
            // makes to that list appear after notifyDataSetChanged, without handing over a new
            // list.
            mAdapter = new OutSchoolAdapter(mAppContext, getPresenter().outSchools);
            setAdapterType();
            lvRecords.setLayoutManager(new LinearLayoutManager(mAppContext));
            lvRecords.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvRecords.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshComplete() {
        RefreshHelper.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void setAdapterType() {
        mAdapter.setListType(listType);
    }

    @Override
    public void showOrHideEmptyLayout() {
        // The item count mirrors outSchools, so an empty result shows the empty layout and any
        // items hide it.
        if (mAdapter.getItemCount() <= 0) {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        } else {
            emptyLayout.hideEmptyLayout();
        }
    }

    /**
     * 判断fragment当前是否显示
     *
     * @return boolean
     */
    @Override
    public boolean isFragmentShowed() {
        return isAdded() && isVisible();
    }

    @Override
    public void refreshOutSchoolList() {
        // Skipped when the layout is unbound or the fragment is detached, so a late call from the
        // presenter does not touch a released view.
        if(swipeToLoadLayout != null && !isDetached()){
            RefreshHelper.startRefresh(swipeToLoadLayout);
        }
    }

    public String getListType() {
        return listType;
    }

    /**
     * Removes from the shared list and redraws the whole list. Nothing happens before the adapter
     * exists, and a position outside outSchools makes remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        if(mAdapter != null){
            getPresenter().outSchools.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            // The last argument, 1 here and 2 in onLoadMore, is the only difference between a
            // refresh and a load-more request.
            getPresenter().loadOutSchools(schoolCode, zgh, listType, 1);
        } else {
            // When offline a toast is shown and the refresh indicator is stopped.
            showToast(getString(R.string.network_not_connected));
            refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            getPresenter().loadOutSchools(schoolCode, zgh, listType, 2);
        } else {
            showToast(getString(R.string.network_not_connected));
            // The load-more indicator is stopped directly on the layout, because refreshComplete
            // handles only the refresh.
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
