/*
 * Loads auditors and submits a new notice application through NoticeApi, passing both replies to
 * handleResult with request code 100 or 84. The auditor callback re-enables the header's right
 * button and refills the public auditors list. The submit callback hides loading, re-enables the
 * button and reports success to the view when the reply reads as true. Errors on the submit path
 * show a failure toast, while the auditor callback's onError has an empty body.
 */
package com.elbevik.app.oa.module.notice.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;
import com.elbevik.app.oa.module.notice.manager.NoticeApi;

import java.util.ArrayList;
import java.util.List;

public final class NoticeSubmitPresenter extends BasePresenter<NoticeSubmitContract.NoticeSubmitView> {

    private NoticeApi noticeApi;
    Context context;

    /**
     * Each auditor reply replaces the list from any earlier call to loadAuditors.
     */
    public ArrayList<LeaveAuditor> auditors = new ArrayList<>();

    public NoticeSubmitPresenter(NoticeSubmitContract.NoticeSubmitView view, Context context) {
        super(view);
        this.context = context;
        noticeApi = new NoticeApi();
    }

    @Override
    public void start() {
    }

    public void loadAuditors(String sid, String userId, String applyType) {
        noticeApi.getApplayAuditor(tag, sid, userId, applyType,new NoticeAuditorCallback());
    }


    public void submitApply(String sid, String userId, String noticeId, String title, String content, String endTime, String contents, String copyPerson, String message, int isSms, String toPerson, String fj) {
        // The argument after toPerson is always passed as null; fj is passed through unchanged.
        noticeApi.getApplaySubmit(tag, sid, userId, noticeId, title, content, endTime, contents, copyPerson, message, isSms, toPerson, null, fj, new NoticeSubmitCallback());
    }

    /**
     * requestCode 100 parses a LeaveAuditor JSON array into auditors, and 84 reads a boolean
     * string. An empty reply shows the failure toast for either code, auditor loads included.
     */
    private void handleResult(int requestCode, String strResult) {
        try {
            if (StringUtils.isEmpty(strResult)) {
                ToastUtil.showToast(context, "操作失败！");
                return;
            }
            if (requestCode == 100) {// 解析审核人列表
                List<LeaveAuditor> auditorList = JSON.parseArray(strResult, LeaveAuditor.class);
                auditors.clear();
                if (auditorList != null && auditorList.size() != 0) {
                    auditors.addAll(auditorList);
                }
            } else if (requestCode == 84) {// 发送申请审核结果
                // Boolean.valueOf(String) yields true only for "true" ignoring case; replies such
                // as "1" or "ok" count as failure.
                Boolean yes = Boolean.valueOf(strResult);
                if (yes != null && yes) {
                    getView().onSubmitSuccess();
                } else {
                    ToastUtil.showToast(context, "提交失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final class NoticeAuditorCallback extends ErrorCallback {

        public NoticeAuditorCallback() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object data) {
            ResponseResult result = (ResponseResult) data;
            String strResult = null;
            // The button is re-enabled before parsing, so this happens even when the reply is
            // empty or fails to cast.
            getView().setHeadRightEnable(true);
            try {
                // A failed cast or a null result is only logged and leaves strResult null, which
                // handleResult treats as empty.
                strResult = (String) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleResult(100, strResult);
        }

        @Override
        public void onError(String errorNo, String strMsg) {
        }
    }

    /**
     * Unlike the auditor callback, this one extends ResponseCallback and overrides onProgress with
     * an empty body, so no progress is shown.
     */
    final class NoticeSubmitCallback extends ResponseCallback {

        public NoticeSubmitCallback() {
        }

        @Override
        public void onProgress(long currentBytes, long totalBytes) {
        }

        @Override
        public void onStart() {
            getView().showLoading(true);
        }

        @Override
        public void onSuccess(Object data) {
            ResponseResult result = (ResponseResult) data;
            String strResult = null;
            getView().showLoading(false);
            getView().setHeadRightEnable(true);
            try {
                strResult = (String) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleResult(84, strResult);
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            // Success and error both re-enable the button and hide loading, so the user can submit
            // again after a failure.
            getView().setHeadRightEnable(true);
            getView().showLoading(false);

            ToastUtil.showToast(context, context.getString(R.string.init_data_failure));

        }
    }
}
