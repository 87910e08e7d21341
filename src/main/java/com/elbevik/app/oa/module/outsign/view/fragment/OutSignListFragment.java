/*
 * Shows one list of OutSign records in a swipe-to-refresh RecyclerView, with the list type taken
 * from the fragment arguments. The adapter holds the presenter's outSigns list, so both work on
 * the same rows. injectDependencies reads the account codes, listType and the first tip's type and
 * builds the presenter. initView needs both listType and the presenter, so injectDependencies must
 * run first. initView creates the adapter and either shows the cached list or starts a refresh.
 * Pull and load-more call presenter.loadList, and item taps open the edit or detail screen through
 * the host activity.
 */
package com.elbevik.app.oa.module.outsign.view.fragment;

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
import com.elbevik.app.oa.module.outsign.presenter.OutSignListContract;
import com.elbevik.app.oa.module.outsign.presenter.OutSignListPresenter;
import com.elbevik.app.oa.module.outsign.model.OutSign;
import com.elbevik.app.oa.module.outsign.view.activity.OutSignDetailAct;
import com.elbevik.app.oa.module.outsign.view.activity.OutSignEditAct;
import com.elbevik.app.oa.module.outsign.view.adapter.OutSignAdapter;

import java.util.ArrayList;
import java.util.List;

public class OutSignListFragment extends BaseAppMVPFragment<OutSignListPresenter> implements OnRefreshListener, OnLoadMoreListener, OutSignListContract.ListView2 {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView lvOutSigns;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private FragmentActivity fragmentAct;
    private OutSignAdapter mAdapter;
    private String filtrationType;
    private String listType;
    private OutSign selData;
    private String schoolCode;
    private String zgh;

    /**
     * tips must be null or an ArrayList. Any other List type fails the cast with a
     * ClassCastException.
     */
    public static Fragment newInstance(String type, List<Tip> tips) {
        OutSignListFragment fragment = new OutSignListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("listType", type);
        bundle.putParcelableArrayList("tips", (ArrayList<? extends Parcelable>) tips);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_outsign_list;
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        fragmentAct=getActivity();

        refreshAdapter();
        swipeToLoadLayout.setOnRefreshListener(OutSignListFragment.this);
        swipeToLoadLayout.setOnLoadMoreListener(OutSignListFragment.this);
        // Show the cached list if there is one, otherwise load it
        OutSignListPresenter presenter = getPresenter();
        // Each list type has its own cache entry: listType "sjx" reads "outsign.sjx". The entry's
        // elements are used as OutSign records.
        ArrayList cached = (ArrayList) presenter.cache.getAsObject("outsign." + listType);
        if (cached != null) {
            // The shared list is cleared and refilled in place, because the adapter holds this
            // same list object. Replacing the object would leave the adapter showing the old rows.
            presenter.outSigns.clear();
            presenter.outSigns.addAll(cached);
            presenter.getView().refreshAdapter();
            presenter.getView().refreshComplete();
            presenter.getView().showOrHideEmptyLayout();
        } else {
            // Without a cached list, a refresh is started instead, after the refresh and load-more
            // listeners have been registered above.
            presenter.getView().refreshOutSignList();
        }
    }

    @Override
    protected void initEvent() {
        // mAdapter is created in initView, so this must run after initView.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object object) {
                selData = (OutSign) object;
                // indexOf matches by equals and gives -1 if the record is no longer in the list.
                int position = getPresenter().outSigns.indexOf(selData);
                // Setting sfck to "1" marks the record read locally. StringUtils.toInt then gives
                // 1, so the adapter hides the unread mark, and the attachment icon turns gray.
                selData.setSfck("1");
                // Calling equals on the literal means a null listType takes the detail branch
                // instead of throwing.
                if ("cgx".equals(listType)) {
                    //进入编辑界面
                    Intent intent = new Intent(fragmentAct, OutSignEditAct.class);
                    intent.putExtra("comeFrom", "draft");
                    intent.putExtra("messageId", selData.getQdid());
                    intent.putExtra("position", position);
                    intent.putExtra("type", listType);
                    // The screens are started from the activity, so results for request codes 66
                    // (edit) and 65 (detail) reach the activity's onActivityResult, not this
                    // fragment's.
                    fragmentAct.startActivityForResult(intent, 66);
                } else {
                    // The list is redrawn only in this branch, so the cleared unread mark shows at
                    // once. The draft branch does not redraw here.
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(fragmentAct, OutSignDetailAct.class);
                    intent.putExtra("messageId", selData.getQdid());
                    intent.putExtra("messageFbr", selData.getFsrxm());
                    intent.putExtra("schoolCode", schoolCode);
                    intent.putExtra("zgh", zgh);
                    intent.putExtra("gnmk", listType);
                    fragmentAct.startActivityForResult(intent, 65);
                }
            }
        });
    }

    @Override
    public void refreshAdapter() {
        // The layout manager, divider and adapter are set up only on the first call. Adding the
        // decoration on every call would stack extra dividers.
        if (mAdapter == null) {
            mAdapter = new OutSignAdapter(mAppContext, getPresenter().outSigns, listType);
            lvOutSigns.setLayoutManager(new LinearLayoutManager(mAppContext));
            lvOutSigns.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvOutSigns.setAdapter(mAdapter);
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
    public OutSignListPresenter injectDependencies() {
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        listType = getArguments().getString("listType");

        // Only the first tip's type is used as the filter. If there are no tips, filtrationType
        // keeps its current value, which starts as null.
        List<Tip> tipList = getArguments().getParcelableArrayList("tips");
        if (!StringUtils.isEmpty(tipList)) {
            Tip tip = tipList.get(0);
            filtrationType = tip.getTipType();
        }
        return new OutSignListPresenter(this, mAppContext);
    }

    @Override
    public void showOrHideEmptyLayout() {
        // getItemCount reflects the shared presenter list, so this stays correct after in-place
        // changes to it.
        if (mAdapter.getItemCount() <= 0) {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        } else {
            emptyLayout.hideEmptyLayout();
        }
    }

    @Override
    public boolean isFragmentShowed() {
        // True only while the fragment is both added and visible.
        if (!isAdded() || !isVisible()) {
            return false;
        }
        return true;
    }

    @Override
    public void refreshOutSignList() {
        // Does nothing before the views are bound or after the fragment is detached.
        if (null == swipeToLoadLayout || isDetached()) {
            return;
        }
        RefreshHelper.startRefresh(swipeToLoadLayout);
    }

    public void setFiltrationType(String filtrationType) {
        this.filtrationType = filtrationType;
    }

    public String getListType() {
        return listType;
    }

    public void setItemViewed() {
        if (selData != null) selData.setViewed(true);
    }

    /**
     * position must be a valid index in outSigns, or List.remove throws.
     */
    public void removeItem(int position) {
        if (mAdapter != null) {
            getPresenter().outSigns.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void removeCurrentItem() {
        if (mAdapter != null) {
            // Removes by equals. If selData is null or no longer in the list, the list is left
            // unchanged.
            getPresenter().outSigns.remove(selData);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            // The last argument is 1 for a fresh refresh and 2 for load more. Offline, a toast
            // shows and the refresh stops.
            getPresenter().loadList(schoolCode, zgh, listType, filtrationType, 1);
        } else {
            showToast(getString(R.string.network_not_connected));
            refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            // Type 2 asks for the next page. When offline, only the load-more indicator is
            // stopped, not the refresh.
            getPresenter().loadList(schoolCode, zgh, listType, filtrationType, 2);
        } else {
            showToast(getString(R.string.network_not_connected));
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
