/*
 * Holds one official document record built from fastjson objects, either singly through the
 * constructor or as a list through parseJsonArray. Every field keeps the raw string from the JSON.
 * Being Serializable lets lists of these records be written to the ACache by the list presenter.
 * The string flag constants are for comparison with the sfck and sfczfj values.
 */
package com.elbevik.app.oa.module.edoc.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Edoc implements Serializable {
    
    /**
     * Flags are strings, so compare them with equals against these constants, not numerically.
     */
    public static final String SFCK_NO = "0";
    public static final String SFCK_YES = "1";
    public static final String SFCZFJ_NO = "0";
    public static final String SFCZFJ_YES = "1";

    private static final long serialVersionUID = -7387717151591069255L;
    private String jlid;//公文id
    private String gwmc;//公文名称
    private String gwnr;//公文内容
    private String fbrxm;//发布人
    private String fbbmmc;//发布部门
    private String fbsj;//发布时间
    private String sfck;//是否查看 0未查看 1已查看
    private String sfczfj;//是否有附件 0没有 1有
    
    private String fjmc;//附件名称
    private String bz;//备注
    /**
     * Attachment data is kept as the unparsed JSON text of the fjList key, and callers must parse
     * it themselves.
     */
    private String fjList;//附件

    /**
     * Never returns null: a null or empty array gives an empty list, otherwise one record per
     * element in array order.
     */
    public static List<Edoc> parseJsonArray(JSONArray jsonArray) {
        List<Edoc> temp = new ArrayList<Edoc>();
        if (jsonArray != null && jsonArray.size() > 0) {
            Edoc info = null;
            for (Object obj : jsonArray) {
                // Each element must be a JSON object; any other element type makes this cast throw
                // and aborts the whole parse.
                JSONObject jsonObj = (JSONObject) obj;
                info = new Edoc(jsonObj);
                temp.add(info);
            }
        }
        return temp;
    }

    /**
     * Copies each key by name with getString, so a key missing from the object leaves that field
     * null and raises no error.
     */
    public Edoc(JSONObject jsonObj) {
        this.jlid = jsonObj.getString("jlid");
        this.gwmc = jsonObj.getString("gwmc");
        this.gwnr = jsonObj.getString("gwnr");
        this.fbrxm = jsonObj.getString("fbrxm");
        this.fbbmmc = jsonObj.getString("fbbmmc");
        this.fbsj = jsonObj.getString("fbsj");
        this.sfck = jsonObj.getString("sfck");
        this.sfczfj = jsonObj.getString("sfczfj");
        this.fjmc = jsonObj.getString("fjmc");
        this.bz = jsonObj.getString("bz");
        this.fjList = jsonObj.getString("fjList");
    }

    public String getJlid() {
        return jlid;
    }

    public void setJlid(String jlid) {
        this.jlid = jlid;
    }

    public String getGwmc() {
        return gwmc;
    }

    public void setGwmc(String gwmc) {
        this.gwmc = gwmc;
    }

    public String getGwnr() {
        return gwnr;
    }

    public void setGwnr(String gwnr) {
        this.gwnr = gwnr;
    }

    public String getFbrxm() {
        return fbrxm;
    }

    public void setFbrxm(String fbrxm) {
        this.fbrxm = fbrxm;
    }

    public String getFbbmmc() {
        return fbbmmc;
    }

    public void setFbbmmc(String fbbmmc) {
        this.fbbmmc = fbbmmc;
    }

    public String getFbsj() {
        return fbsj;
    }

    public void setFbsj(String fbsj) {
        this.fbsj = fbsj;
    }

    public String getSfck() {
        return sfck;
    }

    public void setSfck(String sfck) {
        this.sfck = sfck;
    }

    public String getSfczfj() {
        return sfczfj;
    }

    public void setSfczfj(String sfczfj) {
        this.sfczfj = sfczfj;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getFjmc() {
        return fjmc;
    }

    public void setFjmc(String fjmc) {
        this.fjmc = fjmc;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getFjList() {
        return fjList;
    }

    public void setFjList(String fjList) {
        this.fjList = fjList;
    }
}
