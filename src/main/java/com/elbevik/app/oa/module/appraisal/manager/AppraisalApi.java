/*
 * Builds request URLs for the appraisal endpoints and passes them to the inherited requestGet, or,
 * for a score submission, to the inherited upload. Each call also passes a Gson TypeToken naming
 * the expected ResponseResult shape and the caller's callback. Each GET method appends a fixed
 * relative path to the caller's url, then adds its arguments as query parameters in a fixed order.
 * Only getAppraisalList types its payload as a list of AppraisalList; every other method asks for
 * ResponseResult<String> and leaves the data as text for the caller. The methods keep no state
 * between calls.
 */
package com.elbevik.app.oa.module.appraisal.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.NetworkRequester;
import com.elbevik.app.oa.module.appraisal.model.AppraisalList;

import java.util.HashMap;
import java.util.List;

public class AppraisalApi extends NetworkRequester {

    // 获取考核项列表
    public void getAppraisalList(String tag, String url, String zgh, String xxdm, ErrorCallback<ResponseResult<List<AppraisalList>>> callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("mobile_sjjk/bjkh_listKhx.do");
        sb.append("?zgh=").append(zgh);
        sb.append("&xxdm=").append(xxdm);
        // The empty anonymous TypeToken subclass keeps the generic type
        // ResponseResult<List<AppraisalList>> available at run time for Gson, which a plain class
        // literal would erase.
        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<List<AppraisalList>>>() {
        }, callback);
    }

    // 获取当日扣分细则列表
    public void getDeductMarksDetail(String tag, String url, String zgh, String xxdm, String bjdm, String khxdm, String khrq, ErrorCallback<ResponseResult<String>> callback) {
        // All arguments are Strings, so passing bjdm, khxdm and khrq in another order still
        // compiles. The order here differs from getPointsList, which takes khrq before bjdm and
        // khxdm.
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("mobile_sjjk/bjkh_viewKhxDetail.do");
        sb.append("?zgh=").append(zgh);
        sb.append("&xxdm=").append(xxdm);
        sb.append("&bjdm=").append(bjdm);
        sb.append("&khxdm=").append(khxdm);
        sb.append("&khrq=").append(khrq);
        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    // 扣分提交
    public void getDeductMarksSubmit(String tag, Context ctx, String zgh, String xxdm, String khxdm, String bjdm, String khrq, String khfz, String fzsm, List<ImageItem> imgs,
                                     ResponseCallback<ResponseResult<String>> callback) {
        // Unlike the GET methods, the base address comes from AppUtils.getApiRoot for the given
        // Context rather than from a url argument, and the fields go in a map instead of the query
        // string.
        String url = AppUtils.getApiRoot(ctx) + "mobile_sjjk/bjkh_addKhxPf.do";
        // The keys are the exact parameter names the endpoint reads; a HashMap keeps no insertion
        // order, so nothing may depend on the order of these puts.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("zgh", zgh);
        params.put("xxdm", xxdm);
        params.put("khxdm", khxdm);
        params.put("bjdm", bjdm);
        params.put("khrq", khrq);
        params.put("khfz", khfz);
        params.put("fzsm", fzsm);
        // The image list goes to upload alongside the fields, and this is the only method that
        // takes a ResponseCallback rather than an ErrorCallback.
        upload(tag, url, params, imgs, new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    // 扣分删除附件
    public void getDeductMarksDel(String tag, String url, String xxdm, String fjid, ErrorCallback<ResponseResult<String>> callback) {
        // Only xxdm and fjid are sent; this is the one request here that carries no zgh.
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("mobile_sjjk/bjkh_scBjkhFj.do");
        sb.append("?xxdm=").append(xxdm);
        sb.append("&fjid=").append(fjid);
        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    // 结果查询
    public void getResultQuery(String tag, String url, String zgh, String xxdm, ErrorCallback<ResponseResult<String>> callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("mobile_sjjk/bjkh_listViewKhx.do");
        sb.append("?zgh=").append(zgh);
        sb.append("&xxdm=").append(xxdm);
        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    // 结果查询详情
    public void getResultQueryDeatil(String tag, String url, String zgh, String xxdm, String jlid, ErrorCallback<ResponseResult<String>> callback) {
        // Same query as getResultQuery with a different path and jlid appended as a third
        // parameter.
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("mobile_sjjk/bjkh_viewCertainKhxDetail.do");
        sb.append("?zgh=").append(zgh);
        sb.append("&xxdm=").append(xxdm);
        sb.append("&jlid=").append(jlid);
        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    // 结果查询选择班级
    public void getResultQuerySelClass(String tag, String url, String zgh, String xxdm, String khxdm, String khrq, ErrorCallback<ResponseResult<String>> callback) {
        // Differs from getDeductMarksSelClass only in the path and in the extra khrq parameter at
        // the end.
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("mobile_sjjk/bjkh_listViewAllClassKhf.do");
        sb.append("?zgh=").append(zgh);
        sb.append("&xxdm=").append(xxdm);
        sb.append("&khxdm=").append(khxdm);
        sb.append("&khrq=").append(khrq);
        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    // 扣分选择班级
    public void getDeductMarksSelClass(String tag, String url, String zgh, String xxdm, String khxdm, ErrorCallback<ResponseResult<String>> callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("mobile_sjjk/bjkh_listAllClassKhf.do");
        sb.append("?zgh=").append(zgh);
        sb.append("&xxdm=").append(xxdm);
        sb.append("&khxdm=").append(khxdm);
        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, callback);
    }

    // 获取扣分列表
    public void getPointsList(String tag, String url, String zgh, String xxdm, String khrq, String bjdm, String khxdm, ErrorCallback<ResponseResult<String>> callback) {
        // The signature and the query both run khrq, bjdm, khxdm, which is not the order
        // getDeductMarksDetail uses for the same three names.
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("mobile_sjjk/bjkh_viewClassKhxList.do");
        sb.append("?zgh=").append(zgh);
        sb.append("&xxdm=").append(xxdm);
        sb.append("&khrq=").append(khrq);
        sb.append("&bjdm=").append(bjdm);
        sb.append("&khxdm=").append(khxdm);
        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, callback);
    }
}
