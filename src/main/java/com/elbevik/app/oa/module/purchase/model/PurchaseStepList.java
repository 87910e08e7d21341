/*
 * Holds one step of an approval history as five strings, each read from the JSON key spelled like
 * its field. PurchaseDetail builds one per element of its "splcList" array.
 */
package com.elbevik.app.oa.module.purchase.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PurchaseStepList implements Serializable {

    private static final long serialVersionUID           = -8669466997857852009L;

    /**
     * The "" defaults are overwritten in the constructor, so a key missing from the object leaves
     * that field null rather than empty.
     */
    private String shyj="";//审核意见
    private String shrxm="";
    private String czsj="";
    private String bzmc="";
    private String shzt="";


    /**
     * Expects a non-null object; null throws NullPointerException on the first getString call.
     */
    public PurchaseStepList(JSONObject object) {
        shyj = object.getString("shyj");
        shrxm = object.getString("shrxm");
        czsj = object.getString("czsj");
        bzmc = object.getString("bzmc");
        shzt = object.getString("shzt");
    }

    public String getShyj() {
        return shyj;
    }

    public void setShyj(String shyj) {
        this.shyj = shyj;
    }

    public String getShrxm() {
        return shrxm;
    }

    public void setShrxm(String shrxm) {
        this.shrxm = shrxm;
    }

    public String getCzsj() {
        return czsj;
    }

    public void setCzsj(String czsj) {
        this.czsj = czsj;
    }

    public String getBzmc() {
        return bzmc;
    }

    public void setBzmc(String bzmc) {
        this.bzmc = bzmc;
    }

    public String getShzt() {
        return shzt;
    }

    public void setShzt(String shzt) {
        this.shzt = shzt;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
