/*
 * Loads the grade entries for one owner, term and grade and keeps them in the public grades list.
 * loadGrades sends the request, and LoadCallback shows a loading message. On success it parses the
 * reply as a JSON array of grade objects and replaces grades with them. On error it shows a
 * failure toast. Both outcomes end by letting the view toggle its empty layout.
 */
package com.elbevik.app.oa.module.appraisal.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.appraisal.manager.AppraisalApi;
import com.elbevik.app.oa.module.appraisal.model.AppraisalGrade;

import java.util.ArrayList;
import java.util.List;

public final class GradePresenter extends BasePresenter<GradeContract.View2> {

    Context context;
    private AppraisalApi api;

    private String ownerId;
    private String termId;
    private String gradeId;

    /**
     * Refilled in place by each load that yields a non-empty array.
     */
    public ArrayList<AppraisalGrade> grades = new ArrayList<>();

    public GradePresenter(GradeContract.View2 view, Context context, String ownerId, String termId, String gradeId) {
        super(view);
        this.context = context;
        this.ownerId = ownerId;
        this.termId = termId;
        this.gradeId = gradeId;
        api = new AppraisalApi();
    }

    @Override
    public void start() {
    }

    public void loadGrades() {

        api.getDeductMarksSelClass(tag, AppUtils.getApiRoot(context), termId, ownerId, gradeId, new LoadCallback());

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

            List<AppraisalGrade> items = new ArrayList<>();
            // Stays null unless parsing succeeds; a parse failure is logged and leaves it null for
            // the check below.
            JSONArray array = null;
            try {
                array = JSONArray.parseArray(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the array is not reported empty, grades is replaced; otherwise it keeps its
            // previous entries and only the empty layout is updated.
            if (!StringUtils.isEmpty(array)) {
                for (Object json : array) {
                    JSONObject jb = (JSONObject) json;
                    AppraisalGrade grade = new AppraisalGrade(jb);
                    items.add(grade);
                }
                // Cleared only after every entry is built, so the list is never left half filled.
                grades.clear();
                grades.addAll(items);
                getView().refreshAdapter();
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
