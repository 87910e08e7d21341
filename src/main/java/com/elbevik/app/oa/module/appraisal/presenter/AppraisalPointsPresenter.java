/*
 * Loads, submits and deletes point records for the owner, class, grade and teacher fixed at
 * construction. loadDetail and delete use LoadCallback, tagged with a request type, while submit
 * uses SubmitCallback. Every success path funnels into onResult, which branches on that type. A
 * detail load parses the reply into the public points field and replays its attachments into the
 * view through cleanImagePath, addImagePath and refreshAdapter before calling onGetDetailSuccess.
 * Errors only hide the loading message.
 */
package com.elbevik.app.oa.module.appraisal.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.appraisal.manager.AppraisalApi;
import com.elbevik.app.oa.module.appraisal.model.AppraisalPoints;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.List;

public final class AppraisalPointsPresenter extends BasePresenter<AppraisalPointsContract.View2> {

    Context context;
    private AppraisalApi api;

    private String ownerId;
    private String termId;
    private String gradeId;
    private String classId;
    private String teacherId;

    /**
     * Holds the record parsed by the most recent detail load; it is public so code outside the
     * presenter can read it.
     */
    public AppraisalPoints points;

    public AppraisalPointsPresenter(AppraisalPointsContract.View2 view, Context context, String ownerId, String termId, String gradeId, String classId, String teacherId) {
        super(view);
        this.context = context;
        this.ownerId = ownerId;
        this.termId = termId;
        this.gradeId = gradeId;
        this.classId = classId;
        this.teacherId = teacherId;
        api = new AppraisalApi();
    }

    @Override
    public void start() {
    }

    public void loadDetail(String id) {

        // The 83 passed here makes onResult treat the reply as a detail object.
        api.getDeductMarksDetail(tag, AppUtils.getApiRoot(context), termId, ownerId, gradeId, classId, id, new LoadCallback(83));

    }

    public void submit(String id, float ss, String pjyj, List<ImageItem> urls) {

        // The score is sent as text through float concatenation, e.g. 2.5f becomes "2.5" and 3f
        // becomes "3.0". Unlike the other calls, this one passes the context rather than the API
        // root, along with the image items to send.
        api.getDeductMarksSubmit(tag, context, teacherId, ownerId, classId, gradeId, id, ss + "", pjyj, urls, new SubmitCallback());

    }

    public void delete(List<String> ids) {

        // Joins the ids with commas, e.g. ["a", "b"] builds "a,b," and the trailing comma is cut
        // to give "a,b"; an empty list gives an empty string.
        StringBuffer sids = new StringBuffer();

        for (String st : ids) {
            sids.append(st).append(",");
        }

        String idsStr = sids.toString();

        if (idsStr.endsWith(",")) {
            idsStr = idsStr.substring(0, idsStr.length() - 1);
        }

        // Type 85 makes onResult read the reply as a boolean flag.
        api.getDeductMarksDel(tag, AppUtils.getApiRoot(context), ownerId, idsStr, new LoadCallback(85));

    }

    // 处理返回结果，type：83 详情，84 提交，85 删除
    private void onResult(int type, String value) {
        if (type == 83) {
            try {
                // A reply that is not a JSON object throws here; it is logged and the user is told
                // there is no data.
                JSONObject object = (JSONObject) JSON.parse(value);
                points = new AppraisalPoints(object);
                if (points != null) {
                    // The pictures of the date loaded before go first.
                    getView().cleanImagePath();
                    if (!StringUtils.isEmpty(points.getFjList())) {
                        // fjList is itself a JSON array string; each element becomes an Attachment
                        // handed to the view in reply order.
                        JSONArray array = JSONArray.parseArray(points.getFjList());
                        for (Object jobj : array) {
                            JSONObject at = (JSONObject) jobj;
                            Attachment att = new Attachment(at);
                            getView().addImagePath(att);
                        }
                        // Both branches redraw, so a detail without attachments still shows the
                        // emptied image list.
                        getView().refreshAdapter();
                    } else {
                        getView().refreshAdapter();
                    }
                    getView().onGetDetailSuccess();
                } else {
                    getView().showToast("暂无数据!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                getView().showToast("暂无数据!");
            }
        } else if (type == 84) {
            getView().onSubmiTSuccess();
        } else if (type == 85) {
            // Boolean.valueOf is true only for the text "true" in any letter case; a null or other
            // reply gives neither a callback nor a message.
            if (Boolean.valueOf(value)) {
                getView().onDeleteSuccess();
            }
        }
    }

    final class LoadCallback extends ErrorCallback {
        private int type;

        public LoadCallback(int type) {
            this.type = type;
        }

        @Override
        public void onStart() {
            // Only a detail load shows a loading message; a delete runs without one.
            if (type == 83) {
                getView().showLoading(context.getString(R.string.init_data_start));
            }
        }

        @Override
        public void onSuccess(Object t) {
            ResponseResult result = (ResponseResult) t;
            getView().hideLoading();
            String value = null;

            // 尝试获取数据
            try {
                // A value that is not a String is logged and leaves value null, and onResult still
                // runs with it.
                value = (String) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            onResult(type, value);

        }

        @Override
        public void onError(String errorNo, String strMsg) {
            // No toast is shown here, so on failure the user only sees the loading message
            // disappear.
            getView().hideLoading();
        }
    }


    final class SubmitCallback extends ResponseCallback {
        @Override
        public void onStart() {
            // Uses the submitting message rather than the loading one used by a detail load.
            getView().showLoading(context.getString(R.string.message_submit_ing));
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {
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

            // The reply text is not inspected for a submit: onResult calls onSubmiTSuccess for any
            // success, a null value included.
            onResult(84, value);

        }

        @Override
        public void onError(String errorNo, String strMsg) {
            getView().hideLoading();
        }
    }


}
