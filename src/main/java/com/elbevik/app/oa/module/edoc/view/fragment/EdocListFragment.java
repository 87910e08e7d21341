/*
 * Shows a swipe-to-refresh, load-more list of Edoc items. The adapter reads the presenter's
 * edocList directly, so edits to that list appear only after refreshAdapter or
 * notifyDataSetChanged. injectDependencies reads the list type and tips from the arguments set by
 * newInstance, along with account data, and builds the presenter. initView then either fills the
 * list from the presenter's cache or starts a refresh. Refresh and load-more ask the presenter to
 * load with the current filtration type. A clicked row opens EdocDetailAct for a result, and
 * changeState and removeItem later act on that row.
 */
package com.elbevik.app.oa.module.edoc.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.elbevik.app.oa.module.edoc.mvp.EdocListContract;
import com.elbevik.app.oa.module.edoc.mvp.EdocListPresenter;
import com.elbevik.app.oa.module.edoc.model.Edoc;
import com.elbevik.app.oa.module.edoc.view.activity.EdocDetailAct;
import com.elbevik.app.oa.module.edoc.view.adapter.EdocListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:公文列表
 */
public class EdocListFragment extends BaseAppMVPFragment<EdocListPresenter> implements OnRefreshListener, OnLoadMoreListener, EdocListContract.ListView2 {

    /**
     * Argument keys shared by newInstance, which writes them, and injectDependencies, which reads
     * them back.
     */
    private final static String LISTTYPE = "listType";
    private final static String TIPS = "tips";
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private FragmentActivity fragmentAct;
    private LinearLayoutManager mLayoutManager;
    private EdocListAdapter mAdapter;
    private String schoolCode;
    private String zgh;
    private String listType;
    private List<Tip> tips = new ArrayList<>();
    /**
     * Passed to every load. It starts as "", takes the first tip's type in injectDependencies, and
     * can be replaced through setFiltrationType.
     */
    private String filtrationType = "";
    //当前选择行索引 用于改变已读状态 维护公文数据
    private int currentPosition;

    public static Fragment newInstance(String listType, List<Tip> tips) {
        Fragment fragment = new EdocListFragment();
        Bundle bundles = new Bundle();
        bundles.putString(LISTTYPE, listType);
        // The tips list must really be an ArrayList, or this cast throws ClassCastException.
        bundles.putParcelableArrayList(TIPS,
                (ArrayList) tips);
        fragment.setArguments(bundles);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_edoc_list;
    }

    @Override
    public EdocListPresenter injectDependencies() {
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        listType = getArguments().getString(LISTTYPE);
        tips = getArguments().getParcelableArrayList(TIPS);
        if (!StringUtils.isEmpty(tips)) {
            filtrationType = tips.get(0).getTipType();
        }
        // The presenter receives the school code, employee number and list type read just above.
        return new EdocListPresenter(this, mAppContext, schoolCode, zgh, listType);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        fragmentAct = getActivity();
        // The first call creates the adapter over the presenter's edocList and attaches it, so the
        // presenter must already exist here.
        refreshAdapter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Show the cached list if there is one, otherwise load it
        EdocListPresenter presenter = getPresenter();
        // The cache key is "edoc." plus the list type; a list type of "mygw" gives "edoc.mygw".
        ArrayList cached = (ArrayList) presenter.cache.getAsObject("edoc." + listType);
        if (cached != null) {
            // Cached items are appended to the presenter's list. The spinner is then stopped and
            // the empty view updated, just as after a network load.
            presenter.edocList.addAll(cached);
            presenter.getView().refreshAdapter();
            presenter.getView().onRefreshComplete();
            presenter.getView().showOrHideEmptyLayout();
        } else {
            // Starts the layout's refresh through RefreshHelper rather than calling the presenter
            // here.
            presenter.getView().refreshEdocList();
        }
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object object) {
                Edoc item = (Edoc) object;
                // indexOf matches with equals and gives -1 if the item is gone. changeState then
                // finds no row and does nothing.
                currentPosition = getPresenter().edocList.indexOf(item);
                Intent intent = new Intent(mAppContext,
                        EdocDetailAct.class);
                intent.putExtra("edocId", item.getJlid());
                intent.putExtra("schoolCode", schoolCode);
                intent.putExtra("zgh", zgh);
                // Only the "mygw" list asks the detail screen for forwarding.
                boolean needForward = listType.equals("mygw");
                intent.putExtra("needForward", needForward);
                // Started from the host activity with request code 65, so the result reaches the
                // activity's onActivityResult.
                fragmentAct.startActivityForResult(intent, 65);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onRefresh() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            // true reloads from the start; onLoadMore passes false to fetch the next page.
            getPresenter().loadEdocList(true, filtrationType);
        } else {
            showToast(getString(R.string.network_not_connected));
            // With no network the spinner is stopped at once, so the layout does not stay stuck
            // refreshing.
            onRefreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            getPresenter().loadEdocList(false, filtrationType);
        } else {
            showToast(getString(R.string.network_not_connected));
            onRefreshComplete();
        }
    }

    @Override
    public void refreshAdapter() {
        if (mAdapter == null) {
            // The adapter holds the same list object as the presenter, so later edits to edocList
            // need only notifyDataSetChanged.
            mAdapter = new EdocListAdapter(mAppContext, fragmentAct, getPresenter().edocList,
                    listType);
            mLayoutManager = new LinearLayoutManager(mAppContext);
            recyclerView.setAdapter(mAdapter);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            recyclerView.setLayoutManager(mLayoutManager);

        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshComplete() {
        RefreshHelper.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void setListType(String listType) {
        // mAdapter must already exist, which means refreshAdapter has run.
        mAdapter.setListType(listType);
    }

    @Override
    public void showOrHideEmptyLayout() {
        // Uses the adapter's count, which follows the presenter list it wraps.
        if (mAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    @Override
    public boolean isFragmentShowed() {
        return isAdded() && isVisible();
    }

    @Override
    public void refreshEdocList() {
        // Skipped once the views are unbound or the fragment is detached.
        if (swipeToLoadLayout != null && !isDetached()) {
            RefreshHelper.startRefresh(swipeToLoadLayout);
        }
    }

    public void setFiltrationType(String filtrationType) {
        // Takes effect on the next refresh or load-more; it does not reload by itself.
        this.filtrationType = filtrationType;
    }

    public String getListType() {
        return listType;
    }

    /**
     * 改变状态（已读）
     */
    public void changeState() {
        if (mAdapter != null) {
            // currentPosition comes from the last click. The row root must be a LinearLayout. Only
            // the visible row is restyled; the Edoc data is not changed.
            LinearLayout itemView = (LinearLayout) mLayoutManager.findViewByPosition(currentPosition);
            // Null when the row is off screen or currentPosition is -1.
            if (itemView == null) {
                return;
            }
            ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_edoc_icon);
            ImageView ivAtt = (ImageView) itemView.findViewById(R.id.iv_edoc_attachment);
            // Hiding the icon and graying the attachment marks the row as read.
            ivIcon.setVisibility(View.GONE);
            ivAtt.setImageResource(R.drawable.message_icon_attachments_gray);
        }
    }

    /**
     * The position must be a valid list index, or remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        if (mAdapter != null) {
            // Removes the item from the presenter's list, which the adapter shares.
            getPresenter().edocList.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }
}
