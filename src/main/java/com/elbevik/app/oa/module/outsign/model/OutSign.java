/*
 * Serializable holder for one row of the out-sign list, with plain getters and setters and no
 * logic of its own. All fields are strings except one boolean, so flag-like values such as sfck
 * and sfczfj stay as raw text and any parsing is left to whoever reads them.
 */
package com.elbevik.app.oa.module.outsign.model;

import java.io.Serializable;

public class OutSign implements Serializable {
    /**
     * Setters only assign and do not validate, so any field may be null when the source left it
     * out.
     */
    private String sfck;
    private String txSrc;
    private String qdbt;
    private String qddz;
    private String qdsj;
    private String fsr;
    private String qdid;

    private String sfczfj;//是否饮用附件
    private String tjsj;//提交时间

    //发起人姓名
    private String fsrxm;
    //学校代码
    private String xxdm;
    // 是否已阅
    private boolean isViewed;

    private String jsr;

    public String getSfczfj() {
        return sfczfj;
    }

    public void setSfczfj(String sfczfj) {
        this.sfczfj = sfczfj;
    }

    public String getTjsj() {
        return tjsj;
    }

    public void setTjsj(String tjsj) {
        this.tjsj = tjsj;
    }

    public String getFsr() {
        return fsr;
    }

    public void setFsr(String fsr) {
        this.fsr = fsr;
    }

    public String getQdbt() {
        return qdbt;
    }

    public void setQdbt(String qdbt) {
        this.qdbt = qdbt;
    }

    public String getQdid() {
        return qdid;
    }

    public void setQdid(String qdid) {
        this.qdid = qdid;
    }

    public String getQdsj() {
        return qdsj;
    }

    public void setQdsj(String qdsj) {
        this.qdsj = qdsj;
    }

    public String getSfck() {
        return sfck;
    }

    public void setSfck(String sfck) {
        this.sfck = sfck;
    }

    public String getQddz() {
        return qddz;
    }

    public void setQddz(String qddz) {
        this.qddz = qddz;
    }

    public String getTxSrc() {
        return txSrc;
    }

    public void setTxSrc(String txSrc) {
        this.txSrc = txSrc;
    }

    public String getFsrxm() {
        return fsrxm;
    }

    public void setFsrxm(String fsrxm) {
        this.fsrxm = fsrxm;
    }

    public String getXxdm() {
        return xxdm;
    }

    public void setXxdm(String xxdm) {
        this.xxdm = xxdm;
    }

    /**
     * The getter is named isViewed, so tools that read JavaBean accessors see the property as
     * viewed, whereas mapping by field name uses isViewed.
     */
    public boolean isViewed() {
        return isViewed;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }

    public String getJsr() {
        return jsr;
    }

    public void setJsr(String jsr) {
        this.jsr = jsr;
    }
}
