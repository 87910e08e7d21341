/*
 * Serializable detail record for a single out-sign, filled once from a fastjson JSONObject. Each
 * of the 26 fields is read with getString using a key identical to the field name. After that the
 * object is a plain bean and holds no link back to the JSON it came from.
 */
package com.elbevik.app.oa.module.outsign.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class OutSignDetail implements Serializable {

    private String tjsj;
    /**
     * Kept as a string here, while OutSighApi's save methods take sffsdx as an int, so editing a
     * loaded detail means converting it, for example "1" to 1.
     */
    private String sffsdx;
    private String qdbt;
    private String fbbm;
    private String fbr;
    private String qddz;
    /**
     * fjList is kept as text. If the key holds a nested array, getString returns that array's JSON
     * text, which has to be parsed again wherever the attachment entries are needed.
     */
    private String fjList;
    private String fsr;
    private String yxqdnr;
    private String preid;
    private String dxnr;
    private String sufbt;
    private String jsbm;
    private String yxqdbt;
    private String prebt;
    private String qdnr;
    private String yxqddz;
    private String qdsj;
    private String jsr;
    private String yxfbr;
    private String sufid;
    private String qdid;
    private String yxqdsj;
    private String yxsj;
    private String yjsr;
    private String xxdm;

    /**
     * json must not be null, because the first getString call would throw. A key missing from the
     * JSON leaves its field null, and a non-string value is stored as its string form, so a number
     * 1 becomes "1". Renaming a field without changing its key here would quietly leave it
     * unfilled.
     */
    public OutSignDetail(JSONObject json) {
        tjsj = json.getString("tjsj");
        sffsdx = json.getString("sffsdx");
        qdbt = json.getString("qdbt");
        fbbm = json.getString("fbbm");
        fbr = json.getString("fbr");
        qddz = json.getString("qddz");
        fjList = json.getString("fjList");
        fsr = json.getString("fsr");
        yxqdnr = json.getString("yxqdnr");
        preid = json.getString("preid");
        dxnr = json.getString("dxnr");
        sufbt = json.getString("sufbt");
        jsbm = json.getString("jsbm");
        yxqdbt = json.getString("yxqdbt");
        prebt = json.getString("prebt");
        qdnr = json.getString("qdnr");
        yxqddz = json.getString("yxqddz");
        qdsj = json.getString("qdsj");
        jsr = json.getString("jsr");
        yxfbr = json.getString("yxfbr");
        sufid = json.getString("sufid");
        qdid = json.getString("qdid");
        yxqdsj = json.getString("yxqdsj");
        yxsj = json.getString("yxsj");
        yjsr = json.getString("yjsr");
        xxdm = json.getString("xxdm");
    }

    /**
     * Setters change only this object; the source JSONObject is not kept, so changes never reach
     * it.
     */
    public String getTjsj() {
        return tjsj;
    }

    public void setTjsj(String tjsj) {
        this.tjsj = tjsj;
    }

    public String getSffsdx() {
        return sffsdx;
    }

    public void setSffsdx(String sffsdx) {
        this.sffsdx = sffsdx;
    }

    public String getQdbt() {
        return qdbt;
    }

    public void setQdbt(String qdbt) {
        this.qdbt = qdbt;
    }

    public String getFbbm() {
        return fbbm;
    }

    public void setFbbm(String fbbm) {
        this.fbbm = fbbm;
    }

    public String getFbr() {
        return fbr;
    }

    public void setFbr(String fbr) {
        this.fbr = fbr;
    }

    public String getQddz() {
        return qddz;
    }

    public void setQddz(String qddz) {
        this.qddz = qddz;
    }

    public String getFjList() {
        return fjList;
    }

    public void setFjList(String fjList) {
        this.fjList = fjList;
    }

    public String getFsr() {
        return fsr;
    }

    public void setFsr(String fsr) {
        this.fsr = fsr;
    }

    public String getYxqdnr() {
        return yxqdnr;
    }

    public void setYxqdnr(String yxqdnr) {
        this.yxqdnr = yxqdnr;
    }

    public String getPreid() {
        return preid;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public String getDxnr() {
        return dxnr;
    }

    public void setDxnr(String dxnr) {
        this.dxnr = dxnr;
    }

    public String getSufbt() {
        return sufbt;
    }

    public void setSufbt(String sufbt) {
        this.sufbt = sufbt;
    }

    public String getJsbm() {
        return jsbm;
    }

    public void setJsbm(String jsbm) {
        this.jsbm = jsbm;
    }

    public String getYxqdbt() {
        return yxqdbt;
    }

    public void setYxqdbt(String yxqdbt) {
        this.yxqdbt = yxqdbt;
    }

    public String getPrebt() {
        return prebt;
    }

    public void setPrebt(String prebt) {
        this.prebt = prebt;
    }

    public String getQdnr() {
        return qdnr;
    }

    public void setQdnr(String qdnr) {
        this.qdnr = qdnr;
    }

    public String getYxqddz() {
        return yxqddz;
    }

    public void setYxqddz(String yxqddz) {
        this.yxqddz = yxqddz;
    }

    public String getQdsj() {
        return qdsj;
    }

    public void setQdsj(String qdsj) {
        this.qdsj = qdsj;
    }

    public String getJsr() {
        return jsr;
    }

    public void setJsr(String jsr) {
        this.jsr = jsr;
    }

    public String getYxfbr() {
        return yxfbr;
    }

    public void setYxfbr(String yxfbr) {
        this.yxfbr = yxfbr;
    }

    public String getSufid() {
        return sufid;
    }

    public void setSufid(String sufid) {
        this.sufid = sufid;
    }

    public String getQdid() {
        return qdid;
    }

    public void setQdid(String qdid) {
        this.qdid = qdid;
    }

    public String getYxqdsj() {
        return yxqdsj;
    }

    public void setYxqdsj(String yxqdsj) {
        this.yxqdsj = yxqdsj;
    }

    public String getYxsj() {
        return yxsj;
    }

    public void setYxsj(String yxsj) {
        this.yxsj = yxsj;
    }

    public String getYjsr() {
        return yjsr;
    }

    public void setYjsr(String yjsr) {
        this.yjsr = yjsr;
    }

    public String getXxdm() {
        return xxdm;
    }

    public void setXxdm(String xxdm) {
        this.xxdm = xxdm;
    }
}
