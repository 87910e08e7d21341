package com.elbevik.app.oa.module.purchase.manager;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.NetworkRequester;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;

import java.util.HashMap;

/**
 * 物品申领相关接口
 */
public class PurchaseApi extends NetworkRequester{


    /**
     * Fetches one page of the request list. Every argument is appended to the query exactly as
     * given, so callers must pass values already fit for a query string; a null argument appears
     * as the text "null".
     */
    public void getPurchaseList(String tag, String xxdm, String zgh, int p,String gnmk
            , String paramValue, ErrorCallback<ResponseResult<String>> errorCallback) {
        // The page size is fixed at 20 records per request; only p changes which page is returned.
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/wpyy_listWpyyxx.do?xxdm=" + xxdm + "&zgh=" + zgh
                + "&page=" + p + "&perofpage=20&gnmk=" + gnmk + "&paramValue=" + paramValue;
        // The anonymous TypeToken subclass keeps ResponseResult<String> visible at runtime. A
        // plain class literal would lose the String type argument to erasure.
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, errorCallback);
    }

    /**
     *  获取物品申领详情
     * @param tag
     * @param xxdm
     * @param zgh
     * @param jlid
     * @param errorCallback
     */
    public void  getPurchaseDetail(String tag, String xxdm, String zgh, String jlid,ErrorCallback<ResponseResult<String>> errorCallback){
        // Uses the same view endpoint as getPurchaseDraftDetail; the record is chosen by jlid
        // together with xxdm and zgh.
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/wpyy_viewWpyysh.do?xxdm=" + xxdm + "&zgh=" + zgh
                + "&jlid=" + jlid;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, errorCallback);

    }

    /**
     *
     * @param tag
     * @param zgh   审核人
     * @param xxdm  学校代码
     * @param jlid  申请记录ID
     * @param lcid  申请流程ID
     * @param shzt  审核状态
     * @param shyj  审核意见
     * @param sffsdx    是否发送短信
     * @param txnr  自定义消息推送内容
     * @param auditor  指定下一审核人
     * @param errorCallback
     */
    public void purchaseAudit(String tag, String zgh, String xxdm, String jlid, String lcid, String shzt, String shyj,
                              int sffsdx, String txnr,LeaveAuditor auditor,  ErrorCallback<ResponseResult<String>> errorCallback) {
        // The audit is sent as a POST form, not in the URL like the list and detail reads.
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/wpyy_saveWpyysh.do";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("zgh", zgh);
        params.put("xxdm", xxdm);
        params.put("jlid", jlid);
        params.put("lcid", lcid);
        params.put("shzt", shzt);
        params.put("shyj", shyj);
        // sffsdx is sent as its decimal text, so 1 becomes "1".
        params.put("sffsdx", String.valueOf(sffsdx));
        params.put("txnr", txnr);
        // With no auditor chosen, zdshr and bzid are left out of the form entirely rather than
        // sent as empty values.
        if(auditor!=null) {
            params.put("zdshr",auditor.getZgh());
            params.put("bzid",auditor.getBzid());
        }
        requestPost(tag, url, params, new TypeToken<ResponseResult<String>>() {
                }, errorCallback);
    }

    /**
     *
     * @param tag
     * @param apiRoot  接口根地址
     * @param xxdm  学校代码
     * @param zgh   职工号
     * @param jlid  流水号
     * @param bzid  步骤ID
     * @param errorCallback
     */
    public void purchaseAuditPeople(String tag,String apiRoot, String xxdm, String zgh, String jlid, String bzid,
                                     ErrorCallback<ResponseResult<String>> errorCallback) {
        // Builds on the apiRoot argument instead of AppUtils.getApiRoot, so the caller decides
        // which server is asked. opt is always "sh" here.
        String url = apiRoot + "mobile_sjjk/wpyy_listWpyyShr.do?xxdm=" + xxdm + "&zgh=" + zgh +
                "&jlid=" + jlid + "&opt=sh&bzid=" + bzid;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, errorCallback);
    }

    /**
     *  申领接口
     * @param tag
     * @param xxdm
     * @param zgh
     * @param wpyylx
     * @param lcid
     * @param sqmc
     * @param wpmc
     * @param sl
     * @param gj
     * @param sybmdm
     * @param syryhm
     * @param ggxh
     * @param sqsy
     * @param sftj
     * @param sffsdx
     * @param txnr
     * @param zdshr
     * @param bzid
     * @param errorCallback
     */
    public void purchaseApply(String tag, String xxdm,String zgh,String wpyylx,String lcid,String sqmc,String wpmc,String sl,
                              String gj,String sybmdm,String syryhm,String ggxh,
                             String sqsy,String sftj,int sffsdx,String txnr,String opt,String jlid,String zdshr,String bzid,
                              ErrorCallback<ResponseResult<String>> errorCallback) {
        // The submission goes as a POST form; which keys are present depends on lcid, as below.
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/wpyy_saveWpyyxx.do";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("xxdm", xxdm);
        params.put("zgh", zgh);
        params.put("wpyylx", wpyylx);//物品领用类型
        params.put("sqmc", sqmc);
        params.put("wpmc", wpmc);
        params.put("sl", sl);
        params.put("gj", gj);
        params.put("sybmdm", sybmdm);//使用部门代码
        params.put("syryhm", syryhm);//使用人
        params.put("sffsdx", String.valueOf(sffsdx));
        params.put("txnr", txnr);
        params.put("opt",opt);
        if(!StringUtils.isEmpty(jlid)){
            params.put("jlid", StringUtils.isEmpty(jlid)?"":jlid);
        }

        // ggxh, sqsy and sftj are sent only together with a non-empty lcid. With a null or empty
        // lcid, all four keys are absent from the form.
        if(!StringUtils.isEmpty(lcid)){
            params.put("lcid", lcid);
            params.put("ggxh", ggxh);
            params.put("sqsy",sqsy);
            params.put("sftj",sftj);
        }

        // Unlike purchaseAudit, zdshr and bzid are always put, even when they are null.
        params.put("zdshr", zdshr);
        params.put("bzid",bzid);

        requestPost(tag, url, params, new TypeToken<ResponseResult<String>>() {
        }, errorCallback);
    }


    public void savePurchaseApply(String tag,
                                     ErrorCallback<ResponseResult<String>> errorCallback) {
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/xsqj_save.do";
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, errorCallback);
    }

    /**
     *  获取领用草稿箱详情接口
     * @param tag
     * @param xxdm
     * @param zgh
     * @param jlid
     * @param errorCallback
     */
    public void  getPurchaseDraftDetail(String tag, String xxdm, String zgh, String jlid,ErrorCallback<ResponseResult<String>> errorCallback){
        // Reads the draft through the same view endpoint as getPurchaseDetail, with the same
        // parameters.
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/wpyy_viewWpyysh.do?xxdm=" + xxdm + "&zgh=" + zgh
                + "&jlid=" + jlid;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, errorCallback);
    }

    /**
     *  草稿箱删除接口
     * @param tag
     * @param xxdm
     * @param zgh
     * @param jlid
     * @param errorCallback
     */
    public void  removePurchaseDraft(String tag, String xxdm, String zgh, String jlid,ErrorCallback<ResponseResult<String>> errorCallback){
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/wpyy_removeWpyysq.do?xxdm=" + xxdm + "&zgh=" + zgh
                + "&jlid=" + jlid;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, errorCallback);
    }

    /**
     *  获取物品领用类型及流程步骤接口 获取物品类型的列表
     * @param tag
     * @param xxdm
     * @param zgh
     * @param errorCallback
     */
    public void  getPurchaseItemSelect(String tag, String xxdm, String zgh,ErrorCallback<ResponseResult<String>> errorCallback){
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/wpyy_listWplxsWithLcmc.do?xxdm=" + xxdm + "&zgh=" + zgh;
        requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
        }, errorCallback);
    }

}
