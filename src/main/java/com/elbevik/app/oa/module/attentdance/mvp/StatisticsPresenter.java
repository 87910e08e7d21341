/*
 * Runs three requests for the statistics screen, each through a StatisticsCallback tagged with a
 * request code: 113 for the head-teacher class data, 114 for attendance types and 82 for
 * statistics of currentClass. On first load, the 113 reply makes the first class currentClass and
 * builds a reminder with two coloured counts. When a head teacher's class has no getJlid value on
 * first load, the view is sent to the register screen. loadAttendList reads currentClass, so
 * before a 113 reply sets it, the request carries the code of a Class made with its no-argument
 * constructor.
 */
package com.elbevik.app.oa.module.attentdance.mvp;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Class;
import com.elbevik.app.oa.module.attentdance.manager.AttendanceApi;
import com.elbevik.app.oa.module.attentdance.model.AttendanceStatistics;
import com.elbevik.app.oa.module.attentdance.model.AttendanceType;

import java.util.List;

public final class StatisticsPresenter extends BasePresenter<StatisticsContract.StatisticsView> {
    private Context context;
    private AttendanceApi api;
    public Class currentClass;
    private String schoolId,orgId;
    /**
     * Keeps its last value when a 113 reply has no isBzr.
     */
    boolean headTeacher = false;
    /**
     * Cleared by a register redirect or by the first statistics reply. Until then each 113 reply
     * resets currentClass to the first class.
     */
    boolean firstLoad = true;

    public StatisticsPresenter(StatisticsContract.StatisticsView view, Context context, String schoolId,String orgId) {
        super(view);
        this.context = context;
        this.schoolId = schoolId;
        this.orgId = orgId;
        api = new AttendanceApi();
        currentClass = new Class();
    }

    @Override
    public void start() {

    }

    /**
     * 加载考勤班主任班级列表
     */
    public void loadHeadTeacher(String typeCode){
        api.getAttendHeadTeacher(tag, AppUtils.getApiRoot(context),schoolId,orgId,typeCode,new StatisticsCallback(113));
    }

    /**
     * 获取考勤类型列表
     */
    public void loadTypes(){
        api.getAttendType(tag, AppUtils.getApiRoot(context),schoolId,new StatisticsCallback(114));
    }

    /**
     * 获取考勤班级统计信息列表
     */
    public void loadAttendList(String typeCode,String startDate,String endDate){
        api.getAttendList(tag, AppUtils.getApiRoot(context),typeCode,currentClass.getBjdm(),startDate,endDate,new StatisticsCallback(82));
    }

    /**
     * onStart shows the loading message, and both onError and onSuccess hide it, so each request
     * pairs one show with one hide.
     */
    final class StatisticsCallback extends ErrorCallback {
        private int requestCode;
        StatisticsCallback(int requestCode){
            this.requestCode = requestCode;
        }
        @Override
        public void onStart() {
            getView().showLoading("加载中，请稍后...");
        }

        @Override
        public void onError(String code, String message) {
            getView().hideLoading();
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
            List<?> list;
            try {
                if(!StringUtils.isEmpty(response)){
                    // Request codes must match those passed in the load methods; a reply with any
                    // other code is ignored.
                    if(requestCode == 113){
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        String classCount = jsonObject.getString("bjs");
                        String dmClassCount = jsonObject.getString("wdmBjs");
                        String isBzr = jsonObject.getString("isBzr");
                        // A missing or negative not-signed count falls back to the total class
                        // count, so the reminder then reports every class as not yet signed.
                        if(StringUtils.isEmpty(dmClassCount) || StringUtils.toInt(dmClassCount,-1) < 0)
                            dmClassCount = classCount;
                        // Only "1" makes the user a head teacher. Any other non-empty text clears
                        // it, and an empty value keeps the earlier setting.
                        if(!StringUtils.isEmpty(isBzr))
                            headTeacher = isBzr.equals("1");
                        list = JSONArray.parseArray(jsonObject.getString("list"),Class.class);
                        //默认显示第一个班级
                        if(firstLoad && list != null && list.size() != 0){
                            currentClass = (Class) list.get(0);
                            getView().setDefClassName(currentClass.getBjmc());
                        }
                        //提醒：今天全校有x个班级需要参加点到，截止到现在还有x个班级未参与点到，可以提醒还没有点到的班级哦！
                        SpannableString hint = new SpannableString("提醒：今天全校有" + classCount + "个班级需要参加点到，截止到现在还有" + dmClassCount + "个班级未参与点到，可以提醒还没有点到的班级哦！");
                        ForegroundColorSpan spanClass = new ForegroundColorSpan(Color.parseColor("#ff8f04"));
                        ForegroundColorSpan spanDm = new ForegroundColorSpan(Color.parseColor("#ff5104"));
                        // The reminder starts with an 8-character prefix, so the total count sits
                        // at index 8. Example: bjs "12" colours indices 8 to 10. If bjs is
                        // missing, the length call throws and the catch skips both the reminder
                        // and the navigation below.
                        hint.setSpan(spanClass, 8, 8 + classCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //未点到班级数的位置取决于全校班级数的长度
                        int dmStart = 25 + classCount.length();
                        hint.setSpan(spanDm, dmStart, dmStart + dmClassCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getView().setHeadClassColor(hint);
                        //班主任首次加载且当前班级没有考勤记录ID时，进入点到页面
                        if(headTeacher && firstLoad && (StringUtils.isEmpty(currentClass.getJlid()))){
                            // firstLoad is cleared only on this branch or by a statistics reply,
                            // so a non-head teacher stays on first load until the statistics
                            // arrive.
                            getView().goAttendanceRegister();
                            firstLoad = false;
                        }else
                            getView().onGetHeadTeacherSuccess();
                    }
                    else if(requestCode == 114){
                        // An empty or missing type list produces no callback, and the view keeps
                        // whatever types it had.
                        list = JSONArray.parseArray(response,AttendanceType.class);
                        if(list != null && list.size() != 0){
                            getView().onGetTypeSuccess((List<AttendanceType>) list);
                        }
                    }else if(requestCode == 82){
                        AttendanceStatistics statistics = JSONObject.parseObject(response, AttendanceStatistics.class);
                        getView().onGetAttendListSuccess(statistics);
                        // After the first statistics reply, later 113 replies no longer replace
                        // currentClass or redirect.
                        firstLoad = false;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
