/*
 * Holds one auditor read from a JSON object by the keys "bzid", "xm" and "zgh", plus a checked
 * flag that is set only in code. LeaveApi.getLeaveAudit sends getZgh as zdshr, and LeaveProcess
 * builds its auditor list with parseArray.
 */
package com.elbevik.app.oa.module.leave.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaveAuditor implements Serializable {

    private static final long serialVersionUID = 1L;

    private String xm;
    private String zgh;
    private String bzid;
    /**
     * Not read from JSON, so it starts false for every parsed auditor.
     */
    private boolean isChecked;

    public LeaveAuditor() {
    }

    public LeaveAuditor(JSONObject json) {
        bzid = json.getString("bzid");
        xm = json.getString("xm");
        zgh = json.getString("zgh");
    }


    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getZgh() {
        return zgh;
    }

    public void setZgh(String zgh) {
        this.zgh = zgh;
    }

    public String getBzid() {
        return bzid;
    }

    public void setBzid(String bzid) {
        this.bzid = bzid;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Returns an empty list for a null or empty array; each element must be a JSON object, because
     * it is cast to JSONObject.
     */
    public static ArrayList<LeaveAuditor> parseArray(JSONArray mJsonArray) {
        ArrayList<LeaveAuditor> mdatas = new ArrayList<LeaveAuditor>();
        if (mJsonArray != null) {
            if (mJsonArray.size() != 0) {
                for (Object object : mJsonArray) {
                    JSONObject json = (JSONObject) object;
                    mdatas.add(new LeaveAuditor(json));
                }
            }
        }
        return mdatas;
    }
}
