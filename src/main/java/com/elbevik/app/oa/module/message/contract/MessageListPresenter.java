/*
 * Loads a module's message list page by page for a list view and keeps the gathered items in the
 * public messages list. loadMessageList sets the page counters and sends a request through
 * MessageApi. The inner callback first checks that the view is still shown; parseData then takes
 * the server's page numbers, replaces or appends items, caches page one per module and tells the
 * view to refresh. currentPage, totalPages, loadType and moduleCode are shared between a request
 * and its callback, so a newer load overwrites what a pending callback will read.
 */
package com.elbevik.app.oa.module.message.contract;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.module.message.manager.MessageApi;
import com.elbevik.app.oa.module.message.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分页数据加载
 */
public final class MessageListPresenter extends BasePresenter<MessageListContract.View2>{

    /**
     * Page number sent with the next list request. parseData sets it from the response and then
     * moves it one step ahead while it does not exceed totalPages.
     */
    int currentPage = 1;
    /**
     * Page count last reported by the server. It is reset to 1, together with currentPage, on
     * every load that is not a load-more.
     */
    int totalPages = 1;
    int loadType = 0;//1-下拉刷新,2-上拉加载更多
    String moduleCode;

    Context context;

    private MessageApi messageApi;

    /**
     * Items the view shows. Page one replaces its contents and later pages are appended.
     */
    public List<Message> messages = new ArrayList<>();

    //按模块缓存第一页消息
    public ACache cache;

    public MessageListPresenter(MessageListContract.View2 view, Context context) {
        super(view);
        this.context = context;

        messageApi = new MessageApi();
        // Holds page one of each module, keyed by "message." plus the module code.
        cache = ACache.get(context);
    }

    @Override
    public void start() {
    }

    /**
     * 加载页面数据
     * @param xxdm 学校代码
     * @param moduleCode 模块代码
     * @param loadType 1-下拉刷新,2-上拉加载更多
     */
    public void loadMessageList(String httpUrl, String xxdm, String zgh, String moduleCode, String paramValue, int loadType) {
        this.loadType = loadType;
        // Any load other than load-more starts again from page 1, so a refresh always asks for the
        // first page and replaces the list.
        if (loadType != 2) {
            currentPage = 1;
            totalPages = 1;
        }

        // Kept for parseData, which builds the cache key from it when page one arrives.
        this.moduleCode = moduleCode;
        //82-消息列表请求
        messageApi.getMessageList(tag, httpUrl, xxdm, zgh, moduleCode, paramValue, currentPage, new MessageCallback(82));
    }

    /**
     * 标记消息已读取
     */
    public void markAsRead(String httpUrl, String xxdm, String zgh, String xxid) {
        //72-标记已读请求
        messageApi.getMessageReaded(tag, httpUrl, xxdm, zgh, xxid, new MessageCallback(72));
    }


    final class MessageCallback extends ErrorCallback<ResponseResult<String>> {
        private int requestCode;

        public MessageCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (!getView().isFragmentShowed()) {

            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            // Each callback does nothing once the fragment is no longer shown, so a late response
            // never touches a view that is gone.
            if (getView().isFragmentShowed()) {
                getView().refreshComplete();
                // Only a failed list request refreshes the adapter. A failed mark-as-read just
                // ends the refresh indicator and updates the empty layout.
                if (requestCode == 82) {
                    getView().refreshAdapter();
                }
                getView().showOrHideEmptyLayout();
            }
        }

        @Override
        public void onSuccess(ResponseResult<String> response) {
            if (getView().isFragmentShowed()) {
                getView().refreshComplete();
                if (requestCode == 82) {
                    // Checked before parsing, using the counters left by the previous page. After
                    // page 3 of 3, currentPage was moved to 4, so the next load-more still sends
                    // page 4 and its response only shows the no-more-data toast.
                    if (currentPage > totalPages) {
                        getView().showToast(context.getString(R.string.load_more_data_none));
                        return;
                    }

                    String jsonData = null;
                    // If reading the value throws, jsonData stays null and parseData still runs
                    // with it.
                    try {
                        jsonData = response.getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    parseData(requestCode, jsonData);
                } else if (requestCode == 72) {
                    getView().onResultChangeSuccess();
                }

            }
        }
    }

    private void parseData(int requestCode, String jsonData) {
        if (requestCode == 82) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(jsonData);
                if (jsonObject != null) {
                    // The server's page numbers replace the local ones, whatever page was
                    // requested.
                    currentPage = jsonObject.getIntValue("currentPage");
                    totalPages = jsonObject.getIntValue("totalPages");

                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // This local list shadows the messages field; this.messages below refers to
                    // the view's list.
                    List<Message> messages = Message.parseJsonArray(jsonArray);

                    if (messages != null && messages.size() != 0) {
                        // Page one starts a fresh list and overwrites this module's cached copy;
                        // later pages are only appended.
                        if (currentPage == 1) {
                            this.messages.clear();

                            //更新cache
                            cache.remove("message." + moduleCode);
                            cache.put("message." + moduleCode, (ArrayList)messages);
                        }
                        this.messages.addAll(messages);

                        //通知Adapter更新UI
                        getView().setAdapterType();
                        getView().refreshAdapter();

                    } else if (loadType != 2) {
                        // An empty first load or refresh clears what was shown. An empty load-more
                        // keeps the list and shows a toast instead.
                        this.messages.clear();
                        getView().refreshAdapter();//非加载更多且没有数据时，清空列表并刷新
                    } else {
                        getView().showToast(context.getString(R.string.load_more_data_none));
                    }


                    // This makes currentPage the next page to fetch. On the last page it goes one
                    // past totalPages, which is what the check in onSuccess uses to stop.
                    if (currentPage <= totalPages) {//未超过最后一页时页码加一
                        currentPage++;
                    }
                }

                getView().showOrHideEmptyLayout();

            } catch (Exception e) {
                // On any parse failure the view still refreshes and updates its empty layout with
                // the items it already had.
                e.printStackTrace();
                getView().refreshAdapter();
                getView().showOrHideEmptyLayout();
            }
        }
    }

}
