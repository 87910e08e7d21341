package com.elbevik.app.oa.module.repair.model;

import java.io.Serializable;

/**
 * 报修审核人：教职工号、姓名及是否选中
 */
public class RepairAuditor implements Serializable {

    private static final long serialVersionUID = -1391823370385317462L;
    private String zgh;
    private String xm;
    private boolean checked;

    public String getZgh() {
        return zgh;
    }

    public void setZgh(String zgh) {
        this.zgh = zgh;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
