/*
 * Contact-list employee built from a fastjson object that is both an Observable its department can
 * listen to and an Observer of that department. A toggle by the member flips isChecked and
 * broadcasts the new Boolean. A broadcast from the department only stores the value and does not
 * notify again, so the two directions do not loop.
 */
package com.elbevik.app.oa.module.account.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

/**
 * 教职工（通讯录中的一人）：部门下的成员，与所在部门互为观察者，勾选状态随部门的全选而变
 */
public class Employee extends Observable implements Serializable, Observer {

    private static final long serialVersionUID = 4460512930462018751L;
    private String zgh;     //教职工号
    private String xm;      //姓名
    private String txSrc;   //头像地址
    private String sjhm;    //手机号码
    private boolean isChecked;  //是否已经选中

    public Employee(JSONObject emp) {
        // Keys missing from the JSON leave the field null; isChecked always starts false.
        this.zgh = emp.getString("zgh");
        this.xm = emp.getString("xm");
        this.txSrc = emp.getString("txSrc");
        this.sjhm = emp.getString("sjhm");
    }

    public String getZgh() {
        return zgh;
    }

    public String getXm() {
        return xm;
    }

    public String getTxSrc() {
        return txSrc;
    }

    public String getSjhm() {
        return sjhm;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * 切换勾选状态，并通知所在部门重新判断是否全选
     */
    public void changeChecked() {
        this.isChecked = !this.isChecked;
        setChanged();
        notifyObservers(this.isChecked);
    }

    /**
     * 部门勾选或取消时，成员随之勾选或取消
     */
    @Override
    public void update(Observable o, Object arg) {
        // The argument has to be a Boolean: another type throws ClassCastException, and null
        // throws on unboxing.
        this.isChecked = (Boolean) arg;
    }
}
