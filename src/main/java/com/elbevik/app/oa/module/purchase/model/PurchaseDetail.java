/*
 * Holds the detail of one purchase request. The constructor copies twenty-three string fields from
 * a JSON object and builds the approval-step list from its "splcList" array, one PurchaseStepList
 * per element. After construction it is a plain bean whose getters and setters read and replace
 * those values. It is Serializable, as is each PurchaseStepList in its list, so a detail object
 * can be passed whole between components.
 */
package com.elbevik.app.oa.module.purchase.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseDetail implements Serializable {
    private static final long serialVersionUID = -1280679166162545437L;

    /**
     * These "" initializers last only until the constructor runs. Every field is then overwritten
     * by getString, which gives null for a key the object lacks, so any getter here can return
     * null even though the field started as "".
     */
    private String syrmc="";
    private String sl="";
    private String sffsdx="";
    private String sybm="";
    private String sqmc="";
    private String bz="";
    private String sqsy="";
    private String syr="";
    private String zgh="";
    private String xm="";
    private String lxmc="";
    private String jlid="";
    private String sybmmc="";
    private String lcid="";
    private String sqsj="";
    private String gj="";
    private String lcmc="";
    private String wpmc="";
    private String xb="";
    private String ggxh="";
    private String dxnr="";
    private String bmmc="";
    private String cur_bzid="";

    /**
     * Starts as an empty ArrayList, so getListDatas returns a non-null list even when the response
     * has no "splcList". setListDatas can still replace it with any list, or with null.
     */
    private List<PurchaseStepList> listDatas = new ArrayList<PurchaseStepList>();

    /**
     * Each field reads the JSON key spelled the same as the field, "cur_bzid" included, so
     * renaming a field does not change which key is read. A null object throws
     * NullPointerException on the first getString call.
     */
    public PurchaseDetail(JSONObject object) {
        syrmc = object.getString("syrmc");
        sl = object.getString("sl");
        sffsdx = object.getString("sffsdx");
        sybm = object.getString("sybm");
        sqmc = object.getString("sqmc");
        bz = object.getString("bz");
        sqsy = object.getString("sqsy");
        syr = object.getString("syr");
        zgh = object.getString("zgh");
        xm = object.getString("xm");
        lxmc = object.getString("lxmc");
        jlid = object.getString("jlid");
        sybmmc = object.getString("sybmmc");
        lcid = object.getString("lcid");
        sqsj = object.getString("sqsj");
        gj = object.getString("gj");
        lcmc = object.getString("lcmc");
        wpmc = object.getString("wpmc");
        xb = object.getString("xb");
        ggxh = object.getString("ggxh");
        dxnr = object.getString("dxnr");
        bmmc = object.getString("bmmc");
        cur_bzid = object.getString("cur_bzid");


        // A missing or empty "splcList" leaves listDatas as the empty list from its initializer.
        // Otherwise each element, taken in array order, must be a JSONObject or the cast throws
        // ClassCastException. The clear() removes any earlier entries before the loop refills the
        // list.
        JSONArray arr = object.getJSONArray("splcList");
        if (arr != null && arr.size() > 0) {
            listDatas.clear();
            for (Object object1 : arr) {
                PurchaseStepList model = new PurchaseStepList(
                        (JSONObject) object1);
                listDatas.add(model);
            }
        }
    }




    /**
     * cur_bzid is kept exactly as the string read from the "cur_bzid" key, with no parsing or
     * checking.
     */
    public String getCur_bzid() {
        return cur_bzid;
    }

    public void setCur_bzid(String cur_bzid) {
        this.cur_bzid = cur_bzid;
    }

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public String getSyrmc() {
        return syrmc;
    }

    public void setSyrmc(String syrmc) {
        this.syrmc = syrmc;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getSffsdx() {
        return sffsdx;
    }

    public void setSffsdx(String sffsdx) {
        this.sffsdx = sffsdx;
    }

    public String getSybm() {
        return sybm;
    }

    public void setSybm(String sybm) {
        this.sybm = sybm;
    }

    public String getSqmc() {
        return sqmc;
    }

    public void setSqmc(String sqmc) {
        this.sqmc = sqmc;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getSqsy() {
        return sqsy;
    }

    public void setSqsy(String sqsy) {
        this.sqsy = sqsy;
    }

    public String getSyr() {
        return syr;
    }

    public void setSyr(String syr) {
        this.syr = syr;
    }

    public String getZgh() {
        return zgh;
    }

    public void setZgh(String zgh) {
        this.zgh = zgh;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getLxmc() {
        return lxmc;
    }

    public void setLxmc(String lxmc) {
        this.lxmc = lxmc;
    }

    public String getJlid() {
        return jlid;
    }

    public void setJlid(String jlid) {
        this.jlid = jlid;
    }

    public String getSybmmc() {
        return sybmmc;
    }

    public void setSybmmc(String sybmmc) {
        this.sybmmc = sybmmc;
    }

    public String getSqsj() {
        return sqsj;
    }

    public void setSqsj(String sqsj) {
        this.sqsj = sqsj;
    }

    public String getGj() {
        return gj;
    }

    public void setGj(String gj) {
        this.gj = gj;
    }

    public String getLcmc() {
        return lcmc;
    }

    public void setLcmc(String lcmc) {
        this.lcmc = lcmc;
    }

    public String getWpmc() {
        return wpmc;
    }

    public void setWpmc(String wpmc) {
        this.wpmc = wpmc;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getGgxh() {
        return ggxh;
    }

    public void setGgxh(String ggxh) {
        this.ggxh = ggxh;
    }

    public String getDxnr() {
        return dxnr;
    }

    public void setDxnr(String dxnr) {
        this.dxnr = dxnr;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes entries changes this
     * object's steps directly.
     */
    public List<PurchaseStepList> getListDatas() {
        return listDatas;
    }

    public void setListDatas(List<PurchaseStepList> listDatas) {
        this.listDatas = listDatas;
    }

    /**
     * Exposes the serialization version constant. Changing serialVersionUID stops instances
     * serialized under the old value from being deserialized.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
