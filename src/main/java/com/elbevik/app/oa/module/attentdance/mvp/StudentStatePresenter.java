/*
 * Loads the attendance states and then the students of one class, chaining two requests through
 * StudentStateCallback by request code. loadStates checks selectedClass and typeCode and asks for
 * the states (code 115). That reply puts a local 已到 state with an empty getLxdm first, adds the
 * server states, and then requests the class's students (code 82). Each student gets the index of
 * the state whose getLxdm equals its getQqlx as its colour position, and the view is refreshed.
 */
package com.elbevik.app.oa.module.attentdance.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Class;
import com.elbevik.app.oa.module.account.model.Student;
import com.elbevik.app.oa.module.attentdance.manager.AttendanceApi;
import com.elbevik.app.oa.module.attentdance.model.AttendanceState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class StudentStatePresenter extends BasePresenter<StudentStateContract.StudentStateView>{
    private Context context;
    /**
     * Neither list is cleared in this class, so each loadStates call adds to what is already
     * there.
     */
    public List<Student> students = new ArrayList<>();
    public List<AttendanceState> states = new ArrayList<>();
    private AttendanceApi api;
    private Class selectedClass;
    private String typeCode;
    public StudentStatePresenter(StudentStateContract.StudentStateView baseView, Context context, String typeCode,Class selectedClass) {
        super(baseView);
        this.context = context;
        this.typeCode = typeCode;
        this.selectedClass = selectedClass;
        api = new AttendanceApi();
    }

    @Override
    public void start() {

    }

    /**
     * 加载考勤状态列表
     */
    public void loadStates(){
        // Only the first missing parameter is reported, and nothing is requested then.
        if(selectedClass == null)
            getView().showToast("参数selectedClass传入错误！");
        else if(StringUtils.isEmpty(typeCode))
            getView().showToast("参数typeCode传入错误！");
        else
            api.getAttendState(tag, AppUtils.getApiRoot(context),typeCode,new StudentStateCallback(115));
    }

    final class StudentStateCallback extends ErrorCallback {
        private int requestCode;
        StudentStateCallback(int requestCode){
            this.requestCode = requestCode;
        }
        @Override
        public void onStart() {
            getView().onSyncStart();
        }

        @Override
        public void onError(String code, String message) {
            // Errors only dismiss the dialog. No toast is shown and the second request is not
            // made.
            LoadingDialog.dismiss();
        }

        @Override
        public void onSuccess(Object obj) {
            ResponseResult data = (ResponseResult) obj;
            String response = null;
            LoadingDialog.dismiss();
            try {
                response = (String) data.getValue();
            }catch (Exception e){
                e.printStackTrace();
            }
            List<?> list;
            try {
                if(!StringUtils.isEmpty(response)){
                    if(requestCode == 115){
                        // In a fresh list the local state sits at index 0, so a student whose
                        // getQqlx is "" gets colour position 0.
                        AttendanceState state = new AttendanceState();
                        state.setLxdm("");//默认已到的考勤状态
                        state.setLxmc("已到");
                        states.add(state);
                        list = JSONArray.parseArray(response,AttendanceState.class);
                        states.addAll((Collection<? extends AttendanceState>) list);
                        // Students are requested only after the states arrive, so the colour
                        // positions below can be worked out against a full states list.
                        api.getAttendList(tag,AppUtils.getApiRoot(context),selectedClass.getBjdm(),selectedClass.getJlid(),typeCode,new StudentStateCallback(82));
                    }
                    else if(requestCode == 82){
                        list = JSONArray.parseArray(response,Student.class);
                        students.addAll((Collection<? extends Student>) list);
                        // A student whose getQqlx matches no state code keeps its earlier colour
                        // position. A null getQqlx matches no state code.
                        for (int i = 0; i != students.size(); i ++){
                            Student student = students.get(i);
                            for (AttendanceState state: states){
                               if(student.getQqlx() != null && student.getQqlx().equals(state.getLxdm()))
                                   student.setStateColorPosition(states.indexOf(state));
                            }
                        }
                        getView().refreshAdapter();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
