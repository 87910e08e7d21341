/*
 * Serializable bean for the signed-in user's login and profile strings. Every field is a String
 * with a plain getter and setter and no checks, so any may be null until set. Because the class is
 * Serializable, a whole instance can be written out or passed between components.
 */
package com.elbevik.app.oa.module.account.model;

import java.io.Serializable;

/**
 * 登录的账号
 */
public class Account implements Serializable {
    // 用户名
    private String yhm;
    // 密码
    private String mm;
    // 姓名
    private String xm;
    // 职工号
    private String zgh;
    // 性别
    private String xb;
    // 部门名称
    private String bmmc;
    // 手机号码
    private String sjhm;
    // 学校代码
    private String xxdm;
    // 头像地址
    private String txSrc;

    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getZgh() {
        return zgh;
    }

    public void setZgh(String zgh) {
        this.zgh = zgh;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getXxdm() {
        return xxdm;
    }

    public void setXxdm(String xxdm) {
        this.xxdm = xxdm;
    }

    public String getTxSrc() {
        return txSrc;
    }

    public void setTxSrc(String txSrc) {
        this.txSrc = txSrc;
    }
}
