/*
 * Holds one score record built from a fastjson object. Unlike the other models, it turns mrf and
 * khfz into floats, while the attachment fields stay as raw strings for the caller to interpret.
 */
package com.elbevik.app.oa.module.appraisal.model;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.StringUtils;

import java.io.Serializable;

public class AppraisalPoints implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable across builds only while the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    // 记录id
    private String jlid;

    // 满分值
    private float mrf;

    // 扣分值
    private float khfz;

    // 扣分说明
    private String fzsm;

    // 附件文件
    private String fjSrc;

    // 附件集合
    private String fjList;

    // 扣分日期
    private String khrq;

    // 是否已公告 0:否1:是
    private String sfgg;

    public AppraisalPoints(JSONObject dataJsonObject) {
        jlid = dataJsonObject.getString("jlid");
        // The value is first read as a string, so a missing or empty mrf becomes 0.0f instead of
        // going to getFloatValue. For "mrf":"10" and "khfz":"" the record gets mrf 10.0 and khfz
        // 0.0.
        if (!StringUtils.isEmpty(dataJsonObject.getString("mrf"))) {
            mrf = dataJsonObject.getFloatValue("mrf");
        } else {
            mrf = 0.0f;
        }
        if (!StringUtils.isEmpty(dataJsonObject.getString("khfz"))) {
            khfz = dataJsonObject.getFloatValue("khfz");
        } else {
            khfz = 0.0f;
        }
        fzsm = dataJsonObject.getString("fzsm");
        fjSrc = dataJsonObject.getString("fjSrc");
        // Kept as unparsed text; nothing in this class splits it into items.
        fjList = dataJsonObject.getString("fjList");
        khrq = dataJsonObject.getString("khrq");
        sfgg = dataJsonObject.getString("sfgg");
    }

    public String getJlid() {
        return jlid;
    }

    public void setJlid(String jlid) {
        this.jlid = jlid;
    }

    public float getMrf() {
        return mrf;
    }

    public void setMrf(float mrf) {
        this.mrf = mrf;
    }

    public float getKhfz() {
        return khfz;
    }

    public void setKhfz(float khfz) {
        this.khfz = khfz;
    }

    public String getFzsm() {
        return fzsm;
    }

    public void setFzsm(String fzsm) {
        this.fzsm = fzsm;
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

    public String getKhrq() {
        return khrq;
    }

    public void setKhrq(String khrq) {
        this.khrq = khrq;
    }

    public String getSfgg() {
        return sfgg;
    }

    public void setSfgg(String sfgg) {
        this.sfgg = sfgg;
    }

    /**
     * Static accessor for the serialization constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
