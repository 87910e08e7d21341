/*
 * Serializable attendance state with its code, display name, head count and a checked flag that
 * marks the selected cell; the setters do no validation, the count defaults to 0 and checked
 * defaults to false.
 */
package com.elbevik.app.oa.module.attentdance.model;

import java.io.Serializable;

/**
 * 考勤状态（迟到、缺勤……）及其人数；lxdm 为空的是客户端加上的"已到"
 */
public class AttendanceState implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 状态代码 */
    private String lxdm;
    /** 状态名称 */
    private String lxmc;
    /** 人数 */
    private int lxrs;
    private boolean checked;

    public String getLxdm() {
        return lxdm;
    }

    public void setLxdm(String lxdm) {
        this.lxdm = lxdm;
    }

    public String getLxmc() {
        return lxmc;
    }

    public void setLxmc(String lxmc) {
        this.lxmc = lxmc;
    }

    public int getLxrs() {
        return lxrs;
    }

    public void setLxrs(int lxrs) {
        this.lxrs = lxrs;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
