/*
 * Loads the paged out-sign list for a list fragment and keeps the merged rows in outSigns, which
 * is public for the view's adapter. loadList sets the paging state and the cache key, then sends
 * one request. ListCallback ignores replies while the fragment is not shown and otherwise passes
 * the JSON to parseResult. parseResult overwrites the paging fields from the server, replaces or
 * appends rows, caches the first page under a key built from ccId, and advances currentPage for
 * the next load-more.
 */
package com.elbevik.app.oa.module.outsign.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.module.outsign.manager.OutSighApi;
import com.elbevik.app.oa.module.outsign.model.OutSign;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state. currentPage is the page the next request asks for, and loadType 2 means load-more.
 */
public final class OutSignListPresenter extends BasePresenter<OutSignListContract.ListView2> {
    private OutSighApi api;
    int currentPage = 1;
    /**
     * Overwritten from each reply; compared with currentPage to detect the end of the list.
     */
    int totalPages = 1;
    int loadType = 0;
    /**
     * Set to ccId on each load; the first page is cached under "outsign." plus this value.
     */
    String cacheSuffix;
    public List<OutSign> outSigns = new ArrayList<>();
    public ACache cache;

    Context context;

    public OutSignListPresenter(OutSignListContract.ListView2 view, Context context) {
        super(view);
        this.context = context;
        api = new OutSighApi();
        cache = ACache.get(context);
    }

    @Override
    public void start() {
    }

    /**
     * 加载公出列表数据，type 为 2 时加载更多
     */
    public void loadList(String userId, String token, String ccId, String searchKey, int type) {
        loadType = type;
        // Any type other than 2 starts over from page 1; a load-more keeps the page that the last
        // parseResult advanced to.
        if (loadType != 2) {
            currentPage = 1;
            totalPages = 1;
        }
        cacheSuffix=ccId;
        api.getOutSignList(tag, userId, token, ccId, searchKey, currentPage, new ListCallback());
    }


    /**
     * 加载列表 - Callback
     */
    final class ListCallback extends ErrorCallback {
        @Override
        public void onStart() {
            if (!getView().isFragmentShowed()) {

            }
        }

        @Override
        public void onSuccess(Object o) {
            ResponseResult result = (ResponseResult) o;
            // Replies that arrive while the fragment is hidden are dropped, leaving the rows and
            // paging unchanged.
            if (getView().isFragmentShowed()) {
                getView().refreshComplete();
                // Example: a reply for page 3 of 3 advances currentPage to 4; the next load-more
                // asks for page 4, and on its reply 4 > 3 shows the no-more-data toast without
                // parsing.
                if (currentPage > totalPages) {
                    getView().showToast(context.getString(R.string.load_more_data_none));
                } else {
                    String resultJsonStr = null;
                    try {
                        // If the cast fails, the exception is only printed and parseResult
                        // receives null.
                        resultJsonStr = (String) result.getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    parseResult(resultJsonStr);
                }
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            if (getView().isFragmentShowed()) {
                // Paging fields are left untouched, so a retry asks for the same page.
                getView().refreshComplete();
                getView().showOrHideEmptyLayout();
            }
        }
    }

    /**
     * 解析result 返回结果，并设置adapter
     */
    private void parseResult(String resultJsonStr) {
        try {
            ArrayList<OutSign> outSignsTemp;
            JSONObject resultJson = JSONObject.parseObject(resultJsonStr);
            if (resultJson != null) {
                // Server values replace the local paging state, so the next request depends on
                // what the server sent back.
                currentPage = resultJson.getIntValue("currentPage");
                totalPages = resultJson.getIntValue("totalPages");
                outSignsTemp = (ArrayList<OutSign>) JSONArray.parseArray(resultJson.getString("list"), OutSign.class);
                if (outSignsTemp == null || outSignsTemp.size() == 0) {
                    // An empty refresh clears stale rows; an empty load-more keeps the rows and
                    // only shows a toast.
                    if (loadType != 2) {
                        outSigns.clear();
                        getView().refreshAdapter();
                    } else {
                        getView().showToast(context.getString(R.string.load_more_data_none));
                    }
                } else {
                    // The server's currentPage, not loadType, decides between replacing and
                    // appending rows.
                    if (currentPage == 1) {
                        // 第一页缓存数据
                        outSigns.clear();
                        // The cache entry for this ccId holds only the first page of rows.
                        cache.remove("outsign."+cacheSuffix);
                        cache.put("outsign."+cacheSuffix, outSignsTemp);
                    }
                    outSigns.addAll(outSignsTemp);
                    getView().setAdapterType();
                    getView().refreshAdapter();
                }
                // Example: page 1 of 3 sets currentPage to 2; page 3 of 3 sets it to 4, past
                // totalPages, which onSuccess treats as the end of the list.
                if (currentPage <= totalPages)
                    currentPage = currentPage + 1;
            }
            getView().showOrHideEmptyLayout();
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the view still redraws with whatever rows outSigns already holds.
            getView().refreshAdapter();
            getView().showOrHideEmptyLayout();
        }
    }
}
