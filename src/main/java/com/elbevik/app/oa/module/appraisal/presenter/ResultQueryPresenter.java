/*
 * Loads result keys for one owner and term into the public keys list. loadKeys sends the request,
 * and LoadCallback shows a loading message. On success it parses the reply as a JSON array of
 * AppraisalKey objects and adds them to keys. On error it shows a failure toast. Either way the
 * view then toggles its empty layout.
 */
package com.elbevik.app.oa.module.appraisal.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.appraisal.manager.AppraisalApi;
import com.elbevik.app.oa.module.appraisal.model.AppraisalKey;

import java.util.ArrayList;
import java.util.List;

public final class ResultQueryPresenter extends BasePresenter<ResultQueryContract.View2> {

    Context context;
    private AppraisalApi api;

    private String ownerId;
    private String termId;

    /**
     * Only ever added to; nothing here clears it, so a second load appends its keys after those of
     * the first.
     */
    public List<AppraisalKey> keys = new ArrayList<>();

    public ResultQueryPresenter(ResultQueryContract.View2 view, Context context, String ownerId, String termId) {
        super(view);
        this.context = context;
        this.ownerId = ownerId;
        this.termId = termId;
        api = new AppraisalApi();
    }

    @Override
    public void start() {
    }

    public void loadKeys() {

        api.getResultQuery(tag, AppUtils.getApiRoot(context), ownerId, termId, new LoadCallback());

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
                // Fastjson maps each array element onto AppraisalKey by field name; a parse
                // failure is logged and keys stays unchanged.
                List<AppraisalKey> items = JSON.parseArray(value, AppraisalKey.class);
                if (!StringUtils.isEmpty(items)) {
                    keys.addAll(items);
                    // A redraw is requested only when keys were added; an empty reply leads only
                    // to the empty-layout toggle below.
                    getView().refreshAdapter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            getView().showOrHideEmptyLayout();
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            getView().hideLoading();
            getView().showToast(context.getString(R.string.init_data_failure));
            getView().showOrHideEmptyLayout();
        }
    }

}
