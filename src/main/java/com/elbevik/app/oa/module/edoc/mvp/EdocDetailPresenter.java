/*
 * Drives the document detail screen: loadEdocDetail fetches one document and forwardEdoc forwards
 * it to other staff. Both go through EdocApi with the school code, staff number and document id
 * fixed at construction. Each request gets its own DetailCallback tagged with an action code, 83
 * for detail and 86 for forward. That code alone decides which loading text, toast or view method
 * the shared callback uses.
 */
package com.elbevik.app.oa.module.edoc.mvp;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.edoc.manager.EdocApi;
import com.elbevik.app.oa.module.edoc.model.Edoc;

public final class EdocDetailPresenter extends BasePresenter<EdocDetailContract.DetailView> {

    Context context;
    private EdocApi edocApi;
    private String jlid;
    private String xxdm, zgh;// 教师所在学校代码、教师工号

    public EdocDetailPresenter(EdocDetailContract.DetailView detailView, Context context, String xxdm, String zgh,
            String jlid) {
        super(detailView);
        this.context = context;
        this.xxdm = xxdm;
        this.zgh = zgh;
        this.jlid = jlid;
        edocApi = new EdocApi();
    }

    public void loadEdocDetail() {
        // 83：获取公文详情
        edocApi.getEdocDetail(tag, AppUtils.getApiRoot(context), xxdm, zgh, jlid, new DetailCallback(83));
    }

    /**
     * sffsdx is sent as its decimal text, so 1 becomes "1"; txnr may be null, which the API turns
     * into an empty string.
     */
    public void forwardEdoc(String zghSplit, int sffsdx, String txnr) {
        // 86：公文转发
        edocApi.getEdocForward(tag, AppUtils.getApiRoot(context), xxdm, zgh, jlid, zghSplit, sffsdx + "", txnr,
                new DetailCallback(86));
    }

    @Override
    public void start() {
    }

    // 公文详情及转发结果回调内部类
    final class DetailCallback extends ErrorCallback {

        /**
         * Only 83 and 86 produce view updates; any other code still hides the loading indicator on
         * error or success but shows nothing else.
         */
        private int actionType;// 83 获取公文详情 86 公文转发

        public DetailCallback(int actionType) {
            this.actionType = actionType;
        }

        @Override
        public void onStart() {
            if (actionType == 83) {
                getView().showLoading(context.getString(R.string.init_data_start));
            } else if (actionType == 86) {
                getView().showLoading("转发中...");
            }
        }

        @Override
        public void onError(String errorCode, String message) {
            getView().hideLoading();
            if (actionType == 83) {
                getView().showToast(context.getString(R.string.init_data_failure));
            } else if (actionType == 86) {
                getView().showToast("转发失败，请稍后再试!");
            }

        }

        @Override
        public void onSuccess(Object response) {
            ResponseResult objResponse = (ResponseResult) response;
            // Loading is hidden before parsing so the indicator goes away even when the payload
            // cannot be read.
            getView().hideLoading();

            String jsonVal = null;
            try {
                // A failed cast leaves jsonVal null, and the steps below still run with that null.
                jsonVal = (String) objResponse.getValue();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (actionType == 83) {
                Edoc edoc = null;
                try {
                    JSONObject jsonObject = JSONObject.parseObject(jsonVal);
                    edoc = new Edoc(jsonObject);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The view is called even when parsing failed, in which case it receives null and
                // must handle that.
                getView().onGetEdocDetailSuccess(edoc);
            } else if (actionType == 86) {
                try {
                    Log.d(tag, "jsonVal----" + jsonVal);
                    // Boolean.valueOf accepts only "true" in any letter case as success; null,
                    // "false" or any other text shows the failure toast.
                    boolean isSuccess = Boolean.valueOf(jsonVal);
                    if (isSuccess) {
                        getView().showToast("转发成功!");
                    } else {
                        getView().showToast("转发失败，请稍后再试!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
