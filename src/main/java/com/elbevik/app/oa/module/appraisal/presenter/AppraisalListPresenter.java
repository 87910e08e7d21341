/*
 * Loads the appraisal list for one owner and term and pushes it to the view. loadList sends the
 * request with the presenter's tag and the API root taken from the context. On start, LoadCallback
 * shows a loading message. On success it hides that message, replaces the contents of the shared
 * list, and asks the view to redraw and to toggle its empty layout. On error it hides loading,
 * shows a failure toast and toggles the empty layout.
 */
package com.elbevik.app.oa.module.appraisal.presenter;

import android.content.Context;

import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.appraisal.manager.AppraisalApi;
import com.elbevik.app.oa.module.appraisal.model.AppraisalList;

import java.util.ArrayList;
import java.util.List;

public final class AppraisalListPresenter extends BasePresenter<AppraisalListContract.View2> {

    Context context;
    private AppraisalApi api;

    private String ownerId;
    private String termId;

    /**
     * Cleared and refilled in place rather than replaced, so any holder of this reference sees the
     * new rows.
     */
    public List<AppraisalList> list = new ArrayList<>();

    public AppraisalListPresenter(AppraisalListContract.View2 view, Context context, String ownerId, String termId) {
        super(view);
        this.context = context;
        this.ownerId = ownerId;
        this.termId = termId;
        api = new AppraisalApi();
    }

    @Override
    public void start() {
    }

    public void loadList() {

        api.getAppraisalList(tag, AppUtils.getApiRoot(context), termId, ownerId, new LoadCallback());

    }

    final class LoadCallback extends ErrorCallback {

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object t) {
            ResponseResult result = (ResponseResult) t;
            getView().hideLoading();
            List<AppraisalList> tempList = null;

            // 尝试获取数据
            try {
                // A value that is not a List throws here, is logged, and leaves tempList null.
                tempList = (List<AppraisalList>) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An unreadable result keeps the previous entries instead of clearing them.
            if (tempList != null) {
                list.clear();
                list.addAll(tempList);
                getView().refreshAdapter();
            }

            // Runs after every success, even an unreadable one, so the view judges emptiness from
            // whatever list now holds.
            getView().showOrHideEmptyLayout();
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.init_data_start));
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            getView().hideLoading();
            getView().showToast(context.getString(R.string.init_data_failure));
            getView().showOrHideEmptyLayout();
        }
    }

}
