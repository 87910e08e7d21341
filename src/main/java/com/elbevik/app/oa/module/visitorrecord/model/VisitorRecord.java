/*
 * Serializable bean holding one visitor record as strings, with a getter and setter per field and
 * no logic of its own; the list screen passes its jlid on to the detail screen, which renders the
 * other fields.
 */
package com.elbevik.app.oa.module.visitorrecord.model;

import java.io.Serializable;

public class VisitorRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * jlid travels as the "recordId" extra to the detail screen and from there into the detail
     * request.
     */
    private String jlid;

    /**
     * lxfs is what the detail screen's call button dials; when it is empty that button is hidden.
     */
    private String lxfs;

    private String sksj;

    private String xm;

    private String rylxmc;

    private String sy;

    private String sfrlxmc;

    private String sfbmmc;

    private String sfrxm;

    /**
     * The detail screen shows zjhm with its last four characters replaced by asterisks, or "无"
     * when it is empty.
     */
    private String zjhm;

    private String crztmc;

    /**
     * Only crzt equal to "-1" makes the detail screen label the time "离校时间"; any other value,
     * including empty or null, gives "入校时间".
     */
    private String crzt;

    public String getJlid() {
        return jlid;
    }

    public void setJlid(String jlid) {
        this.jlid = jlid;
    }

    public String getSksj() {
        return sksj;
    }

    public void setSksj(String sksj) {
        this.sksj = sksj;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getRylxmc() {
        return rylxmc;
    }

    public void setRylxmc(String rylxmc) {
        this.rylxmc = rylxmc;
    }

    public String getSy() {
        return sy;
    }

    public void setSy(String sy) {
        this.sy = sy;
    }

    public String getSfrlxmc() {
        return sfrlxmc;
    }

    public void setSfrlxmc(String sfrlxmc) {
        this.sfrlxmc = sfrlxmc;
    }

    public String getSfbmmc() {
        return sfbmmc;
    }

    public void setSfbmmc(String sfbmmc) {
        this.sfbmmc = sfbmmc;
    }

    public String getSfrxm() {
        return sfrxm;
    }

    public void setSfrxm(String sfrxm) {
        this.sfrxm = sfrxm;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getLxfs() {
        return lxfs;
    }

    public void setLxfs(String lxfs) {
        this.lxfs = lxfs;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getCrztmc() {
        return crztmc;
    }

    public void setCrztmc(String crztmc) {
        this.crztmc = crztmc;
    }

    public String getCrzt() {
        return crzt;
    }

    public void setCrzt(String crzt) {
        this.crzt = crzt;
    }
}
