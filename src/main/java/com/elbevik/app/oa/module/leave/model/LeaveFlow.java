/*
 * Holds one entry of a leave record's flow list, read from a JSON object with every value kept as
 * a string. Leave.parseLeave builds the list from the record's "splcList" array through
 * parseJsonArray.
 */
package com.elbevik.app.oa.module.leave.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeaveFlow implements Serializable {

    private static final long serialVersionUID = -5790733537268577810L;

    private String bzid;
    private String bzmc;
    private String xm;
    private String shsj;
    private String shyj;
    private String shzt;


    /**
     * Two fields read keys with other names: xm comes from "shrxm" and shsj from "czsj". If either
     * key is renamed, the change must be matched here.
     */
    public LeaveFlow(JSONObject json) {
        bzid = json.getString("bzid");
        bzmc = json.getString("bzmc");
        xm = json.getString("shrxm");
        shsj = json.getString("czsj");
        shyj = json.getString("shyj");
        shzt = json.getString("shzt");
    }


    /**
     * A null or empty array gives an empty list, never null; every element must be a JSON object,
     * as each one is cast to JSONObject.
     */
    public static List<LeaveFlow> parseJsonArray(JSONArray jsonArray) {
        List<LeaveFlow> datas = new ArrayList<LeaveFlow>();

        if (jsonArray != null && jsonArray.size() > 0) {
            for (Object item : jsonArray) {
                JSONObject json = (JSONObject) item;

                datas.add(new LeaveFlow(json));
            }
        }

        return datas;
    }


    public String getBzid() {
        return bzid;
    }

    public void setBzid(String bzid) {
        this.bzid = bzid;
    }

    public String getBzmc() {
        return bzmc;
    }

    public void setBzmc(String bzmc) {
        this.bzmc = bzmc;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getShsj() {
        return shsj;
    }

    public void setShsj(String shsj) {
        this.shsj = shsj;
    }

    public String getShyj() {
        return shyj;
    }

    public void setShyj(String shyj) {
        this.shyj = shyj;
    }

    public String getShzt() {
        return shzt;
    }

    public void setShzt(String shzt) {
        this.shzt = shzt;
    }

}
