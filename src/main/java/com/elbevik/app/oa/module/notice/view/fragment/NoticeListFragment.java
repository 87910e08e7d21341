/*
 * Shows one kind of notice list, chosen by listType, in a swipe layout that supports pull to
 * refresh and load more, and opens the matching screen when a notice is tapped. The presenter owns
 * the notices list and the cache. This view builds the adapter over that list, and after loads the
 * presenter calls back refreshAdapter, refreshComplete and showOrHideEmptyLayout. On start it
 * shows the cached list for the type if there is one and otherwise starts a refresh. changeState
 * and removeItem act on the presenter's list from outside.
 */
package com.elbevik.app.oa.module.notice.view.fragment;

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
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPFragment;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.common.model.Tip;
import com.elbevik.app.oa.module.notice.model.Notice;
import com.elbevik.app.oa.module.notice.mvp.NoticeListContract;
import com.elbevik.app.oa.module.notice.mvp.NoticeListPresenter;
import com.elbevik.app.oa.module.notice.view.activity.NoticeAuditFlowAct;
import com.elbevik.app.oa.module.notice.view.activity.NoticeDetailAct;
import com.elbevik.app.oa.module.notice.view.adapter.NoticeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoticeListFragment extends BaseAppMVPFragment<NoticeListPresenter> implements OnLoadMoreListener, OnRefreshListener,
        NoticeListContract.NoticeListView {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView lvNotices;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private NoticeListAdapter mAdapter;

    private FragmentActivity fragmentAct;
    /**
     * listType comes from the arguments and selects the list and the click behaviour;
     * filtrationType starts as the first tip's type and can be replaced by setFiltrationType
     * before the next load.
     */
    private String listType, filtrationType;//列表类型、过滤类型
    private List<Tip> tips = new ArrayList<>();
    /**
     * School code and employee number of the signed-in account, read in injectDependencies and
     * sent with every load and every opened screen.
     */
    private String schoolCode, zgh;

    /**
     * Set on each tap before the next screen opens; changeState uses it to find the notice to
     * update.
     */
    private Notice selectedNotice;//当前选中的通知

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_notice_list;
    }

    public static Fragment newInstance(String listType, List<Tip> tips) {
        Fragment fragment = new NoticeListFragment();
        Bundle args = new Bundle();
        args.putString("listType", listType);
        // The cast needs the passed list to be an ArrayList; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList("tips", (ArrayList<? extends Parcelable>) tips);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        fragmentAct = getActivity();

        // The first call creates the adapter; initEvent uses mAdapter, so it must run after this.
        refreshAdapter();

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initEvent() {

        mAdapter.setOnNoticeListAdapterClickListener(new NoticeListAdapter.OnNoticeListAdapterClickListener() {
            @Override
            public void onItemClick(Notice notice) {
                selectedNotice = notice;
                dispatchNoticeAct(notice);
            }
        });
    }

    @Override
    protected void processLogic() {
        // When tips were passed, the first tip's type becomes the default filter.
        if (!StringUtils.isEmpty(tips)) {
            filtrationType = tips.get(0).getTipType();
        }
        // 先读取缓存的列表，没有缓存时才刷新
        NoticeListPresenter presenter = getPresenter();
        // The cache key is the list type with a prefix, e.g. "notice.mysq", so each list type
        // keeps its own cached copy.
        ArrayList cachedNotices = (ArrayList) presenter.cache.getAsObject("notice." + listType);
        if (cachedNotices != null) {
            // Cached notices are appended to the presenter's list and shown at once, and the
            // refresh state is stopped, with no network request.
            presenter.notices.addAll(cachedNotices);
            presenter.getView().refreshAdapter();
            presenter.getView().refreshComplete();
            presenter.getView().showOrHideEmptyLayout();
        } else {
            presenter.getView().refreshNoticeList();
        }
    }


    @Override
    public void refreshAdapter() {
        // Created once, together with its layout manager and divider; later calls only notify the
        // adapter, so the decoration is never added twice.
        if (mAdapter == null) {
            mAdapter = new NoticeListAdapter(mAppContext, getPresenter().notices, listType);
            lvNotices.setLayoutManager(new LinearLayoutManager(mAppContext));
            lvNotices.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvNotices.setAdapter(mAdapter);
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
    public NoticeListPresenter injectDependencies() {
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        // getArguments() is null when the fragment was made without newInstance; the catch then
        // leaves listType null and tips as the empty list.
        try {
            listType = getArguments().getString("listType");
            tips = getArguments().getParcelableArrayList("tips");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new NoticeListPresenter(this, mAppContext);
    }


    @Override
    public void onRefresh() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            // The last argument is 1 here and 2 in onLoadMore; it is the only difference between
            // the two requests.
            getPresenter().loadNoticeList(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, listType, filtrationType, 1);
        } else {
            showToast(getString(R.string.network_not_connected));
            // Without a network the swipe layout's refresh or load state is stopped, so it does
            // not keep spinning.
            refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            getPresenter().loadNoticeList(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, listType, filtrationType, 2);
        } else {
            showToast(getString(R.string.network_not_connected));
            refreshComplete();
        }
    }

    @Override
    public void showOrHideEmptyLayout() {
        // The empty view shows when the adapter has no rows and hides otherwise, so call this
        // after each change to the list.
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

    private void dispatchNoticeAct(Notice notice) {
        // All three branches use request code 65, and startActivityForResult on the activity
        // delivers the result to the activity rather than to this fragment.
        if (listType.equals("mysq")) {//我的申请
            Intent intent = new Intent(mAppContext, NoticeAuditFlowAct.class);
            intent.putExtra("noticeId", notice.getJlid());
            intent.putExtra("schoolCode", schoolCode);
            intent.putExtra("zgh", zgh);
            // For "mysq" the audit flow opens editable only when the state is "th"; getShzt must
            // be non-null here, while the "mysh" branch checks for empty first.
            if (notice.getShzt().equals("th")) {
                intent.putExtra("isEditable", true);
            }
            fragmentAct.startActivityForResult(intent, 65);
        } else if (listType.equals("mysh")) {
            Intent intent = new Intent(mAppContext, NoticeDetailAct.class);
            intent.putExtra("noticeId", notice.getJlid());
            intent.putExtra("schoolCode", schoolCode);
            intent.putExtra("zgh", zgh);
            // Reviewers may audit only notices in state "wsh" or "xcs".
            if (!StringUtils.isEmpty(notice.getShzt()) &&
                    (notice.getShzt().equals("wsh") || notice.getShzt().equals("xcs"))) {
                intent.putExtra("isAuditable", true);
            }
            intent.putExtra("listType", listType);
            fragmentAct.startActivityForResult(intent, 65);
        } else {
            Intent intent = new Intent(mAppContext, NoticeDetailAct.class);
            intent.putExtra("noticeId", notice.getJlid());
            intent.putExtra("schoolCode", schoolCode);
            intent.putExtra("zgh", zgh);
            intent.putExtra("listType", listType);
            fragmentAct.startActivityForResult(intent, 65);
        }
    }

    @Override
    public void refreshNoticeList() {
        // Skipped when the views are not bound or the fragment is detached.
        if (swipeToLoadLayout != null && !isDetached()) {
            RefreshHelper.startRefresh(swipeToLoadLayout);
        }
    }

    public void setFiltrationType(String filtrationType) {
        this.filtrationType = filtrationType;
    }

    public String getListType() {
        return listType;
    }

    /**
     * 每修改一条公告的阅读或审核状态，必然会选中一个，所以只需找到选中公告，并将其状态改变为相应状态
     */
    public void changeState(String state) {
        // Every notice whose jlid equals the selected one gets the new state, and then all rows
        // are rebound; with no selection or no adapter nothing happens.
        if (selectedNotice != null &&
                mAdapter != null) {
            for (Notice notice : getPresenter().notices) {
                if (selectedNotice.getJlid().equals(notice.getJlid())) {
                    notice.setShzt(state);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (mAdapter != null) {
            // position indexes the presenter's list directly and must be in range, or remove
            // throws IndexOutOfBoundsException.
            getPresenter().notices.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }
}
