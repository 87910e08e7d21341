/*
 * Holds one repair auditor's staff number, name and checked flag. parseArray builds a list of
 * unchecked auditors from a fastjson array.
 */
package com.elbevik.app.oa.module.repair.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报修审核人：教职工号、姓名及是否选中
 */
public class RepairAuditor implements Serializable {

    /**
     * This UID must stay the same for stored serialized copies to remain readable.
     */
    private static final long serialVersionUID = -1391823370385317462L;
    private String zgh;
    private String xm;
    /**
     * The flag defaults to false; only the screen that calls setChecked changes it.
     */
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

    /**
     * 维修人员列表（bxxx_listWxry.do 的 list）：每项读 zgh、xm，未选中；null 或空数组得空列表
     */
    public static ArrayList<RepairAuditor> parseArray(JSONArray array) {
        ArrayList<RepairAuditor> auditors = new ArrayList<>();
        if (array != null) {
            for (Object o : array) {
                // Every element must be a JSON object, or the cast throws ClassCastException.
                JSONObject json = (JSONObject) o;
                RepairAuditor auditor = new RepairAuditor();
                auditor.setZgh(json.getString("zgh"));
                auditor.setXm(json.getString("xm"));
                auditors.add(auditor);
            }
        }
        return auditors;
    }
}
