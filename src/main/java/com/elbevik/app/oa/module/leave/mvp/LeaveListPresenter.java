/*
 * Loads the paged leave list for one adapterType and keeps the pages in the public leaves list,
 * caching the first page under "leave." plus adapterType. The inherited state field serves as the
 * next page number. loadList(true) resets it to 1, and each successful reply takes the server's
 * currentPage and totalPages and then moves one page ahead. Replies that arrive while the fragment
 * isn't shown are ignored, so the page state stays as it was.
 */
package com.elbevik.app.oa.module.leave.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.module.leave.manager.LeaveApi;
import com.elbevik.app.oa.module.leave.model.Leave;

import java.util.ArrayList;
import java.util.List;

public final class LeaveListPresenter extends BasePresenter<LeaveListContract.LeaveListView> {

    public List<Leave> leaves = new ArrayList<>();
    /**
     * Holds each adapterType's first page under its own key.
     */
    public ACache cache;

    Context context;
    private LeaveApi api;

    private String schoolId;
    private String userId;
    private String adapterType;

    /**
     * Last page reported by the server. It starts at 1 so that a reply for page 1 is parsed.
     */
    int totalPages = 1;

    public LeaveListPresenter(LeaveListContract.LeaveListView view, Context context, String schoolId, String userId, String adapterType) {
        super(view);
        this.context = context;
        this.schoolId = schoolId;
        this.userId = userId;
        this.adapterType = adapterType;
        api = new LeaveApi();
        cache = ACache.get(context);
    }

    @Override
    public void start() {

    }

    /**
     * Without isRefresh, the request asks for whatever page state already points to.
     */
    public void loadList(boolean isRefresh, String keyword) {
        if (isRefresh) {
            state = 1;
            totalPages = 1;
        }
        api.getLeaveList(tag, AppUtils.getApiRoot(context), schoolId, userId, adapterType, keyword, state, new LeaveListCallback());
    }

    final class LeaveListCallback extends ErrorCallback {
        @Override
        public void onStart() {
            if (!getView().isFragmentShowed()) {
            }
        }

        @Override
        public void onSuccess(Object object) {
            ResponseResult result = (ResponseResult) object;
            if (getView().isFragmentShowed()) {
                getView().onRefreshComplete();
                // Past the last page: after page 3 of 3, state is 4, so the next reply is not
                // parsed and only a toast shows.
                if (state > totalPages) {
                    getView().showToast(context.getString(R.string.load_more_data_none));
                } else {
                    String value = null;
                    try {
                        value = (String) result.getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!StringUtils.isEmpty(value)) {
                        ArrayList<Leave> orgs;
                        try {
                            JSONObject json = JSONObject.parseObject(value);
                            // The server's page numbers overwrite the local ones, so the increment
                            // below starts from the page actually returned.
                            state = json.getIntValue("currentPage");
                            totalPages = json.getIntValue("totalPages");
                            orgs = (ArrayList<Leave>) Leave.parseJsonArray(json.getJSONArray("list"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            orgs = null;
                        }
                        if (orgs != null && orgs.size() != 0) {
                            // Page 1 replaces both the list and the cached entry; later pages only
                            // append.
                            if (state == 1) {
                                leaves.clear();
                                //存储缓存数据——先清后加
                                cache.remove("leave." + adapterType);
                                cache.put("leave." + adapterType, orgs);
                            }
                            leaves.addAll(orgs);
                            getView().setAdapterType(adapterType);
                            getView().refreshAdapter();
                        } else {
                            // An empty first page clears the list; an empty later page only shows
                            // a toast.
                            if (state == 1) {
                                leaves.clear();
                                getView().setAdapterType(adapterType);
                                getView().refreshAdapter();
                            } else {
                                getView().showToast(context.getString(R.string.load_more_data_none));
                            }
                        }
                        // Advances after every parsed reply, even an empty one: currentPage 2 of 5
                        // leaves state at 3.
                        if (state <= totalPages) {
                            state = state + 1;
                        }
                    }
                    getView().showOrHideEmptyLayout();
                    getView().showOrHideEmptyLayout();
                }
            }
        }

        @Override
        public void onError(String errorNo, String strMessage) {
            // Errors leave state unchanged, so the same page is requested again next time.
            if (getView().isFragmentShowed()) {
                getView().onRefreshComplete();
                getView().showOrHideEmptyLayout();
            }
        }
    }

}
