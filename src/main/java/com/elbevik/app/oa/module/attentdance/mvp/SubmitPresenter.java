/*
 * Sends a roll-call submission and requests a changed record id, each through a SubmitCallback
 * tagged with a request code: 84 for submitRegister and requestIdCode for changeRegisterId. Both
 * show a loading message while running and hide it on any reply, and an error shows a failure
 * toast. A submit succeeds only when the reply carries a non-empty jlid, which is passed to
 * onSubmitSuccess. The id request passes the reply's jlid to onGetIdSuccess even when it is null.
 */
package com.elbevik.app.oa.module.attentdance.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Class;
import com.elbevik.app.oa.module.attentdance.manager.AttendanceApi;

public final class SubmitPresenter extends BasePresenter<SubmitContract.SubmitView> {
    private Context context;
    private AttendanceApi api;
    private String  schoolCode,userCode;
    /**
     * Equals 1, distinct from the 84 used for submits, so one callback class can tell the two
     * replies apart.
     */
    final int requestIdCode = 0x001;
    public SubmitPresenter(SubmitContract.SubmitView view, Context context, String schoolCode, String userCode) {
        super(view);
        this.context = context;
        this.schoolCode = schoolCode;
        this.userCode = userCode;
        api = new AttendanceApi();
    }

    @Override
    public void start() {

    }

    /**
     * 提交点到
     * @param date 点到日期
     * @param clazz 班级
     * @param typeCode 点到类型代码
     * @param isAllSignedIn 是否全签到
     * @param studentNumbers 签到学生的学号
     * @param stateCodes 签到学生的考勤状态代码
     */
    public void submitRegister(String date,Class clazz,String typeCode,boolean isAllSignedIn,String studentNumbers,String stateCodes){
        // clazz must be non-null. Both its class code and its getJlid value are sent.
        api.getRegisterSubmit(tag, AppUtils.getApiRoot(context),schoolCode,userCode,date,clazz.getBjdm(),typeCode,clazz.getJlid(),isAllSignedIn,studentNumbers,stateCodes,new SubmitCallback(84));
    }


    public void changeRegisterId(String date,String classCode,String typeCode){
        // The API takes the class code before the date.
        api.getRegisterChangeId(tag, AppUtils.getApiRoot(context),schoolCode,userCode,classCode,date,typeCode,new SubmitCallback(requestIdCode));

    }
    final class SubmitCallback extends ErrorCallback {
        private int requestCode;
        SubmitCallback(int requestCode){
            this.requestCode = requestCode;
        }
        @Override
        public void onStart() {
            getView().showLoading("提交中，请稍后...");
        }

        @Override
        public void onError(String code, String message) {
            getView().hideLoading();
            // The same failure toast appears for a failed submit and a failed id request.
            getView().showToast("操作失败！");
        }

        @Override
        public void onSuccess(Object obj) {
            ResponseResult data = (ResponseResult) obj;
            String response = null;
            getView().hideLoading();
            try {
                response = (String) data.getValue();
            }catch (Exception e){
                e.printStackTrace();
            }
            // A submit reply without jlid counts as a failure. A missing or unparsable reply is
            // caught below and shows the failure toast.
            if(requestCode ==  84){
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    String id = jsonObject.getString("jlid");
                    if(StringUtils.isEmpty(id))
                        getView().showToast("操作失败！");
                    else
                        getView().onSubmitSuccess(id);
                }catch (Exception e){
                    e.printStackTrace();
                    getView().showToast("操作失败！");
                }
            }else if(requestCode ==  requestIdCode){
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    if(jsonObject != null){
                        String newId =  jsonObject.getString("jlid");
                        getView().onGetIdSuccess(newId);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }
    }
}
