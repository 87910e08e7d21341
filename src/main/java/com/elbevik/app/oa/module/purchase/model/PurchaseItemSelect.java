/*
 * Reads one goods type from a fastjson object, along with its lcList steps, each step becoming a
 * PurchaseItemSelectStepList. It also carries a selection flag for the list screen.
 */
package com.elbevik.app.oa.module.purchase.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One goods type (物品类型) that can be applied for, with the steps of its approval flow, each with
 * its candidate auditors.
 */
public class PurchaseItemSelect implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lxdm;// 物品类型代码
    private String lxmc;// 物品类型名称
    /**
     * The list is created at declaration, so it is never null and stays empty when lcList is
     * absent.
     */
    private List<PurchaseItemSelectStepList> listDatas = new ArrayList<PurchaseItemSelectStepList>();
    /**
     * Starts as false and changes only through setSelect.
     */
    private boolean select;

    public PurchaseItemSelect(JSONObject object) {
        lxdm = object.getString("lxdm");
        lxmc = object.getString("lxmc");
        JSONArray arr = object.getJSONArray("lcList");
        if (arr != null) {
            for (Object step : arr) {
                // The steps keep their array order, and every element must be a JSON object or the
                // cast throws.
                listDatas.add(new PurchaseItemSelectStepList((JSONObject) step));
            }
        }
    }

    public String getLxdm() {
        return lxdm;
    }

    public String getLxmc() {
        return lxmc;
    }

    public List<PurchaseItemSelectStepList> getListDatas() {
        return listDatas;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
