/*
 * Loads a paged notice list, appends pages into the public notices list and caches the first page
 * under a key built from the receiver. loadNoticeList records the load type and resets paging
 * unless that type is 2 (load more). The callback then reads currentPage and totalPages from the
 * reply, replaces or extends notices, and advances currentPage for the next call. Its onSuccess
 * and onError return early when the view reports that its fragment is not shown.
 */
package com.elbevik.app.oa.module.notice.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.module.notice.manager.NoticeApi;
import com.elbevik.app.oa.module.notice.model.Notice;

import java.util.ArrayList;
import java.util.List;

public final class NoticeListPresenter extends BasePresenter<NoticeListContract.NoticeListView> {

    private NoticeApi noticeApi;

    Context context;

    /**
     * currentPage is the page the next request asks for; onSuccess sets it from the reply and then
     * adds one.
     */
    int currentPage = 1;
    int totalPages = 1;

    /**
     * 2 means load more and keeps the paging state; any other value restarts from page 1.
     */
    int loadType = 0;

    String cacheKey;

    public ACache cache;

    public List<Notice> notices = new ArrayList<>();

    public NoticeListPresenter(NoticeListContract.NoticeListView view, Context context) {
        super(view);
        this.context = context;
        noticeApi = new NoticeApi();
        cache = ACache.get(context);
    }

    @Override
    public void start() {
    }

    public void loadNoticeList(String schoolId, String userId, String applyType, String receiver, String title, int loadType) {
        this.loadType = loadType;
        if (loadType != 2) {
            currentPage = 1;
            totalPages = 1;
        }
        // The receiver doubles as the cache key, stored as "notice." + receiver.
        this.cacheKey = receiver;
        noticeApi.getNoticeList(tag, schoolId, userId, applyType, receiver, title, currentPage, new NoticeListCallback());
    }

    final class NoticeListCallback extends ErrorCallback {

        public NoticeListCallback() {
        }

        @Override
        public void onStart() {
            if (!getView().isFragmentShowed()) {
                return;
            }
        }

        @Override
        public void onSuccess(Object data) {

            ResponseResult result = (ResponseResult) data;
            if (!getView().isFragmentShowed()) {
                return;
            }
            getView().refreshComplete();
            // Checked before parsing: once an earlier reply has pushed currentPage past
            // totalPages, this reply is dropped with a no-more-data toast. Example: with
            // totalPages 3, the page-3 reply sets currentPage to 4, so the next load-more reply is
            // ignored.
            if (currentPage > totalPages) {
                getView().showToast(context.getString(R.string.load_more_data_none));
                return;
            }

            String strResult = null;

            try {
                strResult = (String) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();

            }
            // A null strResult, from a failed cast or a missing value, gives a null obj, which
            // skips the paging update but still toggles the empty layout.
            JSONObject obj = JSONObject.parseObject(strResult);
            if (obj != null) {
                currentPage = obj.getIntValue("currentPage");
                totalPages = obj.getIntValue("totalPages");
                ArrayList<Notice> noticeList = (ArrayList<Notice>) Notice.parseJsonArray(obj.getJSONArray("list"));
                if (noticeList != null && noticeList.size() > 0) {
                    // Only page 1 clears notices and rewrites the cache, so the cache holds just
                    // the first page.
                    if (currentPage == 1) {
                        notices.clear();
                        cache.remove("notice."+cacheKey);
                        cache.put("notice."+cacheKey, noticeList);
                    }
                    notices.addAll(noticeList);
                    getView().setAdapterType();
                    getView().refreshAdapter();
                } else {
                    // An empty reply on a refresh (load type other than 2) clears the list so the
                    // empty layout can show; an empty load-more keeps the existing items.
                    if (loadType != 2) {
                        notices.clear();
                        getView().setAdapterType();
                        getView().refreshAdapter();

                    } else {
                        getView().showToast(context.getString(R.string.load_more_data_none));
                    }
                }
                // Example: a reply with currentPage 2 and totalPages 5 makes the next request ask
                // for page 3.
                if (currentPage <= totalPages) {
                    currentPage++;
                }
            }
            getView().showOrHideEmptyLayout();
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            if (!getView().isFragmentShowed()) {
                return;
            }
            getView().refreshComplete();
            getView().showOrHideEmptyLayout();
        }
    }
}
