/*
 * Holds two strings read from the JSON keys "dm" and "mc", plus a checked flag that is set only in
 * code. parseJsonArray builds the list, and LeaveProcess.filterProcessByType compares getMc
 * against each process's lxmc.
 */
package com.elbevik.app.oa.module.leave.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeaveType  implements Serializable {

    private static final long serialVersionUID = -5790733537268577810L;

    private String dm;
    private String mc;

    /**
     * Not read from JSON, so it starts false for every parsed entry.
     */
    private boolean isChecked;




    public LeaveType() {

    }


    public LeaveType(JSONObject json) {
        dm = json.getString("dm");
        mc = json.getString("mc");
    }

    /**
     * Null or empty input gives an empty list; each element must be a JSON object, since it is
     * cast to JSONObject.
     */
    public static List<LeaveType> parseJsonArray(JSONArray jsonArray) {
        List<LeaveType> datas = new ArrayList<LeaveType>();

        if (jsonArray != null && jsonArray.size() > 0) {
            for (Object item : jsonArray) {
                JSONObject json = (JSONObject) item;

                datas.add(new LeaveType(json));
            }
        }

        return datas;
    }



    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
