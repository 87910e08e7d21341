/*
 * Pages through the repair records of one type for a list fragment. loadRepairList either restarts
 * at page 1 or, in mode 2, requests the stored next page. RepairListCallback reads currentPage and
 * totalPages, appends to or replaces repairs, caches page 1 per type and advances page. Replies
 * that arrive while the fragment is not shown change nothing.
 */
package com.elbevik.app.oa.module.repair.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.module.repair.manager.RepairApi;
import com.elbevik.app.oa.module.repair.model.Repair;

import java.util.ArrayList;
import java.util.List;

public final class RepairListPresenter extends BasePresenter<RepairListContract.RepairListView> {

    private RepairApi api;
    Context context;
    public ACache cache;
    /**
     * The view's adapter reads this list; page 1 replaces it and later pages append to it.
     */
    public List<Repair> repairs = new ArrayList<>();
    int mode;//2 加载更多，其他为刷新
    String type;
    /**
     * Holds the next page to request, not the last one received.
     */
    int page = 1;
    int totalPages = 1;

    @Override
    public void start() {
    }

    public RepairListPresenter(RepairListContract.RepairListView view, Context context) {
        super(view);
        this.context = context;
        api = new RepairApi();
        cache = ACache.get(context);
    }

    public void loadRepairList(String xxid, String yhm, String type, String keywords, int mode) {
        this.mode = mode;
        // Any mode other than 2 resets both counters, so the request asks for page 1 and the
        // totalPages check cannot block it.
        if (mode != 2) {
            page = 1;
            totalPages = 1;
        }
        this.type = type;
        api.getRepairList(tag, xxid, yhm, type, keywords, page, new RepairListCallback());
    }

    final class RepairListCallback extends ErrorCallback {

        private int requestCode = 82;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object o) {
            ResponseResult result = (ResponseResult) o;
            if (getView().isFragmentShowed()) {
                getView().refreshComplete();
                String value = null;
                try {
                    value = (String) result.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A load-more after the last page ends here. With totalPages 3 and currentPage 3,
                // the previous reply left page at 4, so this reply is only toasted and not parsed.
                if (page > totalPages) {
                    getView().showToast(context.getString(R.string.load_more_data_none));
                } else if (requestCode == 82) {
                    try {
                        JSONObject json =  JSONObject.parseObject(value);
                        if (json != null) {
                            page = json.getIntValue("currentPage");
                            totalPages = json.getIntValue("totalPages");
                            ArrayList<Repair> list = (ArrayList<Repair>) Repair.parseJsonArray(json.getJSONArray("list"));
                            if (list != null && list.size() > 0) {
                                // Only a non-empty first page replaces both the list and the copy
                                // cached under "repair." plus the type.
                                if (page == 1) {
                                    repairs.clear();
                                    cache.remove("repair." + type);
                                    cache.put("repair." + type, list);
                                }

                                repairs.addAll(list);
                                getView().refreshAdapter();
                            } else {
                                // An empty page clears the list on a refresh but keeps it on a
                                // load-more.
                                if (mode == 2) {
                                    getView().showToast(context.getString(R.string.load_more_data_none));
                                } else {
                                    repairs.clear();
                                    getView().refreshAdapter();
                                }
                            }

                            // page moves at most one past the last page.
                            if (page <= totalPages) {
                                page++;
                            }
                        }
                        getView().showOrHideEmptyLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Errors leave the paging state unchanged; the view only ends its refresh and re-checks
         * the empty layout.
         */
        @Override
        public void onError(String errorNo, String strMsg) {
            if (getView().isFragmentShowed()) {
                getView().refreshComplete();
                getView().showOrHideEmptyLayout();
            }
        }
    }
}
