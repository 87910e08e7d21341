/*
 * Student row in a class roster that is both observed by its class and an observer of it. It
 * carries a check state, an absence type code and name, and a position that picks the colour.
 * setChecked stores and always broadcasts the new Boolean, while update from the class only stores
 * it, so a class-wide change does not echo back.
 */
package com.elbevik.app.oa.module.account.model;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

/**
 * 学生：班级下的成员，与所在班级互为观察者，勾选状态随班级的全选而变
 */
public class Student extends Observable implements Serializable, Observer {

    private static final long serialVersionUID = -2204263458215393036L;
    private String xh;  //学号
    private String xm;  //姓名
    private boolean isChecked;  //是否已经选中
    private String qqlx;  //缺勤类型代码
    private String qqmc;  //缺勤类型名称
    private int stateColorPosition;  //缺勤类型在状态列表中的位置，定颜色

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getQqlx() {
        return qqlx;
    }

    public void setQqlx(String qqlx) {
        this.qqlx = qqlx;
    }

    public String getQqmc() {
        return qqmc;
    }

    public void setQqmc(String qqmc) {
        this.qqmc = qqmc;
    }

    public int getStateColorPosition() {
        return stateColorPosition;
    }

    public void setStateColorPosition(int stateColorPosition) {
        this.stateColorPosition = stateColorPosition;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * 勾选或取消，并通知所在班级重新判断是否全选
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        // Without setChanged, notifyObservers does nothing; it is called even when the value is
        // unchanged, so observers hear every call.
        setChanged();
        notifyObservers(this.isChecked);
    }

    /**
     * 班级勾选或取消时，学生随之勾选或取消
     */
    @Override
    public void update(Observable o, Object arg) {
        this.isChecked = (Boolean) arg;
    }
}
