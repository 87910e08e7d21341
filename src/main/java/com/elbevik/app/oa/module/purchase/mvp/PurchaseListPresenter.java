/*
 * Loads a paged purchase list for one query id and keeps the rows in the public purchases list.
 * loadList records the mode, resets paging unless the mode is 2, and requests the current page.
 * ListCallback then reads currentPage and totalPages from the reply. On page 1 it clears the rows
 * and the cache; it then appends the new rows and moves currentPage forward for the next append.
 * Success and error handling are skipped while the view reports that it is not showing.
 */
package com.elbevik.app.oa.module.purchase.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.module.purchase.manager.PurchaseApi;
import com.elbevik.app.oa.module.purchase.model.Purchase;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseListPresenter extends BasePresenter<PurchaseListContract.ListView2> {

    private PurchaseApi api;
    Context context;
    public ACache cache;

    /**
     * The query id the rows belong to, also used in the cache key "purchase." + queryId. It is set
     * from the constructor's status and replaced by each loadList call.
     */
    String queryId;

    /**
     * 列表获取页码
     */
    int currentPage = 1;

    /**
     * 加载模式（2 追加加载模式，追加在列表后面；其他为刷新模式，清空旧数据）
     */
    int pageMode;

    /**
     * Page count from the last reply. It starts at 1 so that the first request passes the
     * currentPage > totalPages check.
     */
    int totalPages = 1;

    public List<Purchase> purchases = new ArrayList<Purchase>();

    public PurchaseListPresenter(PurchaseListContract.ListView2 view, Context context, String status) {
        super(view);
        this.context = context;
        this.queryId = status;
        this.api = new PurchaseApi();
        this.cache = ACache.get(context);
    }

    @Override
    public void start() {
    }

    /**
     * Mode 2 keeps currentPage, which the previous success already moved forward, so it requests
     * the next page. Any other mode starts again at page 1. For example, after page 1 of 3 loads,
     * currentPage is 2, so loadList with mode 2 asks for page 2.
     */
    public final void loadList(String userId, String token, String searchQueryId, String queryName, int loadMode) {
        this.pageMode = loadMode;
        if(loadMode != 2) {
            currentPage = 1;
            totalPages = 1;
        }
        this.queryId = searchQueryId;
        api.getPurchaseList(this.tag, userId, token, currentPage, searchQueryId, queryName, new PurchaseListPresenter.ListCallback());


    }

    final class ListCallback extends ErrorCallback {

        /**
         * 列表获取请求码
         */
        private int requestCode = 82;

        public ListCallback() {
        }

        @Override
        public void onStart() {
            if (!getView().isFragmentShowed())
                return;
        }

        @Override
        public void onSuccess(Object t) {
            ResponseResult responseResult = (ResponseResult) t;
            if (!getView().isFragmentShowed())
                return;
            getView().refreshComplete();
            // Reached on an append after the last page. With totalPages 3, loading page 3 makes
            // currentPage 4. The next append's reply then only shows a no-more-data toast, and its
            // rows are ignored.
            if (currentPage > totalPages) {
                getView().showToast(context.getString(R.string.load_more_data_none));
                return;
            }
            String returnValue = null;
            try {
                // A failed cast is only logged and leaves returnValue null.
                returnValue = (String) responseResult.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<Purchase> temp = null;
            if (requestCode == 82) {
                JSONObject returnJson = JSONObject
                        .parseObject(returnValue);
                if (returnJson != null) {
                    currentPage = returnJson.getIntValue("currentPage");
                    totalPages = returnJson.getIntValue("totalPages");
                    temp = (ArrayList<Purchase>) Purchase.parseJsonArray(returnJson.getJSONArray("list"), queryId);
                    if (temp != null && temp.size() != 0) {
                        // 重置数据
                        if (currentPage == 1) {
                            purchases.clear();
                            cache.remove("purchase." + queryId);
                            cache.put("purchase." + queryId, temp);
                        }
                        purchases.addAll(temp);
                        getView().refreshAdapter();
                    } else {
                        // An empty page clears the rows on a refresh, but on an append it only
                        // shows a toast and keeps the rows already on screen.
                        if (pageMode != 2) {
                            purchases.clear();
                            getView().refreshAdapter();
                        } else {
                            getView().showToast(context.getString(R.string.load_more_data_none));
                        }

                    }
                    // Moves forward even when the page was empty, so the next append asks for the
                    // page after it.
                    if (currentPage <= totalPages) {
                        currentPage++;
                    }
                } else {
                    ToastUtil.show(context, context.getString(R.string.new_data_toast_none));
                }
                getView().showOrHideEmptyLayout();
            }
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            if (!getView().isFragmentShowed())
                return;
            getView().refreshComplete();
            getView().showOrHideEmptyLayout();
        }
    }

}
