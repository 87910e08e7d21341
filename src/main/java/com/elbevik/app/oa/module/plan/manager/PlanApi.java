/*
 * Builds request URLs for the personal work plan endpoints under the app's API root and hands each
 * one to the inherited NetworkRequester helpers. Four methods send a GET and concatenate their
 * parameter values into the query string as given. addPlan sends a POST with a parameter map
 * instead. Each method uses the same ResponseResult<String> reply type and passes requestTag and
 * the caller's ErrorCallback through unchanged.
 */
package com.elbevik.app.oa.module.plan.manager;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.NetworkRequester;

import java.util.HashMap;

public class PlanApi extends NetworkRequester {
    /**
     * Fetches the calendar's marked dates for zgh and xxdm; PlanListPresenter reads the string
     * value as a JSON array of date strings.
     */
    public void getPlanRedSingle(String requestTag, String zgh, String xxdm,
                                 ErrorCallback<ResponseResult<String>> callback) {
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/grjh_getHalfOfYearWorkPlanDate.do?"
                + "zgh=" + zgh + "&xxdm=" + xxdm;

        // The anonymous TypeToken subclass keeps the generic ResponseResult<String> type available
        // at runtime so the reply can be deserialized into it; a plain class literal would lose
        // the type argument to erasure.
        TypeToken<ResponseResult<String>> requestConnectCallbackIType =
                new TypeToken<ResponseResult<String>>() {
                };
        requestGet(requestTag, url, requestConnectCallbackIType, callback);
    }

    public void getPlanList(String requestTag, String zgh, String xxdm,
                            String date, ErrorCallback<ResponseResult<String>> callback) {
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/grjh_listWorkPlans.do?"
                + "zgh=" + zgh + "&xxdm=" + xxdm + "&jhrq=" + date;

        TypeToken<ResponseResult<String>> requestConnectCallbackIType =
                new TypeToken<ResponseResult<String>>() {
                };
        requestGet(requestTag, url, requestConnectCallbackIType, callback);
    }

    public void addPlan(String requestTag, String zgh, String xxdm, String opt,
                               String jhid, String jhrq, String beginTime, String endTime,
                               String jhbt, String jhnr, String bz,
                               ErrorCallback<ResponseResult<String>> callback) {
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/grjh_submitWorkPlan.do";
        TypeToken<ResponseResult<String>> requestConnectCallbackIType =
                new TypeToken<ResponseResult<String>>() {
                };
        HashMap<String, String> params = new HashMap<>();
        params.put("zgh", zgh);
        params.put("xxdm", xxdm);
        params.put("opt", opt);
        // One endpoint serves both create and edit: for opt "update" the plan is identified by
        // jhid and the jhrq argument is ignored, while any other opt sends the day jhrq and
        // ignores jhid.
        if ("update".equals(opt)) {
            params.put("jhid", jhid);
        } else {
            params.put("jhrq", jhrq);
        }
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("jhbt", jhbt);
        params.put("jhnr", jhnr);
        params.put("bz", bz);
        // sffsdx is always sent as the fixed string "0"; callers have no way to change it.
        params.put("sffsdx", "0");
        requestPost(requestTag, url, params, requestConnectCallbackIType, callback);
    }

    /**
     * Deletion is a GET with jhid in the query string, not a POST.
     */
    public void deletePlan(String requestTag, String zgh, String xxdm, String jhid,
                           ErrorCallback<ResponseResult<String>> callback) {
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/grjh_deleteWorkPlan.do?"
                + "zgh=" + zgh + "&xxdm=" + xxdm + "&jhid=" + jhid;
        TypeToken<ResponseResult<String>> requestConnectCallbackIType =
                new TypeToken<ResponseResult<String>>() {
                };

        requestGet(requestTag, url, requestConnectCallbackIType, callback);
    }

    /**
     * Fetches one plan by jhid; PlanDetailPresenter parses the value as a JSON object.
     */
    public void getPlanDetail(String requestTag, String zgh, String xxdm, String jhid,
                              ErrorCallback<ResponseResult<String>> callback) {
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/grjh_viewWorkPlanDetail.do?"
                + "zgh=" + zgh + "&xxdm=" + xxdm + "&jhid=" + jhid;
        TypeToken<ResponseResult<String>> requestConnectCallbackIType =
                new TypeToken<ResponseResult<String>>() {
                };
        requestGet(requestTag, url, requestConnectCallbackIType, callback);
    }
}
