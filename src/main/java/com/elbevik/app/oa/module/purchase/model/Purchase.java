/*
 * Turns one JSON object from a purchase-request list into six string fields, and parseJsonArray
 * applies that to a whole JSON array. The type argument chooses which JSON keys fill the applicant
 * and result fields. Callers must pass the same type that matches the list they fetched, or those
 * two fields read the wrong keys.
 */
package com.elbevik.app.oa.module.purchase.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Purchase implements Serializable {

    private static final long serialVersionUID           = -2509745180106859604L;

    private String jlid;//审批记录ID

    private String sqmc;//申请名称

    private String wpmc;//物品名称

    private String sqrmc;//申请人

    private String sqjg;//申请结果

    private String sqsj;//申请时间

    /**
     * When type is "mysq", the applicant comes from "sqr" and the result from "sqjg"; any other
     * value reads "sqrxm" and "shzt" instead. A null type throws NullPointerException because
     * equals is called on it. fastjson's getString returns null for an absent key, so a missing
     * key leaves its field null.
     */
    public Purchase(JSONObject object, String type) {
        jlid = object.getString("jlid");
        sqmc = object.getString("sqmc");
        wpmc = object.getString("wpmc");
        sqrmc = object.getString(type.equals("mysq") ? "sqr" : "sqrxm");
        sqjg = object.getString(type.equals("mysq") ? "sqjg" : "shzt");
        sqsj = object.getString("sqsj");

    }

    /**
     * Null or empty input yields an empty, non-null list. Otherwise entries keep the array's
     * order, and each element must be a JSONObject or the cast throws ClassCastException.
     */
    public static List<Purchase> parseJsonArray(JSONArray json, String type) {
        List<Purchase> mList = new ArrayList<Purchase>();
        if (json != null && json.size() > 0) {
            for (Object object : json) {
                mList.add(new Purchase((JSONObject) object, type));
            }
        }
        return mList;
    }

    public String getJlid() {
        return jlid;
    }

    public void setJlid(String jlid) {
        this.jlid = jlid;
    }

    public String getSqmc() {
        return sqmc;
    }

    public void setSqmc(String sqmc) {
        this.sqmc = sqmc;
    }

    public String getWpmc() {
        return wpmc;
    }

    public void setWpmc(String wpmc) {
        this.wpmc = wpmc;
    }

    public String getSqrmc() {
        return sqrmc;
    }

    public void setSqrmc(String sqrmc) {
        this.sqrmc = sqrmc;
    }

    public String getSqjg() {
        return sqjg;
    }

    public void setSqjg(String sqjg) {
        this.sqjg = sqjg;
    }

    public String getSqsj() {
        return sqsj;
    }

    public void setSqsj(String sqsj) {
        this.sqsj = sqsj;
    }
}
