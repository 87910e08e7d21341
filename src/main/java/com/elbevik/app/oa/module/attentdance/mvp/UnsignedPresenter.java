/*
 * Fetches the classes that have not done roll call for a school, term and org and keeps them in
 * unsignedClasses for the view. loadUnsignedClasses sends the request. The callback ends the
 * view's refresh on every reply and shows a failure toast on error. It replaces the list only when
 * a non-empty reply parses.
 */
package com.elbevik.app.oa.module.attentdance.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Class;
import com.elbevik.app.oa.module.attentdance.manager.AttendanceApi;

import java.util.ArrayList;
import java.util.List;

public final class UnsignedPresenter extends BasePresenter<UnsignedContract.UnsignedView>{
    Context context;
    private AttendanceApi api;
    /**
     * Read by the view's adapter; its contents are replaced as a whole on each reply that parses.
     */
    public List<Class> unsignedClasses = new ArrayList<>();
    private String schoolId,termId,orgId;
    public UnsignedPresenter(UnsignedContract.UnsignedView view, Context context,String schoolId,String termId,String orgId) {
        super(view);
        this.context = context;
        this.schoolId = schoolId;
        this.termId = termId;
        this.orgId = orgId;
        api = new AttendanceApi();
    }

    @Override
    public void start() {

    }

    /**
     * 加载未点到班级列表
     */
    public void loadUnsignedClasses(){
        api.getUnsignedClass(tag, AppUtils.getApiRoot(context),schoolId,termId,orgId,new UnsignedCallback());
    }

    final class UnsignedCallback extends ErrorCallback {

        @Override
        public void onStart() {

        }

        @Override
        public void onError(String code, String message) {
            getView().onRefreshComplete();
            getView().showToast(context.getString(R.string.init_data_failure));
        }

        @Override
        public void onSuccess(Object obj) {
            ResponseResult data = (ResponseResult) obj;
            String response = null;
            try {
                response = (String) data.getValue();
            }catch (Exception e){
                e.printStackTrace();
            }
            List<Class> classes;
            // The refresh ends before parsing, so even an empty or bad reply stops the indicator.
            getView().onRefreshComplete();
            // An empty reply leaves the list as it was and shows no message.
            if(!com.elbevik.android.common.util.StringUtils.isEmpty(response)){
                classes = null;
                try {
                    classes = JSONArray.parseArray(response,Class.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // An unparsable reply leaves the previous list and the adapter untouched.
                if(classes != null){
                    UnsignedPresenter.this.unsignedClasses.clear();
                    // A reply of an empty array parses to an empty list, which clears the classes
                    // shown.
                    unsignedClasses.addAll(classes);
                    getView().refreshAdapter();
                }
            }
        }
    }
}
