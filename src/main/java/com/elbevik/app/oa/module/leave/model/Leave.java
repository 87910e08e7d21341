/*
 * Holds one leave record read from a fastjson JSONObject, keeping every value as a string exactly
 * as the server sent it. The constructor copies the flat keys. parseLeave can also attach the step
 * list from the nested "splcList" array through LeaveFlow.parseJsonArray, while parseJsonArray
 * builds a list of records without steps. getIconByAuditState maps a status code to a drawable
 * resource for display.
 */
package com.elbevik.app.oa.module.leave.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.oa.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because it implements Serializable, every field, including the LeaveFlow list, must stay
 * serializable; LeaveFlow implements Serializable too.
 */
public class Leave implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 411886724439237780L;

    /**
     * Each string field holds the value of the JSON key with the same name, or null when that key
     * is absent; nothing is converted, trimmed or checked.
     */
    private String jlid;
    private String lcid;
    private String lxmc;
    private String sqrxm;
    private String zdshr;
    private String zdshrxm;
    private String sqrbmmc;
    private String qjsj;
    private String sqsj;
    private String sydxsj;
    private String sqly;
    private String sqjg;
    private String shzt;
    private String qjts;
    private String dxsj;
    private String jssj;
    private String qjlc;
    private String sydx;
    private String kssj;
    private String qjlx;
    private String fjSrc;
    private String lcmc;
    private String txnr;
    private String qjfs;
    private String fjList;
    private String bzid;


    /**
     * Starts empty, so a record built without steps returns an empty list from getFlows rather
     * than null.
     */
    private List<LeaveFlow> flows = new ArrayList<>();


    /**
     * Reads only the flat keys and ignores the nested "splcList", so callers that want steps must
     * go through parseLeave; json must not be null.
     */
    public Leave(JSONObject json) {
        jlid = json.getString("jlid");
        lcid = json.getString("lcid");
        lxmc = json.getString("lxmc");
        lcmc = json.getString("lcmc");
        sqrxm = json.getString("sqrxm");
        zdshr = json.getString("zdshr");
        zdshrxm = json.getString("zdshrxm");
        sqrbmmc = json.getString("sqrbmmc");
        qjsj = json.getString("qjsj");
        sqsj = json.getString("sqsj");
        sydxsj = json.getString("sydxsj");
        sqly = json.getString("sqly");
        sqjg = json.getString("sqjg");
        shzt = json.getString("shzt");
        qjts = json.getString("qjts");
        qjfs = json.getString("qjfs");
        dxsj = json.getString("dxsj");
        jssj = json.getString("jssj");
        qjlc = json.getString("qjlc");
        sydx = json.getString("sydx");
        kssj = json.getString("kssj");
        qjlx = json.getString("qjlx");
        fjSrc = json.getString("fjSrc");
        fjList = json.getString("fjList");
        txnr = json.getString("txnr");
        bzid = json.getString("bzid");
    }


    /**
     * With parseFlow false the result is the same as calling the constructor; with true, flows is
     * also filled from "splcList".
     */
    public static Leave parseLeave(JSONObject json, boolean parseFlow) {
        Leave data = new Leave(json);

        if (parseFlow) {
            // If "splcList" is missing, getJSONArray yields null and LeaveFlow.parseJsonArray
            // turns that into an empty list, so this path never leaves flows null.
            JSONArray flowJsonArray = json.getJSONArray("splcList");
            data.setFlows(LeaveFlow.parseJsonArray(flowJsonArray));
        }

        return data;
    }

    public static List<Leave> parseJsonArray(JSONArray jsonArray) {
        List<Leave> datas = new ArrayList<Leave>();

        // A null or empty array gives an empty list; every element must be a JSON object, since
        // each one is cast to JSONObject.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (Object item : jsonArray) {
                JSONObject json = (JSONObject) item;

                // Steps are never parsed here, so each record in the list keeps an empty flows
                // list.
                datas.add(new Leave(json));
            }
        }

        return datas;
    }

    /**
     * @param state          审核状态
     * @param isSelectedIcon 为0时返回状态图标，否则返回状态背景
     * @return 图标资源
     */
    public static int getIconByAuditState(String state, int isSelectedIcon) {
        // state must not be null, since equals is called on it. For example ("tg", 0) yields
        // leave_icon_yes and ("tg", 1) yields list_item_state_bg_green.
        int icon;

        // Codes are matched exactly and case-sensitively, so "TG" falls through to the default
        // branch.
        if (state.equals("wsh")) {
            if (isSelectedIcon == 0) {
                icon = R.drawable.leave_icon5;
            } else {
                icon = R.drawable.list_item_state_bg_yellow;
            }
        } else if (state.equals("shz")) {
            if (isSelectedIcon == 0) {
                icon = R.drawable.leave_icon_auditing;
            } else {
                icon = R.drawable.list_item_state_bg_blue;
            }
        } else if (state.equals("tg")) {
            if (isSelectedIcon == 0) {
                icon = R.drawable.leave_icon_yes;
            } else {
                icon = R.drawable.list_item_state_bg_green;
            }
        } else if (state.equals("btg")) {
            if (isSelectedIcon == 0) {
                icon = R.drawable.leave_icon_no;
            } else {
                icon = R.drawable.list_item_state_bg_orange;
            }
        } else if (state.equals("th")) {
            if (isSelectedIcon == 0) {
                icon = R.drawable.leave_icon_back;
            } else {
                icon = R.drawable.list_item_state_bg_red;
            }
        } else if (state.equals("xcs")) {
            if (isSelectedIcon == 0) {
                icon = R.drawable.leave_icon_review;
            } else {
                icon = R.drawable.list_item_state_bg_purple;
            }
        } else {
            // Any unrecognised code gets the same pair as "wsh", so ("zzz", 2) yields
            // list_item_state_bg_yellow.
            if (isSelectedIcon == 0) {
                icon = R.drawable.leave_icon5;
            } else {
                icon = R.drawable.list_item_state_bg_yellow;
            }
        }

        return icon;
    }


    public String getJlid() {
        return jlid;
    }

    public void setJlid(String jlid) {
        this.jlid = jlid;
    }

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public String getLxmc() {
        return lxmc;
    }

    public void setLxmc(String lxmc) {
        this.lxmc = lxmc;
    }

    public String getSqrxm() {
        return sqrxm;
    }

    public void setSqrxm(String sqrxm) {
        this.sqrxm = sqrxm;
    }

    public String getZdshr() {
        return zdshr;
    }

    public void setZdshr(String zdshr) {
        this.zdshr = zdshr;
    }

    public String getZdshrxm() {
        return zdshrxm;
    }

    public void setZdshrxm(String zdshrxm) {
        this.zdshrxm = zdshrxm;
    }

    public String getSqrbmmc() {
        return sqrbmmc;
    }

    public void setSqrbmmc(String sqrbmmc) {
        this.sqrbmmc = sqrbmmc;
    }

    public String getQjsj() {
        return qjsj;
    }

    public void setQjsj(String qjsj) {
        this.qjsj = qjsj;
    }

    public String getSqsj() {
        return sqsj;
    }

    public void setSqsj(String sqsj) {
        this.sqsj = sqsj;
    }

    public String getSydxsj() {
        return sydxsj;
    }

    public void setSydxsj(String sydxsj) {
        this.sydxsj = sydxsj;
    }

    public String getSqly() {
        return sqly;
    }

    public void setSqly(String sqly) {
        this.sqly = sqly;
    }

    public String getSqjg() {
        return sqjg;
    }

    public void setSqjg(String sqjg) {
        this.sqjg = sqjg;
    }

    public String getShzt() {
        return shzt;
    }

    public void setShzt(String shzt) {
        this.shzt = shzt;
    }

    public String getQjts() {
        return qjts;
    }

    public void setQjts(String qjts) {
        this.qjts = qjts;
    }

    public String getDxsj() {
        return dxsj;
    }

    public void setDxsj(String dxsj) {
        this.dxsj = dxsj;
    }

    public String getJssj() {
        return jssj;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    public String getQjlc() {
        return qjlc;
    }

    public void setQjlc(String qjlc) {
        this.qjlc = qjlc;
    }

    public String getSydx() {
        return sydx;
    }

    public void setSydx(String sydx) {
        this.sydx = sydx;
    }

    public String getKssj() {
        return kssj;
    }

    public String getQjfs() {
        return qjfs;
    }

    public void setQjfs(String qjfs) {
        this.qjfs = qjfs;
    }

    public String getFjList() {
        return fjList;
    }

    public void setFjList(String fjList) {
        this.fjList = fjList;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public String getQjlx() {
        return qjlx;
    }

    public void setQjlx(String qjlx) {
        this.qjlx = qjlx;
    }

    public String getFjSrc() {
        return fjSrc;
    }

    public void setFjSrc(String fjSrc) {
        this.fjSrc = fjSrc;
    }

    public String getLcmc() {
        return lcmc;
    }

    public void setLcmc(String lcmc) {
        this.lcmc = lcmc;
    }

    public String getTxnr() {
        return txnr;
    }

    public void setTxnr(String txnr) {
        this.txnr = txnr;
    }


    /**
     * Returns the stored list itself, so changes made through it change this record.
     */
    public List<LeaveFlow> getFlows() {
        return flows;
    }

    /**
     * Replaces the list by reference; passing null makes getFlows return null.
     */
    public void setFlows(List<LeaveFlow> flows) {
        this.flows = flows;
    }

    public String getBzid() {
        return bzid;
    }

    public void setBzid(String bzid) {
        this.bzid = bzid;
    }

}
