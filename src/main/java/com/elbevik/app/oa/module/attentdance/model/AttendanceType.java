/*
 * Serializable roll-call category holding a code, a name and a default flag, all strings; the flag
 * is kept as text, so testing for the default is a string comparison with no parsing here.
 */
package com.elbevik.app.oa.module.attentdance.model;

import java.io.Serializable;

/**
 * 点名类别；mrlb 为 "1" 的是默认类别
 */
public class AttendanceType implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 类别代码 */
    private String lbdm;
    /** 类别名称 */
    private String lbmc;
    /** 是否默认类别 */
    private String mrlb;

    public String getLbdm() {
        return lbdm;
    }

    public void setLbdm(String lbdm) {
        this.lbdm = lbdm;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public String getMrlb() {
        return mrlb;
    }

    public void setMrlb(String mrlb) {
        this.mrlb = mrlb;
    }
}
