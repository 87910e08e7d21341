/*
 * Fetches a notice's audit flow and exposes its steps in the public flows list for the view's
 * adapter. loadAuditFlow sends the request. The callback hides loading, parses the reply with
 * Notice.parseNotice, copies the notice's flows into flows and then hands the notice to the view.
 * start refreshes the adapter so it shows whatever flows currently holds.
 */
package com.elbevik.app.oa.module.notice.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.notice.manager.NoticeApi;
import com.elbevik.app.oa.module.notice.model.Notice;
import com.elbevik.app.oa.module.notice.model.NoticeFlow;

import java.util.ArrayList;
import java.util.List;

public final class NoticeFlowPresenter extends BasePresenter<NoticeFlowContract.NoticeFlowView> {

    /**
     * Replaced only when a reply carries at least one flow; a reply with no flows leaves earlier
     * entries in place.
     */
    public List<NoticeFlow> flows = new ArrayList<>();
    private NoticeApi noticeApi;
    Context context;
    public Notice notice;

    public NoticeFlowPresenter(NoticeFlowContract.NoticeFlowView view, Context context) {
        super(view);
        this.context = context;
        noticeApi = new NoticeApi();
    }

    @Override
    public void start() {
        getView().refreshAdapter();
    }

    public void loadAuditFlow(String sid, String userId, String noticeId) {
        noticeApi.getAuditFlow(tag, sid, userId, noticeId, new NoticeFlowCallback());
    }


    final class NoticeFlowCallback extends ErrorCallback {

        public NoticeFlowCallback() {
        }

        @Override
        public void onStart() {
            getView().showLoading(true);
        }

        @Override
        public void onSuccess(Object data) {
            ResponseResult result = (ResponseResult) data;
            getView().showLoading(false);
            try {
                if (result == null) {
                    ToastUtil.showToast(context, context.getString(R.string.init_data_failure));
                } else {
                    // Only result code 1 counts as success; other codes show the server message as
                    // a toast without calling onRequestError.
                    if (result.getResultCode() == 1) {
                        String strResult = (String) result.getValue();
                        JSONObject obj = JSONObject.parseObject(strResult);
                        notice = Notice.parseNotice(obj, true, true);
                        if (notice != null) {
                            // Flows are copied before onRequestSuccess, so the adapter is already
                            // current when the view handles the notice.
                            if (notice.getFlows().size() > 0) {
                                flows.clear();
                                flows.addAll(notice.getFlows());
                                getView().refreshAdapter();
                            }
                            getView().onRequestSuccess(notice);
                        } else {
                            getView().onRequestError();
                        }
                    } else {
                        ToastUtil.showToast(context, result.getResultMessage());
                    }
                }
            } catch (Exception e) {
                // Exceptions such as malformed JSON are only logged; the view then gets neither
                // onRequestSuccess nor onRequestError, though loading was already hidden.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            getView().showLoading(false);
            ToastUtil.showToast(context, context.getString(R.string.init_data_failure));
        }
    }
}
