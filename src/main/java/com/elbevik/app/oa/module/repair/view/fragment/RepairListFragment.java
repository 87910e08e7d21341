/*
 * Shows one list of repair requests, chosen by the listType argument, with pull-to-refresh and
 * load-more. Account codes and arguments are read in injectDependencies before the presenter is
 * built. initView then creates the adapter over the presenter's own repairs list and fills that
 * list from the presenter's cache or by starting a refresh. The presenter reports back through
 * refreshAdapter, refreshComplete and showOrHideEmptyLayout. A tapped row opens the detail screen,
 * and changeState later writes the resulting state into every matching row.
 */
package com.elbevik.app.oa.module.repair.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPFragment;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.common.model.Tip;
import com.elbevik.app.oa.module.repair.model.Repair;
import com.elbevik.app.oa.module.repair.presenter.RepairListContract;
import com.elbevik.app.oa.module.repair.presenter.RepairListPresenter;
import com.elbevik.app.oa.module.repair.view.activity.RepairDetailAct;
import com.elbevik.app.oa.module.repair.view.adapter.RepairListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示维修列表的Fragment
 */
public class RepairListFragment extends BaseAppMVPFragment<RepairListPresenter> implements OnLoadMoreListener,
        OnRefreshListener, RepairListContract.RepairListView {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView lvRepairs;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private FragmentActivity fragmentAct;

    private RepairListAdapter mAdapter;
    private List<Tip> tips = new ArrayList<Tip>();
    /**
     * Kept after a row tap so that changeState knows which repair to update.
     */
    private Repair selectedRepair;

    private String schoolCode;
    private String zgh;
    private String listType;
    /**
     * Sent with every load. It stays empty unless the tips or setFiltrationType supply a value.
     */
    private String filtrationType = "";

    /**
     * The tips list is cast to ArrayList for the Bundle, so passing any other List type throws
     * ClassCastException.
     */
    public static Fragment newInstance(String listType, List<Tip> pTips) {
        RepairListFragment fragment = new RepairListFragment();
        Bundle args = new Bundle();
        args.putString("listType", listType);
        args.putParcelableArrayList("tips", (ArrayList<? extends Parcelable>) pTips);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_repair_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        fragmentAct = getActivity();

        // If there are tips, the first tip's type becomes the starting filter.
        if (!StringUtils.isEmpty(tips)) {
            filtrationType = tips.get(0).getTipType();
        }

        // Creates the adapter on this first call, and initEvent relies on mAdapter already
        // existing.
        refreshAdapter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // 先显示缓存的列表，没有缓存时再刷新
        RepairListPresenter presenter = getPresenter();
        // The cache key joins "repair." with listType, for example "repair.mycl", so each list
        // type keeps its own cached rows.
        ArrayList cachedRepairs = (ArrayList) presenter.cache.getAsObject("repair." + listType);
        if (cachedRepairs != null) {
            // Cached rows go into the presenter's list, which is also the adapter's backing list,
            // so notifying the adapter is enough to show them.
            presenter.repairs.addAll(cachedRepairs);
            presenter.getView().refreshAdapter();
            presenter.getView().refreshComplete();
            presenter.getView().showOrHideEmptyLayout();
        } else {
            presenter.getView().refreshRepairList();
        }
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, Object child) {
                selectedRepair = ((Repair) child);
                Intent intent = new Intent(mAppContext, RepairDetailAct.class);
                intent.putExtra("repairId", selectedRepair.getBxid());
                intent.putExtra("schoolCode", schoolCode);
                intent.putExtra("zgh", zgh);
                intent.putExtra("listType", listType);
                if (listType.equals("mycl")) {
                    intent.putExtra("processState", selectedRepair.getClzt());
                }
                // Started from the activity with request code 65, so the result is delivered to
                // the activity rather than to this fragment.
                fragmentAct.startActivityForResult(intent, 65);
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public RepairListPresenter injectDependencies() {
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        Bundle bundle = getArguments();
        listType = bundle.getString("listType");
        tips = bundle.getParcelableArrayList("tips");
        return new RepairListPresenter(this, mAppContext);
    }

    @Override
    public void refreshAdapter() {
        // The first call sets up the layout manager, the divider and the adapter. Later calls only
        // notify, so the divider decoration is added just once.
        if (mAdapter == null) {
            mAdapter = new RepairListAdapter(mAppContext, getPresenter().repairs);
            lvRepairs.setLayoutManager(new LinearLayoutManager(mAppContext));
            lvRepairs.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvRepairs.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshComplete() {
        RefreshHelper.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void showOrHideEmptyLayout() {
        // Uses the adapter's item count, so it must run after refreshAdapter has created the
        // adapter.
        if (mAdapter.getItemCount() <= 0) {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        } else {
            emptyLayout.hideEmptyLayout();
        }
    }

    @Override
    public boolean isFragmentShowed() {
        return this.isAdded() && this.isVisible();
    }

    @Override
    public void refreshRepairList() {
        // The view field is null before binding and after unbind, and a detached fragment is
        // skipped, so a late call from the presenter does nothing.
        if(swipeToLoadLayout != null && !isDetached()) {
            RefreshHelper.startRefresh(swipeToLoadLayout);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setFiltrationType(String filtrationType) {
        this.filtrationType = filtrationType;
    }

    public String getListType() {
        return listType;
    }

    /**
     * Does nothing before any row has been tapped or before the adapter exists. Every repair whose
     * bxid equals the tapped one gets the new state, and then all rows are redrawn.
     */
    public void changeState(String state) {
        if (selectedRepair == null) {
            return;
        } else if (mAdapter == null) {
            return;
        }

        List<Repair> repairs = getPresenter().repairs;
        for (Repair repair : repairs) {
            if (repair.getBxid().equals(selectedRepair.getBxid())) {
                repair.setClzt(state);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            // Passes 1 for refresh and 2 for load more. Without a network a toast is shown and the
            // refresh stops.
            getPresenter().loadRepairList(schoolCode, zgh, listType, filtrationType, 1);
        } else {
            showToast(getString(R.string.network_not_connected));
            refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            // Works the same way as onRefresh but passes 2, the load-more value.
            getPresenter().loadRepairList(schoolCode, zgh, listType, filtrationType, 2);
        } else {
            showToast(getString(R.string.network_not_connected));
            refreshComplete();
        }
    }

}
