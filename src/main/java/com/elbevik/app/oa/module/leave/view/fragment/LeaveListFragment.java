/*
 * Shows one list of leave records, the kind picked by the listType argument, and hands its loading
 * to a LeaveListPresenter built from the school code and employee number in AccountLogic plus that
 * list type. On view setup it fills the list from the presenter's cache for this list type when
 * one exists, and otherwise starts a refresh. Pull-to-refresh and load-more ask the presenter for
 * data with the current filter. A tapped row opens an activity chosen by list type, started for a
 * result on the host activity. Public methods then patch rows in place and redraw them.
 */
package com.elbevik.app.oa.module.leave.view.fragment;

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
import com.elbevik.app.oa.module.leave.model.Leave;
import com.elbevik.app.oa.module.leave.mvp.LeaveListContract;
import com.elbevik.app.oa.module.leave.mvp.LeaveListPresenter;
import com.elbevik.app.oa.module.leave.view.activity.LeaveApplyAct;
import com.elbevik.app.oa.module.leave.view.activity.LeaveApplyDetailAct;
import com.elbevik.app.oa.module.leave.view.activity.LeaveDetailAct;
import com.elbevik.app.oa.module.leave.view.adapter.LeaveListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeaveListFragment extends BaseAppMVPFragment<LeaveListPresenter>
        implements OnRefreshListener, OnLoadMoreListener, LeaveListContract.LeaveListView {

    /**
     * Bundle keys under which newInstance stores the arguments and injectDependencies reads them
     * back.
     */
    private static final String LISTTYPE = "listType";
    private static final String TIPS = "tips";
    private LeaveListAdapter mAdapter;

    private String listType;
    private String schoolCode;// 学校编码
    private String zgh;// 职工号

    /**
     * Filter passed to every loadList call; starts empty, becomes the first tip's type in
     * initView, and setFiltrationType may change it later.
     */
    private String filtrationType = "";
    /**
     * Replaced by the argument list in injectDependencies, so it holds whatever was given to
     * newInstance, which may be null.
     */
    private List<Tip> tips = new ArrayList<>();
    private FragmentActivity fragmentAct;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    /**
     * Last row the user tapped; changeState uses its jlid to find the rows to update, and it stays
     * null until the first tap.
     */
    private Leave selectedLeave;

    /**
     * The tips list is cast to ArrayList, so passing any other List type throws
     * ClassCastException; null passes through.
     */
    public static Fragment newInstance(String listType, List<Tip> tips) {
        LeaveListFragment f = new LeaveListFragment();
        Bundle args = new Bundle();
        args.putString(LISTTYPE, listType);
        args.putParcelableArrayList(TIPS, (ArrayList<? extends Parcelable>) tips);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_leave_list;
    }

    /**
     * Reads the arguments, so the fragment must be created through newInstance, or getArguments()
     * returns null and this throws; initView and dispatchDetailAct depend on the listType and tips
     * set here.
     */
    @Override
    public LeaveListPresenter injectDependencies() {
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        listType = getArguments().getString(LISTTYPE);
        tips = getArguments().getParcelableArrayList(TIPS);
        return new LeaveListPresenter(this, mAppContext, schoolCode, zgh, listType);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        fragmentAct = getActivity();
        // When StringUtils.isEmpty reports tips as non-empty, the first tip's type becomes the
        // starting filter; otherwise filtrationType stays empty.
        if (!StringUtils.isEmpty(tips)) {
            filtrationType = tips.get(0).getTipType();
        }
        // initEvent and showOrHideEmptyLayout use mAdapter without a null check, so it has to be
        // created here before they run.
        refreshAdapter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        LeaveListPresenter presenter = getPresenter();
        // 有缓存则直接显示，否则刷新列表
        ArrayList cacheList = (ArrayList) presenter.cache.getAsObject("leave." + listType);
        // On a cache hit the rows are appended to presenter.leaves, the adapter is redrawn, the
        // refresh indicator is stopped and the empty layout updated, with no loadList call; on a
        // miss refreshLeaveList starts a refresh through the layout instead.
        if (cacheList != null) {
            presenter.leaves.addAll(cacheList);
            presenter.getView().refreshAdapter();
            presenter.getView().onRefreshComplete();
            presenter.getView().showOrHideEmptyLayout();
        } else {
            presenter.getView().refreshLeaveList();
        }
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object data) {
                // Kept so that changeState can later find this record's rows.
                selectedLeave = (Leave) data;
                dispatchDetailAct(selectedLeave);
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    /**
     * "mysq" opens LeaveApplyDetailAct, editable when sqjg is "th"; "mysh" opens LeaveDetailAct
     * with the bzid, auditable when shzt is "wsh" or "xcs"; "mycg" opens LeaveApplyAct in type 2
     * with the row's position. Any other list type opens nothing. The activities are started from
     * the host activity, so results with codes 65 and 66 arrive there, not in this fragment.
     */
    private void dispatchDetailAct(Leave data) {
        if (listType.equals("mysq")) {
            Intent it = new Intent(mAppContext, LeaveApplyDetailAct.class);
            if (!StringUtils.isEmpty(data.getSqjg()) && data.getSqjg().equals("th")) {
                it.putExtra("isEditable", true);
            }
            it.putExtra("leaveId", data.getJlid());
            it.putExtra("leaveProcess", data.getLcmc());
            it.putExtra("schoolCode", schoolCode);
            it.putExtra("zgh", zgh);
            it.putExtra("qjsj", data.getQjsj());
            fragmentAct.startActivityForResult(it, 65);
        } else if (listType.equals("mysh")) {
            Intent it = new Intent(mAppContext, LeaveDetailAct.class);
            if (!StringUtils.isEmpty(data.getShzt()) && (data.getShzt().equals("wsh") || data.getShzt().equals("xcs"))) {
                it.putExtra("isAuditable", true);
            }
            it.putExtra("bzid", data.getBzid());
            it.putExtra("leaveId", data.getJlid());
            it.putExtra("leaveProcess", data.getLcmc());
            it.putExtra("schoolCode", schoolCode);
            it.putExtra("zgh", zgh);
            it.putExtra("qjsj", data.getQjsj());
            fragmentAct.startActivityForResult(it, 65);
        } else if (listType.equals("mycg")) {
            Intent it = new Intent(mAppContext, LeaveApplyAct.class);
            it.putExtra("type", 2);
            // The position is the row's index in presenter.leaves, the kind of value removeItem
            // takes; indexOf gives -1 if the record is no longer in the list.
            it.putExtra("position", getPresenter().leaves.indexOf(data));
            it.putExtra("leaveId", data.getJlid());
            it.putExtra("leaveProcess", data.getLcmc());
            it.putExtra("schoolCode", schoolCode);
            it.putExtra("zgh", zgh);
            it.putExtra("qjsj", data.getQjsj());
            fragmentAct.startActivityForResult(it, 66);
        }
    }

    /**
     * Only stored; the list is not reloaded until the next refresh or load-more.
     */
    public void setFiltrationType(String filtrationType) {
        this.filtrationType = filtrationType;
    }

    public String getListType() {
        return listType;
    }

    /**
     * Sets shzt (the state the audit list shows) and sqjg (the one the application list shows) on
     * every loaded record that has the last clicked record's jlid, then redraws all rows. Does
     * nothing before any click, or before the adapter exists.
     */
    public void changeState(String state) {
        if (selectedLeave == null || mAdapter == null) {
            return;
        }
        List<Leave> leaves = getPresenter().leaves;
        for (Leave leave : leaves) {
            if (selectedLeave.getJlid().equals(leave.getJlid())) {
                leave.setShzt(state);
                leave.setSqjg(state);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes by index from presenter.leaves and redraws every row; an index outside the list
     * throws IndexOutOfBoundsException, and nothing happens before the adapter exists.
     */
    public void removeItem(int index) {
        if (mAdapter == null) {
            return;
        }
        List<Leave> leaves = getPresenter().leaves;
        leaves.remove(index);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshAdapter() {
        if (mAdapter == null) {
            // Built over presenter.leaves, the list that changeState and removeItem edit before
            // calling notifyDataSetChanged.
            mAdapter = new LeaveListAdapter(fragmentAct, getPresenter().leaves, listType);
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

    /**
     * Refresh passes true as loadList's first argument; offline it shows a toast and stops the
     * indicator instead of asking the presenter.
     */
    @Override
    public void onRefresh() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            getPresenter().loadList(true, filtrationType);
        } else {
            showToast(getString(R.string.network_not_connected));
            onRefreshComplete();
        }
    }

    /**
     * Same network check as onRefresh, but passes false to loadList; offline it also calls
     * onRefreshComplete.
     */
    @Override
    public void onLoadMore() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            getPresenter().loadList(false, filtrationType);
        } else {
            showToast(getString(R.string.network_not_connected));
            onRefreshComplete();
        }
    }

    @Override
    public void showOrHideEmptyLayout() {
        // Depends on mAdapter already existing, which refreshAdapter ensures.
        if (mAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    @Override
    public void setAdapterType(String mListType) {
        // mAdapter must already exist, or this throws NullPointerException.
        mAdapter.setListType(mListType);
    }

    @Override
    public boolean isFragmentShowed() {
        // Shown means attached to an activity and visible, so a hidden or detached fragment
        // reports false.
        return isAdded() && isVisible();
    }

    @Override
    public void refreshLeaveList() {
        // Skipped when the views are unbound or the fragment is detached, so a late call does
        // nothing.
        if (swipeToLoadLayout != null && !isDetached()) {
            RefreshHelper.startRefresh(swipeToLoadLayout);
        }
    }

}
