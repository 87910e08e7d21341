/*
 * Loads the paged list of documents for one document category and keeps the accumulated rows in
 * edocList for the view's adapter. loadEdocList sends a page request using the inherited state
 * field as the page number. ListCallback then copies the server's currentPage and totalPages into
 * state and totalPages, appends the page and advances state. The first page replaces both the list
 * and the cached copy under "edoc." plus the category code. Every view update is skipped when the
 * view reports its fragment is not showing.
 */
package com.elbevik.app.oa.module.edoc.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.module.edoc.manager.EdocApi;
import com.elbevik.app.oa.module.edoc.model.Edoc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class EdocListPresenter extends BasePresenter<EdocListContract.ListView2> {

    /**
     * Public and changed in place so the adapter can share it; rows are appended page by page and
     * cleared only when page 1 arrives.
     */
    public List<Edoc> edocList = new ArrayList<Edoc>();//公文列表
    Context context;
    private EdocApi edocApi;

    public ACache cache;
    int totalPages = 1;// 总页数

    private String xxdm, zgh;// 教师所在学校代码、教师工号
    private String listType;//公文类别代码

    public EdocListPresenter(EdocListContract.ListView2 listView, Context context, String xxdm, String zgh,
            String listType) {
        super(listView);
        this.context = context;
        this.xxdm = xxdm;
        this.zgh = zgh;
        this.listType = listType;
        edocApi = new EdocApi();
        cache = ACache.get(context);
    }

    /**
     * A refresh resets state to page 1 and totalPages to 1 before sending; otherwise the current
     * state is sent, which after a loaded page already names the next page.
     */
    public void loadEdocList(boolean isRefresh, String paramValue) {
        if (isRefresh) {
            state = 1;
            totalPages = 1;
        }
        // 82：公文列表请求
        edocApi.getEdocList(tag, AppUtils.getApiRoot(context), xxdm, zgh, listType, paramValue, state,
                82, new ListCallback());
    }

    @Override
    public void start() {
    }

    // 公文列表结果回调内部类
    final class ListCallback extends ErrorCallback {

        private int requestType = 82;

        public ListCallback() {
        }

        @Override
        public void onStart() {
            if (getView().isFragmentShowed()) {
            }
        }

        @Override
        public void onError(String errorCode, String message) {
            if (getView().isFragmentShowed()) {
                getView().onRefreshComplete();
                getView().showOrHideEmptyLayout();
            }
        }

        @Override
        public void onSuccess(Object response) {
            ResponseResult objResponse = (ResponseResult) response;
            if (getView().isFragmentShowed()) {
                getView().onRefreshComplete();
                // Example: with totalPages 3, loading page 3 advances state to 4; the next
                // load-more still sends page 4, and this check shows the no-more-data toast and
                // discards the response.
                if (state > totalPages) {
                    getView().showToast(context.getString(R.string.load_more_data_none));
                    return;
                }
                String jsonVal = null;
                try {
                    jsonVal = (String) objResponse.getValue();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (requestType == 82) {
                    JSONObject jsonObject = JSONObject.parseObject(jsonVal);
                    if (jsonObject != null) {
                        state = jsonObject.getIntValue("currentPage");
                        totalPages = jsonObject.getIntValue("totalPages");
                        List<Edoc> temp = Edoc.parseJsonArray(jsonObject.getJSONArray("list"));
                        if (temp != null && temp.size() > 0) {
                            // Only page 1 is cached, so the cache holds the first screen of the
                            // category and is overwritten on each refresh.
                            if (state == 1) {
                                edocList.clear();
                                cache.remove("edoc." + listType);
                                cache.put("edoc." + listType, (Serializable) temp);
                            }
                            edocList.addAll(temp);
                            getView().setListType(listType);
                            getView().refreshAdapter();
                        } else {
                            // An empty first page clears the list to show nothing, while an empty
                            // later page only tells the user there is no more data.
                            if (state == 1) {
                                edocList.clear();
                                getView().setListType(listType);
                                getView().refreshAdapter();
                            } else {
                                getView().showToast(context.getString(R.string.load_more_data_none));
                            }
                        }
                        // State stops one past the last page, which is what the check above
                        // compares against.
                        if (state <= totalPages) {
                            state++;
                        }
                    }
                    getView().showOrHideEmptyLayout();
                }
            }
        }

    }
}
