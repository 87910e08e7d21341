/*
 * Loads a paged list of classes for one attendance state, type and date range, asking the server
 * for a page with a count of 20, and keeps the results in the public classes list before asking
 * the view to refresh its adapter. start checks the parameters and requests page 1. Later calls to
 * loadAttendDetail(false) request whatever page the callback last advanced state to.
 * ClassListCallback reads currentPage and totalPages from each reply. It replaces the list on page
 * 1, appends on later pages, and then moves state one page on.
 */
package com.elbevik.app.oa.module.attentdance.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Class;
import com.elbevik.app.oa.module.attentdance.manager.AttendanceApi;
import com.elbevik.app.oa.module.attentdance.model.AttendanceState;

import java.util.ArrayList;
import java.util.List;

public final class ClassListPresenter extends BasePresenter<ClassListContract.ClassListView> {

    private Context context;
    /**
     * Holds every page loaded so far. It is cleared only when a page-1 reply arrives, so the old
     * rows stay visible until the new first page is in hand.
     */
    public List<Class> classes = new ArrayList<>();
    private AttendanceApi api;
    private AttendanceState state2;
    private String typeCode,beginTime,endTime,classCode,schoolCode;
    /**
     * Starts at 1 so the first reply, with state also 1, passes the state > totalPages check in
     * onSuccess before the server's real count is known.
     */
    int totalPages = 1;

    public ClassListPresenter(ClassListContract.ClassListView view, Context context, AttendanceState state, String schoolCode,String classCode, String typeCode, String beginTime, String endTime) {
        super(view);
        this.context = context;
        this.state2 = state;
        this.schoolCode = schoolCode;
        this.classCode = classCode;
        this.typeCode = typeCode;
        this.beginTime = beginTime;
        this.endTime = endTime;
        api = new AttendanceApi();
    }

    @Override
    public void start() {
        // A missing class code is sent as an empty string. Every other parameter must be present,
        // or a toast is shown and nothing loads.
        if(StringUtils.isEmpty(classCode))
            classCode = "";
        if(StringUtils.isEmpty(typeCode))
            getView().showToast("参数typeCode传入错误");
        else if(state2 == null)
            getView().showToast("参数stateCode传入错误");
        else if(StringUtils.isEmpty(beginTime))
            getView().showToast("参数beginTime传入错误");
        else if(StringUtils.isEmpty(endTime))
            getView().showToast("参数endTime传入错误");
        else
            loadAttendDetail(true);
    }

    /**
     * A refresh resets paging to page 1; otherwise the page in state is requested as it stands.
     * state2 must be non-null here, which start checks before its first call.
     */
    public void loadAttendDetail(boolean isRefresh){
        if(isRefresh){
            state = 1;
            totalPages = 1;
        }
        // The request is sent even when state is already past totalPages; the callback then
        // discards the reply and only shows the no-more toast.
        api.getAttendDetail(tag, AppUtils.getApiRoot(context),state2.getLxdm(),schoolCode,classCode,typeCode,beginTime,endTime,state,20,new ClassListCallback());

    }

    final class ClassListCallback extends ErrorCallback {

        @Override
        public void onStart() {
            getView().onSyncStart();
        }

        @Override
        public void onError(String code, String message) {
            getView().onRefreshComplete();
            LoadingDialog.dismiss();
            getView().showOrHideEmptyLayout();
        }

        @Override
        public void onSuccess(Object obj) {
            ResponseResult data = (ResponseResult) obj;
            String response = null;
            LoadingDialog.dismiss();
            getView().onRefreshComplete();
            // Uses the page number from before this reply. Example: totalPages is 3 and page 3 has
            // loaded, so state is 4; the next load requests page 4, 4 > 3 holds, and the toast
            // shows without the reply being parsed or the list touched.
            if(state > totalPages)
            {
                getView().onRefreshComplete();
                getView().showToast("没有更多班级了！");
            }else {
                try {
                    response = (String) data.getValue();
                }catch (Exception e){
                    e.printStackTrace();
                }
                List<Class> classes;
                try {
                    if(!StringUtils.isEmpty(response)){
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // The server's currentPage overwrites the local counter, so the branches
                        // below and the increment follow the page the server says it returned.
                        ClassListPresenter.this.state = jsonObject.getIntValue("currentPage");
                        ClassListPresenter.this.totalPages = jsonObject.getIntValue("totalPages");
                        classes = JSONArray.parseArray(jsonObject.getString("list"), Class.class);
                        if(classes != null && classes.size() != 0){
                            // Page 1 replaces the list, and every other page appends to it.
                            if(ClassListPresenter.this.state == 1)
                                ClassListPresenter.this.classes.clear();
                            ClassListPresenter.this.classes.addAll(classes);
                            getView().refreshAdapter();
                        }else {
                            // An empty first page clears the old rows and tells the user no class
                            // is absent. An empty later page leaves the list alone.
                            if(ClassListPresenter.this.state == 1) {
                                ClassListPresenter.this.classes.clear();
                                getView().refreshAdapter();
                                getView().showToast("没有缺勤的班级！");
                            } else
                                getView().showToast("没有更多班级了！");
                        }
                        // Example: a reply with currentPage 1 and totalPages 3 leaves state at 2.
                        // After page 3, state becomes 4 and the check at the top of onSuccess
                        // stops further parsing. If totalPages is 0, state stays at 1.
                        if(ClassListPresenter.this.state <= ClassListPresenter.this.totalPages)
                            ClassListPresenter.this.state ++;
                    }
                }catch (Exception e){
                    // A parse failure leaves the list as it was. The empty layout is still updated
                    // below.
                    e.printStackTrace();
                }
                getView().showOrHideEmptyLayout();
            }
        }
    }
}
