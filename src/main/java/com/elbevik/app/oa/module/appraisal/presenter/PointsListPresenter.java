/*
 * Loads point records for one owner, term, grade, class and teacher. It keeps only the reply group
 * whose qrlx equals pointType and stores that group both in the public points list and in ACache.
 * Replies are applied only while the view reports itself shown; otherwise success and error are
 * both dropped, onRefreshComplete included. A reply with no groups shows a toast, and applied
 * replies end with an empty-layout toggle.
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
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.module.appraisal.manager.AppraisalApi;
import com.elbevik.app.oa.module.appraisal.model.AppraisalPointsDetail;

import java.util.ArrayList;
import java.util.List;

public final class PointsListPresenter extends BasePresenter<PointsListContract.View2> {

    private Context context;
    private AppraisalApi api;
    /**
     * Public so other code can read the lists stored under the keys built in onSuccess.
     */
    public ACache cache;

    private String ownerId;
    private String termId;
    private String classId;
    private String teacherId;
    private String gradeId;

    /**
     * Matched against each reply group's qrlx field to pick the group this list shows.
     */
    String pointType;

    public List<AppraisalPointsDetail> points = new ArrayList<>();

    public PointsListPresenter(PointsListContract.View2 view, Context context, String ownerId,
                               String termId, String classId, String teacherId, String gradeId, String pointType) {
        super(view);
        this.context = context;
        this.ownerId = ownerId;
        this.termId = termId;
        this.classId = classId;
        this.teacherId = teacherId;
        this.gradeId = gradeId;
        this.pointType = pointType;
        api = new AppraisalApi();
        cache = ACache.get(context);
    }

    @Override
    public void start() {
    }

    public void loadPoints() {

        api.getPointsList(tag, AppUtils.getApiRoot(context), termId, ownerId, gradeId, classId, teacherId, new LoadCallback());
    }

    final class LoadCallback extends ErrorCallback {

        @Override
        public void onStart() {
            if (!getView().isFragmentShowed()) {

            }
        }

        @Override
        public void onSuccess(Object t) {
            ResponseResult result = (ResponseResult) t;
            // When the view is not shown the reply is discarded entirely, and points and the cache
            // stay as they were.
            if (getView().isFragmentShowed()) {
                getView().onRefreshComplete();

                String value = null;

                // 尝试获取数据
                try {
                    value = (String) result.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONArray array = JSON.parseArray(value);
                    // A tab whose group is missing from the reply has no rows any more.
                    points.clear();
                    if (!StringUtils.isEmpty(array)) {
                        for (int i = 0; i != array.size(); i++) {
                            JSONObject temp = (JSONObject) array.get(i);
                            // Each group's list is parsed whether or not it matches, so a
                            // malformed list in any group aborts the loop through the catch below,
                            // leaving points with only the groups handled so far.
                            ArrayList<AppraisalPointsDetail> list = (ArrayList<AppraisalPointsDetail>) JSON.parseArray(temp.getString("list"),AppraisalPointsDetail.class);
                            if (temp.getString("qrlx").equals(pointType)) {
                                // The cache key is "points." plus the type, class, date and
                                // item, e.g. "points.wqr.240101.2024-03-01.01".
                                cache.remove("points." + pointType + "." + classId + "." + gradeId + "." + teacherId);
                                cache.put("points." + pointType + "." + classId + "." + gradeId + "." + teacherId, list);
                                // If several groups share the type, their lists are appended in
                                // reply order, while the cache keeps only the last one.
                                points.addAll(list);
                            }
                        }
                    } else {
                        getView().showToast("没有扣分项!");
                    }
                    // Runs after any parsed reply, empty or not, but is skipped when parsing
                    // throws.
                    getView().refreshAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getView().showOrHideEmptyLayout();
            }
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            if (getView().isFragmentShowed()) {
                // Errors give no toast, and points keeps its previous rows.
                getView().onRefreshComplete();
                getView().showOrHideEmptyLayout();
            }
        }
    }


}
