/*
 * Shows one purchase list, chosen by the listType argument, with pull-to-refresh and load-more,
 * and opens a detail screen when a row is tapped. injectDependencies reads the arguments and
 * account ids and builds a PurchaseListPresenter. That presenter's purchases list is handed to
 * PurchaseListAdapter, and the ListView2 methods here redraw the list, stop the spinner and toggle
 * the empty view. At start, a cached list stored under "purchase." plus listType is shown if one
 * exists; otherwise a refresh is started. filtrationType, set from the first tip or by
 * setFiltrationType, goes into every load and decides which detail screen opens.
 */
package com.elbevik.app.oa.module.purchase.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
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
import com.elbevik.app.oa.module.purchase.model.Purchase;
import com.elbevik.app.oa.module.purchase.mvp.PurchaseListContract;
import com.elbevik.app.oa.module.purchase.mvp.PurchaseListPresenter;
import com.elbevik.app.oa.module.purchase.view.activity.PurchaseDraftDetailAct;
import com.elbevik.app.oa.module.purchase.view.activity.PurchaseMyDetailAct;
import com.elbevik.app.oa.module.purchase.view.adapter.PurchaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListFragment extends BaseAppMVPFragment<PurchaseListPresenter> implements OnRefreshListener, OnLoadMoreListener, PurchaseListContract.ListView2 {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView lvPurchases;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private PurchaseListAdapter mAdapter;
    /**
     * Tip entries from the arguments; only the first entry's type is read, to seed filtrationType.
     */
    private List<Tip> tips = new ArrayList<>();
    /**
     * Set in processLogic and used by the item click to start detail screens.
     */
    private FragmentActivity fragmentAct;// Fragment所属Activity

    /**
     * Account values read in injectDependencies and passed to every loadList call.
     */
    private String schoolCode;
    private String zgh;
    private String listType;// 列表类型
    /**
     * Starts as an empty string and is passed to loadList as-is until a tip or setFiltrationType
     * changes it.
     */
    private String filtrationType = "";// 过滤类型

    /**
     * The tips list is cast to ArrayList for the bundle, so callers must pass an ArrayList of
     * Parcelable Tip objects or the cast fails.
     */
    public static Fragment newInstance(String listType, List<Tip> tips) {
        PurchaseListFragment fragment = new PurchaseListFragment();
        Bundle args = new Bundle();
        args.putString("listType", listType);
        args.putParcelableArrayList("tips", (ArrayList<? extends Parcelable>) tips);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_purchase_list;
    }

    /**
     * Needs the presenter from injectDependencies, because refreshAdapter reads its purchases
     * list. The first call also builds the adapter and sets up the RecyclerView.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);

        if (!StringUtils.isEmpty(tips)) {
            filtrationType = tips.get(0).getTipType();
        }

        refreshAdapter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * Relies on mAdapter having already been built in initView.
     */
    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, Object item) {
                Purchase purchase = (Purchase) item;
                // A filter of "cg" opens PurchaseDraftDetailAct; any other filter, including
                // empty, opens PurchaseMyDetailAct. Calling equals on the literal also handles a
                // null filter.
                Intent intent = new Intent(fragmentAct, "cg".equals(filtrationType) ? PurchaseDraftDetailAct.class : PurchaseMyDetailAct.class);
                intent.putExtra("type", listType);
                intent.putExtra("purchase", purchase);
                // The screen is started from the host activity, so the result with request code 65
                // goes to that activity, not to this fragment.
                fragmentAct.startActivityForResult(intent, 65);
            }
        });
    }

    @Override
    protected void processLogic() {
        fragmentAct = getActivity();
        PurchaseListPresenter presenter = getPresenter();
        // 先展示缓存的列表，没有缓存时再刷新
        ArrayList cached = (ArrayList) presenter.cache.getAsObject("purchase." + listType);
        // Cached entries are appended to the presenter's list and drawn at once, with the spinner
        // stopped and the empty view updated. This branch starts no load itself.
        if (cached != null) {
            presenter.purchases.addAll(cached);
            presenter.getView().refreshAdapter();
            presenter.getView().refreshComplete();
            presenter.getView().showOrHideEmptyLayout();
        } else {
            presenter.getView().refreshPurchaseList();
        }
    }

    /**
     * Other methods here read the presenter, listType and tips that this sets, so it must run
     * before initView and processLogic.
     */
    @Override
    public PurchaseListPresenter injectDependencies() {
        this.schoolCode = AccountLogic.getSchoolCode(mAppContext);
        this.zgh = AccountLogic.getEmployeeNo(mAppContext);
        this.listType = getArguments().getString("listType");
        tips = getArguments().getParcelableArrayList("tips");
        return new PurchaseListPresenter(this, mAppContext, listType);
    }

    @Override
    public void refreshAdapter() {
        // The first call creates the adapter over getPresenter().purchases and adds the layout
        // manager and divider once. Later calls only notify, so the divider is never added twice.
        if (mAdapter == null) {
            mAdapter = new PurchaseListAdapter(mAppContext, getPresenter().purchases);
            lvPurchases.setLayoutManager(new LinearLayoutManager(mAppContext));
            lvPurchases.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvPurchases.setAdapter(mAdapter);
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
        // Uses the adapter's item count, so mAdapter must already exist.
        if (mAdapter.getItemCount() <= 0) {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        } else {
            emptyLayout.hideEmptyLayout();
        }
    }

    @Override
    public boolean isFragmentShowed() {
        return isAdded() && isVisible();
    }

    @Override
    public void refreshPurchaseList() {
        // Skips when the bound layout has been cleared by unbind or the fragment is detached, so a
        // call arriving after teardown does nothing.
        if (swipeToLoadLayout != null && !isDetached()) {
            RefreshHelper.startRefresh(swipeToLoadLayout);
        }
    }

    /**
     * Affects only later loads and clicks; it does not start a reload itself.
     */
    public void setFiltrationType(String filtrationType) {
        this.filtrationType = filtrationType;
    }

    public String getListType() {
        return listType;
    }

    /**
     * Removes the entry from the presenter list given to the adapter, so position must be in range
     * or remove throws. Before the adapter exists, nothing is removed.
     */
    public void removeItem(int position) {
        if (mAdapter != null) {
            getPresenter().purchases.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refresh passes 1 as the last loadList argument and load-more passes 2; all other arguments
     * are the same.
     */
    @Override
    public void onRefresh() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            getPresenter().loadList(schoolCode, zgh, listType, filtrationType, 1);
        } else {
            // Without a network a toast is shown, the indicator stops and no load starts.
            showToast(getString(R.string.network_not_connected));
            refreshComplete();
        }
    }

    /**
     * Without a network it behaves like onRefresh: it shows a toast, stops the indicator and
     * starts no load.
     */
    @Override
    public void onLoadMore() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            getPresenter().loadList(schoolCode, zgh, listType, filtrationType, 2);
        } else {
            showToast(getString(R.string.network_not_connected));
            refreshComplete();
        }
    }
}
