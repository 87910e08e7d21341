/*
 * Holds one process option read from a JSON object, with its auditors parsed from the nested "shr"
 * array into LeaveAuditor objects, plus a checked flag that is set only in code. parseJsonArray
 * builds the full list, and filterProcessByType narrows it to the processes whose lxmc equals a
 * LeaveType's mc.
 */
package com.elbevik.app.oa.module.leave.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeaveProcess implements Serializable {

    private static final long serialVersionUID = -8639594504026956203L;

    private String lcid;
    private String lcmc;
    private String lxmc;
    private String zxts;
    private String zdts;


    /**
     * Keeps its initial empty list when "shr" is missing or empty, so getAuditors returns null
     * only if setAuditors was given null.
     */
    private List<LeaveAuditor> auditors = new ArrayList<>();
    private boolean isChecked;

    public LeaveProcess() {
    }

    public LeaveProcess(JSONObject json) {
        lcid = json.getString("lcid");
        lcmc = json.getString("lcmc");
        lxmc = json.getString("lxmc");
        zxts = json.getString("zxts");
        zdts = json.getString("zdts");

        JSONArray jsonArray = json.getJSONArray("shr");
        if (jsonArray != null && jsonArray.size() > 0) {
            auditors = LeaveAuditor.parseArray(jsonArray);
        }
    }


    public static  ArrayList<LeaveProcess>  parseJsonArray(JSONArray jsonArray){
        ArrayList<LeaveProcess> datas=new ArrayList<LeaveProcess>();
        // Null or empty input gives an empty list; elements must be JSON objects, since each one
        // is cast.
        if (jsonArray!=null && jsonArray.size()>0){
            for (Object item : jsonArray) {
                JSONObject json = (JSONObject) item;
                datas.add(new LeaveProcess(json));
            }
        }
        return datas;
    }

    /**
     * 根据请假类型，过滤请假过程
     */
    public static ArrayList<LeaveProcess> filterProcessByType(ArrayList<LeaveProcess> mLeaveProcessList, LeaveType mCurLeaveType) {
        // With a null type, the input is returned as it came, as the same list object and possibly
        // null. Otherwise a new list is returned, which is empty when the input is null or empty.
        if (mCurLeaveType != null) {//按类型进行过滤，没有啥都显示
            ArrayList<LeaveProcess> mTypeLeaveProcessList = new ArrayList<LeaveProcess>();

            if (mLeaveProcessList != null && mLeaveProcessList.size() > 0) {
                for (LeaveProcess mLeaveProcess : mLeaveProcessList) {
                    // Matching is exact string equality, and the type's mc must not be null, since
                    // equals is called on it. For example, a type with mc "A" keeps processes
                    // whose lxmc is "A" and drops those with "B" or null.
                    if (mCurLeaveType.getMc().equals(mLeaveProcess.getLxmc())) {//如果等于当前列表的type,则显示出来
                        mTypeLeaveProcessList.add(mLeaveProcess);
                    }
                }
            }
            mLeaveProcessList = mTypeLeaveProcessList;
        }

        return mLeaveProcessList;
    }



    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public String getLcmc() {
        return lcmc;
    }

    public void setLcmc(String lcmc) {
        this.lcmc = lcmc;
    }

    public String getLxmc() {
        return lxmc;
    }

    public void setLxmc(String lxmc) {
        this.lxmc = lxmc;
    }

    public String getZxts() {
        return zxts;
    }

    public void setZxts(String zxts) {
        this.zxts = zxts;
    }

    public String getZdts() {
        return zdts;
    }

    public void setZdts(String zdts) {
        this.zdts = zdts;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<LeaveAuditor> getAuditors() {
        return auditors;
    }

    public void setAuditors(List<LeaveAuditor> auditors) {
        this.auditors = auditors;
    }
}
