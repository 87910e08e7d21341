/*
 * Shows one message list whose type comes from the fragment arguments, hosted by MessageAct. The
 * presenter owns the messages list and the cache; this fragment implements the view callbacks and
 * hands the presenter's list to the adapter by reference. Setup must run in order:
 * injectDependencies reads the account and the arguments and builds the presenter, which
 * refreshAdapter needs. initView then creates the adapter, which initEvent needs for its listener.
 * processLogic fills the list from the cache or starts a pull refresh. Taps open the editor for
 * "cgx" and the detail screen otherwise, with results going to the host activity.
 */
package com.elbevik.app.oa.module.message.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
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
import com.elbevik.app.oa.module.message.contract.MessageListContract;
import com.elbevik.app.oa.module.message.contract.MessageListPresenter;
import com.elbevik.app.oa.module.message.model.Message;
import com.elbevik.app.oa.module.message.view.activity.MessageAct;
import com.elbevik.app.oa.module.message.view.activity.MessageDetailAct;
import com.elbevik.app.oa.module.message.view.activity.MessageEditAct;
import com.elbevik.app.oa.module.message.view.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseAppMVPFragment<MessageListPresenter> implements OnRefreshListener, OnLoadMoreListener, MessageListContract.View2 {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView lvMessages;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private MessageListAdapter mAdapter;

    private String schoolCode;
    private String zgh;
    private String listType;
    /**
     * Starts empty and is replaced by the "tips" argument in injectDependencies.
     */
    private List<Tip> tips = new ArrayList<>();
    /**
     * Empty by default, set from the first tip in processLogic or through setFiltrationType, and
     * sent with every load.
     */
    private String filtrationType = "";

    private MessageAct fragmentAct;
    /**
     * Set on each item tap. setMessageViewed and removeCurrentItem act on it later.
     */
    private Message selectedMessage;

    /**
     * The cast needs tips to be an ArrayList at runtime; any other List type throws
     * ClassCastException here.
     */
    public static Fragment newInstance(String type, List<Tip> tips) {
        Fragment messageListFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("listType", type);
        bundle.putParcelableArrayList("tips", (ArrayList<? extends Parcelable>) tips);
        messageListFragment.setArguments(bundle);
        return messageListFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_message_list;
    }


    @Override
    protected void initView(View root) {
        super.initView(root);
        // Creates the adapter on this first call, before the listeners are attached.
        refreshAdapter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }


    @Override
    protected void initEvent() {
        mAdapter.setOnMessageListAdapterClickListener(new MessageListAdapter.OnMessageListAdapterClickListener() {
            @Override
            public void onItemClick(int position) {

                // Open swipe rows are closed before leaving. sfck is set to "1" on the presenter's
                // object, so the row shows as read when the list is redrawn.
                mAdapter.closeAllItems();
                selectedMessage = getPresenter().messages.get(position);
                selectedMessage.setSfck("1");

                // drafts open in the editor, everything else in the detail view
                if ("cgx".equals(listType)) {
                    Intent intent = new Intent(fragmentAct, MessageEditAct.class);
                    intent.putExtra("comeFrom", "draft");
                    intent.putExtra("messageId", selectedMessage.getXxid());
                    intent.putExtra("position", position);
                    intent.putExtra("type", listType);
                    // Started from the host activity, so the results for request codes 66 and 65
                    // arrive in MessageAct rather than in this fragment.
                    fragmentAct.startActivityForResult(intent, 66);
                } else {
                    Intent intent = new Intent(fragmentAct, MessageDetailAct.class);
                    intent.putExtra("messageId", selectedMessage.getXxid());
                    intent.putExtra("senderName", selectedMessage.getFsrxm());
                    intent.putExtra("senderCode", selectedMessage.getFsrxm());
                    intent.putExtra("type", listType);
                    fragmentAct.startActivityForResult(intent, 65);
                }
            }

            @Override
            public void onMessageRead(Message message) {
                // The adapter has already changed the row locally; this sends the read state for
                // the message's xxid through the presenter.
                getPresenter().markAsRead(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, message.getXxid());
            }
        });
    }

    @Override
    protected void processLogic() {
        // Requires a MessageAct host. Item taps and onResultChangeSuccess use fragmentAct, so both
        // depend on this step having run.
        fragmentAct = (MessageAct) getActivity();
        if (!StringUtils.isEmpty(tips)) {
            // The first tip's type becomes the initial filter.
            filtrationType = tips.get(0).getTipType();
        }
        // show cached messages if present, otherwise trigger a refresh
        MessageListPresenter presenter = getPresenter();
        // The cache key joins the list type, for example "sjx" gives "message.sjx". addAll appends
        // to the presenter's list, which the adapter already holds.
        ArrayList<Message> cachedMessages = (ArrayList<Message>) presenter.cache.getAsObject("message." + listType);
        if (cachedMessages != null) {
            presenter.messages.addAll(cachedMessages);
            presenter.getView().refreshAdapter();
            presenter.getView().refreshComplete();
            presenter.getView().showOrHideEmptyLayout();
        } else {
            presenter.getView().refreshMessageList();
        }
    }


    @Override
    public void refreshAdapter() {
        // Only the first call creates the adapter, layout manager and divider. Later calls just
        // notify, so the divider decoration is never added twice.
        if (mAdapter == null) {
            mAdapter = new MessageListAdapter(mAppContext, getPresenter().messages, listType);
            lvMessages.setLayoutManager(new LinearLayoutManager(mAppContext));
            lvMessages.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvMessages.setAdapter(mAdapter);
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
        // Pushes this fragment's listType into the existing adapter, which must already exist.
        mAdapter.setListType(listType);
    }


    @Override
    public void onResultChangeSuccess() {
        // Asks the host activity to refresh the count for "znx".
        fragmentAct.notifyRefreshRedCnt("znx");
    }

    @Override
    public MessageListPresenter injectDependencies() {
        // These values are read before the presenter is built and are passed to every load and
        // mark-as-read call.
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        listType = getArguments().getString("listType");
        tips = getArguments().getParcelableArrayList("tips");
        return new MessageListPresenter(this, mAppContext);
    }

    @Override
    public void showOrHideEmptyLayout() {
        // The adapter's count reads the presenter's list, so this reflects any add or remove
        // already made there.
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
    public void refreshMessageList() {
        // Skips the refresh when the views are not bound or the fragment is detached.
        if (swipeToLoadLayout != null && !isDetached()) {
            RefreshHelper.startRefresh(swipeToLoadLayout);
        }
    }

    public void setFiltrationType(String filtrationType) {
        this.filtrationType = filtrationType;
    }

    public void setMessageViewed(boolean viewed) {
        if (selectedMessage != null) {
            selectedMessage.setViewed(viewed);
        }
    }

    public String getListType() {
        // Returns "" instead of null.
        return listType == null ? "" : listType;
    }

    public void removeItem(int position) {
        if (mAdapter != null) {
            // Removes by index; a position outside the list throws IndexOutOfBoundsException. The
            // whole list is then redrawn.
            getPresenter().messages.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void removeCurrentItem() {
        if (mAdapter != null) {
            // Removes by equals. A null or absent selectedMessage leaves the list unchanged.
            getPresenter().messages.remove(selectedMessage);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Without a network connection, a toast is shown, the refresh stops and no request is made.
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            // A refresh passes 1 and a load-more passes 2; this is the only difference between the
            // two calls.
            getPresenter().loadMessageList(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, listType, filtrationType, 1);
        } else {
            showToast(getString(R.string.network_not_connected));
            refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            getPresenter().loadMessageList(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, listType, filtrationType, 2);
        } else {
            showToast(getString(R.string.network_not_connected));
            // Also ends a load-more attempt through refreshComplete, which stops the swipe layout.
            refreshComplete();
        }
    }

}
