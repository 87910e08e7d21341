/*
 * This is the element type named by getAppraisalList's TypeToken, so Gson fills these fields by
 * name from the response; it nests AppraisalKey items.
 */
package com.elbevik.app.oa.module.appraisal.model;

import java.io.Serializable;
import java.util.List;

public class AppraisalList implements Serializable {

    // 考核项代码
    private String khxdm;

    // 考核项名称
    private String khxmc;

    // 考核项集合
    private List<AppraisalKey> list;

    public String getKhxdm() {
        return khxdm;
    }

    public void setKhxdm(String khxdm) {
        this.khxdm = khxdm;
    }

    public String getKhxmc() {
        return khxmc;
    }

    public void setKhxmc(String khxmc) {
        this.khxmc = khxmc;
    }

    /**
     * Returns the stored list itself, which stays null if the response carried no list.
     */
    public List<AppraisalKey> getList() {
        return list;
    }

    public void setList(List<AppraisalKey> list) {
        this.list = list;
    }

}
