/*
 * Shows the signed-in employee's visitor records as a pull-to-refresh, load-more list with an
 * optional keyword filter, and opens the detail screen for a tapped row. injectDependencies fills
 * the school code, zgh and title before the presenter exists, and initView then starts a refresh
 * that comes back through onRefresh. Every load goes through the presenter's loadList with the
 * current searchContent. refreshAdapter, refreshComplete, showLoading and showOrHideEmptyLayout
 * are the ListView2 callbacks, and the adapter shares the presenter's records list, so later loads
 * only need notifyDataSetChanged.
 */
package com.elbevik.app.oa.module.visitorrecord.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.RefreshHelper;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.visitorrecord.model.VisitorRecord;
import com.elbevik.app.oa.module.visitorrecord.mvp.VisitorRecordListContract;
import com.elbevik.app.oa.module.visitorrecord.mvp.VisitorRecordListPresenter;
import com.elbevik.app.oa.module.visitorrecord.view.adapter.VisitorAdapter;

public class VisitorRecordAct extends BaseAppMVPActivity<VisitorRecordListPresenter> implements OnLoadMoreListener, OnRefreshListener, VisitorRecordListContract.ListView2 {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.ib_head_right)
    ImageButton headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    //搜索界面
    @BindView(R.id.layout_visitor_search)
    LinearLayout layoutSearch;
    @BindView(R.id.et_visitor_search)
    EditText etSearchContent;
    @BindView(R.id.tv_visitor_search)
    TextView tvSearch;

    //刷新列表
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView lvVisitors;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private VisitorAdapter mAdapter;
    private String schoolCode;
    private String zgh;
    /**
     * Last submitted filter; it starts empty and is reused by refresh and load-more, so paging
     * keeps the same filter until the search is resubmitted or the box is cleared.
     */
    private String searchContent = "";
    private String name;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_visitor_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        headRight.setImageResource(R.drawable.icon_head_right_search);
        headTitle.setText(name);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        RefreshHelper.startRefresh(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //右侧搜索按钮，显示或隐藏搜索布局
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutSearch.isShown()) {
                    layoutSearch.setVisibility(View.GONE);
                } else {
                    layoutSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        //搜索结果
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is read only on this tap, so typing alone never reloads; 0 is the mode
                // this screen sends for a search-triggered load.
                searchContent = etSearchContent.getText().toString();
                getPresenter().loadList(schoolCode, zgh, searchContent, 0);
            }
        });
        //根据搜索内容监听刷新数据
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a change to empty text reloads, resetting the filter so that clearing the
                // box brings back the unfiltered list without a tap.
                if ("".equals(editable.toString())) {
                    searchContent = "";
                    getPresenter().loadList(schoolCode, zgh, searchContent, 0);
                }
            }
        });
        // mAdapter must already exist here, so refreshAdapter has to have run before initEvent.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object data) {
                Intent intent = new Intent(VisitorRecordAct.this, VisitorRecordDetailAct.class);
                // A null item shows an error toast instead of opening the detail screen; a
                // non-null one passes its jlid under "recordId", the key VisitorRecordDetailAct
                // reads.
                VisitorRecord record = (VisitorRecord) data;
                if (record != null) {
                    intent.putExtra("recordId", record.getJlid());
                    startActivity(intent);
                } else {
                    ToastUtil.show(VisitorRecordAct.this, "数据错误！");
                }
            }
        });
    }

    @Override
    public VisitorRecordListPresenter injectDependencies() {
        // Runs before the presenter exists and fills the identifiers that every loadList call
        // sends; name comes from the launching intent and becomes the header title in initView.
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        name = getIntent().getStringExtra("name");
        return new VisitorRecordListPresenter(this, mAppContext);
    }

    @Override
    public void refreshAdapter() {
        // The adapter is built once around getPresenter().records and the RecyclerView is
        // configured at that point; later calls only notify, which relies on the presenter
        // changing that same list instance.
        if (mAdapter == null) {
            mAdapter = new VisitorAdapter(mAppContext, getPresenter().records);
            lvVisitors.setLayoutManager(new LinearLayoutManager(mAppContext));
            lvVisitors.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvVisitors.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshComplete() {
        // Stops the indicator for both refresh and load-more, since the same layout shows both.
        RefreshHelper.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void showLoading(boolean flag) {
        if (flag) {
            LoadingDialog.show(this, false, getString(R.string.init_data_start));
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void showOrHideEmptyLayout() {
        // Zero rows after a load shows the empty placeholder; mAdapter must be non-null by this
        // point.
        if (mAdapter.getItemCount() <= 0) {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        } else {
            emptyLayout.hideEmptyLayout();
        }
    }

    @Override
    public void onLoadMore() {
        // Load modes sent from this screen: 2 for load-more, 1 for pull-to-refresh below, 0 for a
        // search; what each means is up to the presenter.
        getPresenter().loadList(schoolCode, zgh, searchContent, 2);
    }

    @Override
    public void onRefresh() {
        getPresenter().loadList(schoolCode, zgh, searchContent, 1);
    }
}
