/*
 * Holds one class record parsed from a fastjson object and keeps its checked flag in step with its
 * students. Class is both an Observable and an Observer. setStudents registers each student as an
 * observer of the class, and the class as an observer of each student. setChecked then broadcasts
 * the new flag to the students, and update recomputes the class flag from the students' flags.
 */
package com.elbevik.app.oa.module.account.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Class extends Observable implements Serializable, Observer {

    public Class() {
    }

    /**
     * Reads nine fields by name. A key missing from the object leaves that field null. dmrxm and
     * qqmd are not read here and stay null until their setters run.
     */
    public Class(JSONObject cls) {
        this.bjdm = cls.getString("bjdm");
        this.bjmc = cls.getString("bjmc");
        this.njdm = cls.getString("njdm");
        this.lx = cls.getString("lx");
        this.jlid = cls.getString("jlid");
        this.dmrq = cls.getString("dmrq");
        this.xm = cls.getString("xm");
        this.zgh = cls.getString("zgh");
        this.sjhm = cls.getString("sjhm");
    }

    private static final long serialVersionUID = 2670989978753866877L;
    private String bjdm; // 班级代码
    private String bjmc; // 班级名称
    private String njdm; // 年级代码
    private String lx; // 类型
    private String jlid;
    private String dmrq; // 点名日期
    private String dmrxm; // 点名人姓名
    private String qqmd;
    private String xm; // 姓名
    private String zgh; // 教职工号
    private String sjhm;  // 手机号码
    private boolean isChecked = false;
    /**
     * Starts as an empty list, so update on a class that never received students finds nothing
     * unchecked and sets the flag to true.
     */
    private List<Student> students = new ArrayList<Student>();

    public String getBjdm() {
        return bjdm;
    }

    public void setBjdm(String bjdm) {
        this.bjdm = bjdm;
    }

    public String getBjmc() {
        return bjmc;
    }

    public void setBjmc(String bjmc) {
        this.bjmc = bjmc;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        // setChanged has to come before notifyObservers, otherwise Observable skips the
        // notification. The flag is passed to each observer as a Boolean.
        setChanged();
        notifyObservers(this.isChecked);
    }

    public String getNjdm() {
        return njdm;
    }

    public void setNjdm(String njdm) {
        this.njdm = njdm;
    }

    public List<Student> getStudents() {
        return students;
    }

    public void setStudents(List<Student> students) {
        this.students = students;
        // A null list throws NullPointerException here. Observable.addObserver ignores an observer
        // that is already registered, so passing the same students again does not add duplicate
        // links.
        for (Student s : students) {
            s.addObserver(this);
            this.addObserver(s);
        }
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getJlid() {
        return jlid;
    }

    public void setJlid(String jlid) {
        this.jlid = jlid;
    }

    public String getDmrq() {
        return dmrq;
    }

    public void setDmrq(String dmrq) {
        this.dmrq = dmrq;
    }

    public String getDmrxm() {
        return dmrxm;
    }

    public void setDmrxm(String dmrxm) {
        this.dmrxm = dmrxm;
    }

    public String getQqmd() {
        return qqmd;
    }

    public void setQqmd(String qqmd) {
        this.qqmd = qqmd;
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

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    @Override
    public void update(Observable o, Object arg) {
        // 检查是否被全选了
        boolean isFullySelected = true;
        for (Student stu : students) {
            if (!stu.isChecked()) {
                isFullySelected = false;
            }
        }
        this.isChecked = isFullySelected;
    }

}
