/*
 * Pages through a visitor list and keeps the accumulated rows in the public records list that the
 * view's adapter shows. loadList either restarts at page 1 or requests the page after the last one
 * parsed. ListCallback then replaces or appends rows and advances currentPage from the server's
 * paging fields. The counters and loadMode live on the presenter, so they carry over between a
 * request and its reply.
 */
package com.elbevik.app.oa.module.visitorrecord.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.visitorrecord.manager.VisitorRecordApi;
import com.elbevik.app.oa.module.visitorrecord.model.VisitorRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * to 游客记录  Presenter
 */
public final class VisitorRecordListPresenter extends BasePresenter<VisitorRecordListContract.ListView2> {
    Context context;
    private VisitorRecordApi api;
    public List<VisitorRecord> records = new ArrayList<>();
    /**
     * Page to request next. After a successful parse it is one past the page received, until it
     * passes totalPages.
     */
    int currentPage = 1;
    int totalPages = 1;
    /**
     * 2 means next page, and any other value restarts at page 1. Values above 0 also enable the
     * toast for an empty result.
     */
    int loadMode = 0;

    public VisitorRecordListPresenter(VisitorRecordListContract.ListView2 view, Context context) {
        super(view);
        this.context = context;
        api = new VisitorRecordApi();
    }

    @Override
    public void start() {
        getView().refreshAdapter();
    }

    public void loadList(String userId, String sourceId, String key, int mode) {
        this.loadMode = mode;
        // Resetting both counters lets the reply pass the currentPage <= totalPages check and
        // replace the list.
        if (loadMode != 2) {// 刷新或加载第一页
            currentPage = 1;
            totalPages = 1;
        }
        api.getVisitorList(tag, userId, sourceId, currentPage, key, new ListCallback());
    }

    final class ListCallback extends ErrorCallback {
        public ListCallback() {
        }

        @Override
        public void onStart() {
            getView().showLoading(true);
        }

        @Override
        public void onError(String strCode, String strMessage) {
            // The counters are left as they were, so a later next-page call asks for the same page
            // again.
            getView().refreshComplete();
            getView().showLoading(false);
            ToastUtil.showToast(context, context.getString(R.string.init_data_failure));
            getView().showOrHideEmptyLayout();
        }

        @Override
        public void onSuccess(Object t) {
            ResponseResult response = (ResponseResult) t;
            getView().showLoading(false);
            getView().refreshComplete();
            String result = null;
            try {
                result = (String) response.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: after page 3 of 3 is parsed, currentPage is 4. The next mode-2 request
            // still goes out, but its reply is not parsed and only the no-more-content toast
            // appears.
            if (currentPage <= totalPages) {
                analyzeResults(result);
            } else {
                ToastUtil.showToast(context, "没有更多内容了");
            }
        }

        private void analyzeResults(String result) {
            try {
                if (!StringUtils.isEmpty(result)) {
                    JSONObject json = JSONObject.parseObject(result);
                    if (json != null) {
                        currentPage = json.getIntValue("currentPage");
                        totalPages = json.getIntValue("totalPages");
                        List<VisitorRecord> li = com.alibaba.fastjson.JSONArray.parseArray(json.getString("list"), VisitorRecord.class);
                        if (li == null || li.size() == 0) {
                            // An empty page 1 clears the list, while an empty later page keeps the
                            // rows already shown.
                            if (currentPage == 1) {
                                records.clear();
                                getView().refreshAdapter();
                            }
                            if (loadMode > 0) {
                                ToastUtil.showToast(context, context.getString(R.string.new_data_toast_none));
                            }
                        } else {
                            // Page 1 replaces the rows; later pages append to them.
                            if (currentPage > 1) {
                                records.addAll(li);
                            } else {
                                records.clear();
                                records.addAll(li);
                            }
                            getView().refreshAdapter();
                        }
                        // Advances only while within the reported total, so once it exceeds
                        // totalPages it stays there and later replies are skipped.
                        if (currentPage <= totalPages) {
                            currentPage++;
                        }
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.new_data_toast_none));
                    }
                    getView().showOrHideEmptyLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
