/*
 * Loads one result record, chosen by the class, term and record id given at construction, and
 * hands it to the view. LoadCallback shows a loading message, then parses the reply as a JSON
 * object into detail and passes it to onGetDetailSuccess. It then unpacks the record's attachment
 * list into attachments and the public attachmentPaths before asking for a redraw. Errors and
 * parse failures both end in the failure toast.
 */
package com.elbevik.app.oa.module.appraisal.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.appraisal.manager.AppraisalApi;
import com.elbevik.app.oa.module.appraisal.model.AppraisalPointsDetail;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.ArrayList;
import java.util.List;

public final class PointsDetailPresenter extends BasePresenter<PointsDetailContract.View2> {

    Context context;
    private AppraisalApi api;

    AppraisalPointsDetail detail;
    /**
     * Filled together with attachmentPaths, one entry each per attachment, in reply order;
     * successive loads add to both lists without clearing them.
     */
    List<Attachment> attachments = new ArrayList<>();

    /**
     * Holds each attachment's fjSrc value, index-aligned with attachments.
     */
    public List<String> attachmentPaths = new ArrayList<>();

    private String termId;
    private String classId;
    private String recordId;

    public PointsDetailPresenter(PointsDetailContract.View2 view, Context context, String termId, String classId, String recordId) {
        super(view);
        this.context = context;
        this.termId = termId;
        this.classId = classId;
        this.recordId = recordId;
        api = new AppraisalApi();
    }

    @Override
    public void start() {
    }

    public void loadDetail() {

        api.getResultQueryDeatil(tag, AppUtils.getApiRoot(context), classId, termId, recordId, new LoadCallback());

    }

    final class LoadCallback extends ErrorCallback {


        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.init_data_start));
        }

        @Override
        public void onSuccess(Object t) {
            ResponseResult result = (ResponseResult) t;
            getView().hideLoading();
            String value = null;

            // 尝试获取数据
            try {
                value = (String) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject object = JSON.parseObject(value);
                detail = new AppraisalPointsDetail(object);
                if (detail != null) {
                    // The view gets the detail before attachments are parsed, so a bad attachment
                    // list still leaves the fields shown, followed by the failure toast from the
                    // catch.
                    getView().onGetDetailSuccess(detail);
                    // Without attachments no redraw is requested, and the adapter keeps whatever
                    // it showed.
                    if (!StringUtils.isEmpty(detail.getFjList())) {
                        JSONArray array = JSONArray.parseArray(detail.getFjList());
                        for (Object jobj : array) {
                            JSONObject at = (JSONObject) jobj;
                            Attachment att = new Attachment(at);
                            attachments.add(att);
                            // Only the source path is kept for the view; the full Attachment stays
                            // in attachments.
                            attachmentPaths.add(att.getFjSrc());
                        }
                        getView().refreshAdapter();
                    }

                } else {
                    getView().showToast("暂无数据!");
                }

            } catch (Exception e) {
                // Parse errors are logged and reported with the same toast as onError.
                e.printStackTrace();
                getView().showToast(context.getString(R.string.init_data_failure));
            }
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            getView().hideLoading();
            getView().showToast(context.getString(R.string.init_data_failure));
        }
    }


}
