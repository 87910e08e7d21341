/*
 * Fetches one notice's details, builds a Notice from the JSON reply and sorts its attachments into
 * image files and other files. loadNoticeDetail sends the request. NoticeDetailCallback.onSuccess
 * updates the view, parses the fjList string into Attachment objects and fills the public
 * validFiles, invalidFiles and fileSources lists, which the view's adapters can read. start only
 * asks the view to refresh both adapters, so they reflect whatever those lists hold at that
 * moment.
 */
package com.elbevik.app.oa.module.notice.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.ImageFileUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.notice.manager.NoticeApi;
import com.elbevik.app.oa.module.notice.model.Notice;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.ArrayList;
import java.util.List;

public final class NoticeDetailPresenter extends BasePresenter<NoticeDetailContract.NoticeDetailView> {

    Context context;

    public Notice notice;
    /**
     * Attachments whose fjSrc ImageFileUtil reports as an image.
     */
    public List<Attachment> validFiles = new ArrayList<>();
    /**
     * Attachments whose fjSrc is not reported as an image.
     */
    public List<Attachment> invalidFiles = new ArrayList<>();
    /**
     * Parallel to validFiles: index i holds validFiles.get(i).getFjSrc().
     */
    public List<String> fileSources = new ArrayList<>();


    private NoticeApi noticeApi;

    public NoticeDetailPresenter(NoticeDetailContract.NoticeDetailView view, Context context) {
        super(view);
        this.context = context;
        noticeApi = new NoticeApi();
    }

    @Override
    public void start() {
        getView().refreshGridAdapter();
        getView().refreshListAdapter();
    }

    public void loadNoticeDetail(String schoolId, String userId, String noticeId, String flowId) {
        noticeApi.getNoticeDetail(tag, schoolId, userId, noticeId, flowId, new NoticeDetailCallback());
    }

    final class NoticeDetailCallback extends ErrorCallback {

        public NoticeDetailCallback() {
        }

        @Override
        public void onStart() {
            // The start of loading is signalled with a toast rather than a loading indicator.
            getView().showToast(context.getString(R.string.init_data_start));
        }

        @Override
        public void onSuccess(Object data) {
            ResponseResult result = (ResponseResult) data;
            try {
                if (result == null) {
                    getView().showToast(context.getString(R.string.init_data_failure));
                } else {
                    // Only result code 1 is treated as success; any other code clears the UI and
                    // shows the server's message.
                    if (result.getResultCode() == 1) {
                        String strResult = (String) result.getValue();
                        // Malformed JSON makes parseObject throw, which ends in the catch block's
                        // failure toast.
                        JSONObject obj = JSONObject.parseObject(strResult);
                        notice = new Notice(obj);
                        if (notice != null) {
                            getView().updateUI(notice);

                            //读取附件
                            String attachString = notice.getFjList();
                            List<Attachment> noticeFiles = new ArrayList<>();
                            // If fjList is null or empty, fastjson returns null here, which is
                            // treated as an empty attachment list.
                            JSONArray jsonArray = JSON.parseArray(attachString);
                            for (Object object : jsonArray == null ? new JSONArray() : jsonArray) {
                                // Each element is cast to JSONObject; a non-object element throws
                                // and drops to the catch block after updateUI has already run.
                                noticeFiles.add(new Attachment((JSONObject) object));
                            }
                            for (Attachment noticeFile :
                                    noticeFiles) {
                                // Example: with three attachments where only the first and third
                                // are images, validFiles and fileSources get two entries each and
                                // invalidFiles gets one.
                                if (ImageFileUtil.isImage(noticeFile.getFjSrc())) {
                                    // These lists are appended to and not cleared here, so a
                                    // second loadNoticeDetail on the same presenter adds that
                                    // reply's attachments after the earlier ones.
                                    validFiles.add(noticeFile);
                                    fileSources.add(noticeFile.getFjSrc());
                                } else {
                                    invalidFiles.add(noticeFile);
                                }
                            }
                            // The view gets the full list plus both partitions; the partitions are
                            // the presenter's own list fields.
                            getView().onRequestSuccess(noticeFiles, validFiles, invalidFiles);

                        } else {
                            getView().updateUI(null);
                            getView().showToast(context.getString(R.string.init_data_failure));
                        }
                    } else {
                        getView().updateUI(null);
                        getView().showToast(result.getResultMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception above, including parse failures, ends with the generic failure
                // toast; updateUI may already have run by then.
                getView().showToast(context.getString(R.string.init_data_failure));
            }
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            getView().showToast(context.getString(R.string.init_data_failure));
        }
    }

}
