/*
 * Loads the grade list and a default class for one school, term and grade, optionally narrowed by
 * a class id. The reply is read as a JSON array whose first element holds a "mrbj" array and a
 * "list" array. The first mrbj entry becomes selectedClass and is shown through setViews. Each
 * list entry becomes an AppraisalGrade in the public grades list. An empty reply clears grades,
 * removes the class views and shows a no-data toast.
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
import com.elbevik.app.oa.module.appraisal.model.AppraisalClass;
import com.elbevik.app.oa.module.appraisal.model.AppraisalGrade;

import java.util.ArrayList;
import java.util.List;

public final class ClassPresenter extends BasePresenter<ClassContract.View2> {

    Context context;
    private AppraisalApi api;

    private String termId;
    private String gradeId;
    private String schoolId;

    /**
     * Keeps its previous value when a reply carries no default class.
     */
    AppraisalClass selectedClass;

    public List<AppraisalGrade> grades = new ArrayList<>();

    public ClassPresenter(ClassContract.View2 view, Context context, String termId, String schoolId, String gradeId) {
        super(view);
        this.context = context;
        this.termId = termId;
        this.schoolId = schoolId;
        this.gradeId = gradeId;
        api = new AppraisalApi();
    }

    @Override
    public void start() {
    }

    public void loadClass(String classId) {

        api.getResultQuerySelClass(tag, AppUtils.getApiRoot(context), schoolId, termId, gradeId, classId, new LoadCallback());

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
                // Built separately and copied in only after every entry has parsed, so a bad entry
                // leaves grades untouched.
                List<AppraisalGrade> items = new ArrayList<>();
                JSONArray array = JSONArray.parseArray(value);
                if(!StringUtils.isEmpty(array)){
                    JSONObject object = (JSONObject) array.get(0);
                    // The condition below tests the raw string first, so size() is reached only
                    // when mrbj text is present.
                    JSONArray mrbj = JSONArray.parseArray(object.getString("mrbj"));// 获取默认班级
                    if(!StringUtils.isEmpty(object.getString("mrbj"))&&mrbj.size()!=0){
                        JSONObject mrbjjson = (JSONObject) mrbj.get(0);
                        selectedClass = new AppraisalClass(mrbjjson);
                        getView().setViews(selectedClass);
                    }

                    // Only the first array element is read. If list is absent the loop fails and
                    // the catch below handles it, after setViews may already have run.
                    JSONArray lists = JSONArray.parseArray(object.getString("list"));
                    for (Object json : lists) {
                        JSONObject jb = (JSONObject) json;
                        AppraisalGrade grade = new AppraisalGrade(jb);
                        items.add(grade);
                    }
                    grades.clear();
                    grades.addAll(items);
                    getView().refreshAdapter();
                }else{
                    grades.clear();
                    getView().refreshAdapter();
                    getView().removeViews();
                    getView().showToast("暂无数据!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sits outside both try blocks, so the empty layout is updated even after a parse
            // failure.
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
