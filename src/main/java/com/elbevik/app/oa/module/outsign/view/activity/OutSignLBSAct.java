/*
 * Lets the user pick an address from a paged place search for a city and keyword taken from the
 * launching Intent, and returns the chosen name as the activity result. initView creates the
 * search clients and the list, starts the first search and arms a one-shot 10-second Timer. The
 * Timer posts message 1 to MyHandler, which calls getMessage; getMessage closes the screen unless
 * onGetPoiResult has already set isDataReturn. Pull-to-refresh resets the page and the list before
 * searching again, while load-more asks for the next page, and every result is appended to datas,
 * which the adapter shows. onDestroy cancels the timer, destroys both search clients and drops the
 * handler.
 */
package com.elbevik.app.oa.module.outsign.view.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.elbevik.android.common.util.RefreshHelper;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.outsign.view.adapter.OutSignLBSAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OutSignLBSAct extends BaseOAActivity implements OnRefreshListener, OnLoadMoreListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView lvLBSs;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private OutSignLBSAdapter adapter;

    // 搜索相关
    private PoiSearch poiSearch;
    private SuggestionSearch suggestionSearch;
    /**
     * The adapter receives this same list in initView, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<PoiInfo> datas = new ArrayList<PoiInfo>();
    private String city;
    private String keyword;
    private int totalPage;// 总页数
    /**
     * Holds the zero-based page that the next search will request, and it advances after each
     * successful result.
     */
    private int currentPage = 0;// 当前页

    /**
     * Set by the first search result of any kind; getMessage reads it to decide whether to give
     * up.
     */
    private boolean isDataReturn;

    private Timer timer;
    /**
     * Set to null in onDestroy, and the TimerTask checks for null before it sends.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.act_out_sign_lbs;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("选择地址");
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);

        adapter = new OutSignLBSAdapter(this, datas);
        lvLBSs.setLayoutManager(new LinearLayoutManager(mAppContext));
        lvLBSs.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        lvLBSs.setAdapter(adapter);

        city = getIntent().getStringExtra("city");
        keyword = getIntent().getStringExtra("keyword");
        // If either value is empty, no search starts, but the timer below is still armed, so
        // getMessage closes the screen after 10 seconds.
        if (!StringUtils.isEmpty(city) && !StringUtils.isEmpty(keyword)) {
            new searchAsyncTask().execute();
        } else {
            showToast("定位周边失败");
        }
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Give up if no search result has arrived after 10 seconds
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                // The Timer runs on its own thread. Reading handler once into a local means a null
                // written by onDestroy between the check and the send cannot cause a
                // NullPointerException, and sendMessage moves the work onto the main thread.
                Handler h = handler;
                if (h != null) {
                    h.sendMessage(message);
                }
            }
        };
        timer = new Timer();
        timer.schedule(task, 10000);
    }

    private void getMessage() {
        // Acts only when no result has arrived: it hides the loading state, shows a failure toast,
        // stops the timer and closes the screen.
        if (!isDataReturn) {
            hideLoading();
            showToast("选择地址失败，请稍后再试");
            if (timer != null) {
                timer.cancel();
            }
            finish();
        }
    }

    @Override
    protected void initEvent() {
        ibHeadBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnOutSignLBSAdapterClickListener(new OutSignLBSAdapter.OnOutSignLBSAdapterClickListener() {

            @Override
            public void onClick(PoiInfo poiInfo) {
                // The result carries the chosen place's name under addressName and comeFrom set to
                // lbs. setResult hands this intent back to the activity that started this screen
                // for a result.
                Intent intent = new Intent(OutSignLBSAct.this, OutSignEditAct.class);
                intent.putExtra("addressName", poiInfo.name);
                intent.putExtra("comeFrom", "lbs");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void searchPOI() {
        LoadingDialog.show(this, false, getString(R.string.init_data_start));
        // Requests page currentPage of the city search. The answer comes back asynchronously
        // through onGetPoiResult.
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(currentPage));
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        try {
            // The dialog is dismissed, isDataReturn is set and the timer is cancelled before any
            // branch, so even an error result stops both the loading state and the 10-second
            // give-up.
            LoadingDialog.dismiss();
            isDataReturn = true;
            if (timer != null) {
                timer.cancel();
            }
            RefreshHelper.stopRefresh(swipeToLoadLayout);
            // A null result or not-found returns early, and the finally block still refreshes the
            // empty view.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                showToast("未找到结果");
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                totalPage = result.getTotalPageNum();
                List<PoiInfo> allPoi = result.getAllPoi();
                // An empty page adds nothing, but the page counter below still advances.
                if (allPoi == null || allPoi.size() == 0) {
                } else {
                    datas.addAll(allPoi);
                    adapter.notifyDataSetChanged();
                }
                // With totalPage 2, currentPage goes 0, 1, 2; onLoadMore asks for no page past 1.
                if (currentPage < totalPage) {
                    currentPage = currentPage + 1;
                }
            } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

                // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                String strInfo = "在";
                // Joins the suggested city names, each followed by a comma: with cities A and B
                // the toast reads the prefix, then A,B, then the suffix.
                for (CityInfo cityInfo : result.getSuggestCityList()) {
                    strInfo += cityInfo.city;
                    strInfo += ",";
                }
                strInfo += "找到结果";
                showToast(strInfo);
            } else {
                showToast("搜索周边失败");
            }
        } catch (Exception e) {
        } finally {
            // Runs on every path, including the early return and a caught exception, so the empty
            // view always matches the current item count.
            showOrHideEmptyLayout();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onRefresh() {
        // Resetting the page and clearing the list before searching makes a refresh reload from
        // page 0 instead of appending to old rows.
        currentPage = 0;
        datas.clear();
        adapter.notifyDataSetChanged();
        searchPOI();
    }

    @Override
    public void onLoadMore() {
        // For example, with totalPage 3, after three loads currentPage is 3, so no further search
        // is sent and stopRefresh ends the load-more spinner.
        if (currentPage >= totalPage) {
            RefreshHelper.stopRefresh(swipeToLoadLayout);
            showToast(getString(R.string.load_more_data_none));
            return;
        }
        searchPOI();
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {

    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so that no give-up message is sent while the rest is torn
        // down.
        if (timer != null) {
            timer.cancel();
        }
        poiSearch.destroy();
        suggestionSearch.destroy();
        if (handler != null) {
            // Removes any pending timeout message. Nulling handler also stops a late TimerTask
            // from sending a new one.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private void showOrHideEmptyLayout() {
        // An item count of zero or less shows the empty layout; anything more hides it.
        if (adapter.getItemCount() <= 0) {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        } else {
            emptyLayout.hideEmptyLayout();
        }
    }

    class searchAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The search starts here on the UI thread. doInBackground does nothing, so
            // onPostExecute updates the empty layout straight away, whenever the search answer
            // comes back.
            searchPOI();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showOrHideEmptyLayout();
        }
    }

    private static class MyHandler extends Handler {

        /**
         * Holds the activity weakly, so a message still pending does not keep a finished activity
         * in memory.
         */
        private final WeakReference<OutSignLBSAct> activity;

        public MyHandler(OutSignLBSAct activity) {
            this.activity = new WeakReference<OutSignLBSAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1 is acted on, and only while the activity is still reachable.
            if (activity != null && activity.get() != null) {
                switch (msg.what) {
                case 1:
                    activity.get().getMessage();
                    break;
                default:
                    break;
                }
            }
        }
    }
}
