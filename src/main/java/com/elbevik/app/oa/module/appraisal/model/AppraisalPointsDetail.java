/*
 * Holds the detail of one score record read from a fastjson object, copying nine string fields
 * unchanged with no number parsing. Unlike AppraisalPoints it is not Serializable, and its note
 * field is read from the key khsm rather than fzsm.
 */
package com.elbevik.app.oa.module.appraisal.model;

import com.alibaba.fastjson.JSONObject;

public class AppraisalPointsDetail {

    // 扣分项
    private String qrlx;
    // 扣分内容
    private String khnr;
    // 扣分说明
    private String khsm;
    // 扣分细则
    private String khxq;
    // 班级名称
    private String bjmc;
    // 记录ID
    private String jlid;
    // 考核日期
    private String khrq;
    // 附件文件
    private String fjSrc;
    // 附件集合
    private String fjList;

    /**
     * Leaves every field null, for building an instance through the setters instead of from JSON.
     */
    public AppraisalPointsDetail() {
        super();
    }

    /**
     * Each key is read with getString, so a missing key gives null and a numeric value arrives as
     * its text form; nothing is checked or defaulted.
     */
    public AppraisalPointsDetail(JSONObject dataJsonObject) {
        qrlx = dataJsonObject.getString("qrlx");
        khnr = dataJsonObject.getString("khnr");
        khsm = dataJsonObject.getString("khsm");
        khxq = dataJsonObject.getString("khxq");
        bjmc = dataJsonObject.getString("bjmc");
        jlid = dataJsonObject.getString("jlid");
        khrq = dataJsonObject.getString("khrq");
        // fjSrc and fjList stay as raw strings here, as in AppraisalPoints.
        fjSrc = dataJsonObject.getString("fjSrc");
        fjList = dataJsonObject.getString("fjList");
    }

    public String getQrlx() {
        return qrlx;
    }

    public void setQrlx(String qrlx) {
        this.qrlx = qrlx;
    }

    public String getKhnr() {
        return khnr;
    }

    public void setKhnr(String khnr) {
        this.khnr = khnr;
    }

    public String getKhsm() {
        return khsm;
    }

    public void setKhsm(String khsm) {
        this.khsm = khsm;
    }

    public String getKhxq() {
        return khxq;
    }

    public void setKhxq(String khxq) {
        this.khxq = khxq;
    }

    public String getBjmc() {
        return bjmc;
    }

    public void setBjmc(String bjmc) {
        this.bjmc = bjmc;
    }

    public String getKhrq() {
        return khrq;
    }

    public void setKhrq(String khrq) {
        this.khrq = khrq;
    }

    public String getJlid() {
        return jlid;
    }

    public void setJlid(String jlid) {
        this.jlid = jlid;
    }

    public String getFjSrc() {
        return fjSrc;
    }

    public void setFjSrc(String fjSrc) {
        this.fjSrc = fjSrc;
    }

    public String getFjList() {
        return fjList;
    }

    public void setFjList(String fjList) {
        this.fjList = fjList;
    }

}
