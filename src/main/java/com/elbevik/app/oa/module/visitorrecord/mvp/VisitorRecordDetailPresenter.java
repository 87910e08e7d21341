/*
 * Loads one visitor record by id and pushes it to a detail view. loadDetail starts the request
 * with a fresh DetailCallback. The callback shows the view's loading indicator when the call
 * starts and hides it on error or success. On success it parses the response value into the public
 * record field and hands that to resetData; failures are reported by toast.
 */
package com.elbevik.app.oa.module.visitorrecord.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.visitorrecord.manager.VisitorRecordApi;
import com.elbevik.app.oa.module.visitorrecord.model.VisitorRecord;

/**
 * to 游客记录 detail Presenter
 */
public final class VisitorRecordDetailPresenter extends BasePresenter<VisitorRecordContract.DetailView> {
    Context context;
    private VisitorRecordApi api;
    /**
     * Last parsed record, overwritten on every response with code 1, even when parsing yields
     * null.
     */
    public VisitorRecord record;

    public VisitorRecordDetailPresenter(VisitorRecordContract.DetailView view, Context context) {
        super(view);
        this.context = context;
        api = new VisitorRecordApi();
    }

    /**
     * Nothing happens at start; data arrives only through loadDetail.
     */
    @Override
    public void start() {

    }

    public void loadDetail(String id) {
        api.getVisitorRecordDetail(tag, id, new DetailCallback());
    }

    final class DetailCallback extends ErrorCallback {
        public DetailCallback() {
        }

        @Override
        public void onStart() {
            getView().showLoading(true);
        }

        @Override
        public void onError(String strCode, String strMessage) {
            getView().showLoading(false);
            ToastUtil.showToast(context, context.getString(R.string.init_data_failure));
        }

        @Override
        public void onSuccess(Object t) {
            // Loading is hidden before any parsing, so an exception in the try below still leaves
            // the indicator off, though no message is shown for it.
            ResponseResult response = (ResponseResult) t;
            getView().showLoading(false);
            try {
                if (response != null) {
                    // Code 1 marks success, and the value is then expected to be a JSON string for
                    // a single record. A cast or parse failure lands in the catch.
                    if (response.getResultCode() == 1) {
                        String result = (String) response.getValue();
                        record = JSONObject.parseObject(result, VisitorRecord.class);
                        if (record != null) {
                            getView().resetData(record);
                        } else {
                            ToastUtil.showToast(context, "获取信息失败！");
                        }
                    } else {
                        // Any other code clears the view with null before showing the server's own
                        // message.
                        getView().resetData(null);
                        ToastUtil.showToast(context, response.getResultMessage());
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.init_data_failure));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
