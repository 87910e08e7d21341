/*
 * A serializable bean for one out-of-school record. It holds only strings with getters and
 * setters, and it does no parsing or checking, so dates, times and flags stay exactly as the
 * server sent them. The JSON keys map to the field names.
 */
package com.elbevik.app.oa.module.outschool.model;

import java.io.Serializable;

/**
 * 出校登记：一名学生的一次外出（服务器的 JSON 键即属性名）
 */
public class OutSchool implements Serializable {

    /**
     * The UID is fixed, so Java serialization keeps reading stored copies after compatible field
     * changes; it should be changed only for an incompatible change.
     */
    private static final long serialVersionUID = 1L;

    private String xsxm; // 学生姓名
    private String bjmc; // 班级名称
    private String djrxm; // 登记人姓名
    /**
     * The registration date is kept as the raw string from the server.
     */
    private String djrq; // 登记日期
    private String cxyy; // 外出原因
    private String cxsj; // 离校时间
    private String jsjz; // 接送家长
    private String lxdh; // 联系电话
    /**
     * The start and the end are each split into a date field and a time field, and nothing here
     * checks that the end comes after the start.
     */
    private String ksrq; // 开始日期
    private String kssj; // 开始时间
    private String jsrq; // 结束日期
    private String jssj; // 结束时间
    /**
     * Readers must split this on commas to get the separate numbers; one student gives a value
     * with no comma.
     */
    private String cxxs; // 外出学生的学号，逗号分隔
    private String djbh; // 登记编号
    /**
     * The value is compared as the string "1", and null is possible when the key is missing.
     */
    private String sfcx; // 是否已离校，"1"为已离校

    public String getXsxm() {
        return xsxm;
    }

    public void setXsxm(String xsxm) {
        this.xsxm = xsxm;
    }

    public String getBjmc() {
        return bjmc;
    }

    public void setBjmc(String bjmc) {
        this.bjmc = bjmc;
    }

    public String getDjrxm() {
        return djrxm;
    }

    public void setDjrxm(String djrxm) {
        this.djrxm = djrxm;
    }

    public String getDjrq() {
        return djrq;
    }

    public void setDjrq(String djrq) {
        this.djrq = djrq;
    }

    public String getCxyy() {
        return cxyy;
    }

    public void setCxyy(String cxyy) {
        this.cxyy = cxyy;
    }

    public String getCxsj() {
        return cxsj;
    }

    public void setCxsj(String cxsj) {
        this.cxsj = cxsj;
    }

    public String getJsjz() {
        return jsjz;
    }

    public void setJsjz(String jsjz) {
        this.jsjz = jsjz;
    }

    public String getLxdh() {
        return lxdh;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    public String getKsrq() {
        return ksrq;
    }

    public void setKsrq(String ksrq) {
        this.ksrq = ksrq;
    }

    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public String getJsrq() {
        return jsrq;
    }

    public void setJsrq(String jsrq) {
        this.jsrq = jsrq;
    }

    public String getJssj() {
        return jssj;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    public String getCxxs() {
        return cxxs;
    }

    public void setCxxs(String cxxs) {
        this.cxxs = cxxs;
    }

    public String getDjbh() {
        return djbh;
    }

    public void setDjbh(String djbh) {
        this.djbh = djbh;
    }

    public String getSfcx() {
        return sfcx;
    }

    public void setSfcx(String sfcx) {
        this.sfcx = sfcx;
    }
}
