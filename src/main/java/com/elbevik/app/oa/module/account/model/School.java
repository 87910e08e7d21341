/*
 * Holds one school server entry, made of xxdm, xxmc, the server ip and a checked flag for
 * selection. getSchoolByCode looks up an entry by xxdm, and AccountLogic.storeSchoolServer saves a
 * chosen entry.
 */
package com.elbevik.app.oa.module.account.model;

import com.elbevik.android.common.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class School implements Serializable {
    private static final long serialVersionUID = 7089276000610740594L;
    // 学校代码
    private String xxdm;
    // 学校名称
    private String xxmc;
    // 学校服务器ip
    private String ip;
    private boolean checked;

    public School() {

    }

    public School(String xxdm, String xxmc, String ip) {
        this.xxdm = xxdm;
        this.xxmc = xxmc;
        this.ip = ip;
    }

    public String getXxdm() {
        return xxdm;
    }

    public void setXxdm(String xxdm) {
        this.xxdm = xxdm;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getXxmc() {
        return xxmc;
    }

    public void setXxmc(String xxmc) {
        this.xxmc = xxmc;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean selected) {
        this.checked = selected;
    }

    public static School getSchoolByCode(String code, List<School> list) {
        // Returns the first school whose xxdm equals code. It returns null for a null or empty
        // list, an empty code, or no match. An entry with a null xxdm throws NullPointerException
        // when it is compared.
        School result = null;
        if (list != null && !list.isEmpty() && !StringUtils.isEmpty(code)) {
            for (School school : list) {
                if (school.getXxdm().equals(code)) {
                    result = school;
                    break;
                }
            }
        }
        return result;
    }
}
