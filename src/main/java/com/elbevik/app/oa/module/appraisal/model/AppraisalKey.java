/*
 * Serializable holder of one appraisal key's khxmc and khxdm, with no constructor of its own;
 * AppraisalList keeps these in its list field.
 */
package com.elbevik.app.oa.module.appraisal.model;

import java.io.Serializable;

public class AppraisalKey implements Serializable {

    // 考核项名称
    private String khxmc;

    // 考核项代码
    private String khxdm;

    public String getKhxmc() {
        return khxmc;
    }

    public void setKhxmc(String khxmc) {
        this.khxmc = khxmc;
    }

    public String getKhxdm() {
        return khxdm;
    }

    public void setKhxdm(String khxdm) {
        this.khxdm = khxdm;
    }

}
