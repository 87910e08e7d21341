/*
 * Holds one class row read from a fastjson object: the constructor copies four string fields, and
 * any key absent from the object leaves its field null.
 */
package com.elbevik.app.oa.module.appraisal.model;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.StringUtils;

public class AppraisalClass {
    // 班级扣分
    private String khfz;

    // 班级平均扣分
    private String fz;

    // 班级名称
    private String bjmc;

    // 班级代码
    private String bjdm;

    public AppraisalClass(JSONObject dataJsonObject) {
        khfz = dataJsonObject.getString("khfz");
        fz = dataJsonObject.getString("fz");
        bjmc = dataJsonObject.getString("bjmc");
        bjdm = dataJsonObject.getString("bjdm");
    }

    public String getKhfz() {
        return khfz;
    }

    public void setKhfz(String khfz) {
        this.khfz = khfz;
    }

    /**
     * Falls back to khfz when StringUtils.isEmpty reports fz empty, so with fz "" and khfz "5"
     * this returns "5". Calling setFz("") therefore brings the fallback back.
     */
    public String getFz() {
        return StringUtils.isEmpty(fz) ? khfz : fz;
    }

    public void setFz(String fz) {
        this.fz = fz;
    }

    public String getBjmc() {
        return bjmc;
    }

    public void setBjmc(String bjmc) {
        this.bjmc = bjmc;
    }

    public String getBjdm() {
        return bjdm;
    }

    public void setBjdm(String bjdm) {
        this.bjdm = bjdm;
    }

}
