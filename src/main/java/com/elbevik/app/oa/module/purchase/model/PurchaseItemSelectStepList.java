/*
 * Holds one selectable process entry: lcid, lcmc, the string read from "isSq", and a list of
 * LeaveAuditor approvers built from the "shr" array.
 */
package com.elbevik.app.oa.module.purchase.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseItemSelectStepList implements Serializable {
    private static final long serialVersionUID = -8576555323971520905L;
    private String isSq="";
    private String lcid="";
    private String lcmc="";
    private List<LeaveAuditor> shr =new ArrayList<>();

    /**
     * getString gives null for absent keys, so lcid, isSq and lcmc can end up null despite their
     * "" defaults.
     */
    public PurchaseItemSelectStepList(JSONObject object) {
        lcid = object.getString("lcid");
        isSq = object.getString("isSq");
        lcmc = object.getString("lcmc");
        JSONArray arr = object.getJSONArray("shr");
        // shr is replaced by the list from LeaveAuditor.parseArray only when the array is present
        // and non-empty. Otherwise it keeps the empty list from its initializer, so getShr is
        // non-null unless setShr stores null.
        if (arr != null && arr.size() > 0) {
            shr = LeaveAuditor.parseArray(arr);
        }
    }


    public String getIsSq() {
        return isSq;
    }

    public void setIsSq(String isSq) {
        this.isSq = isSq;
    }

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public String getLcmc() {
        return lcmc;
    }

    public void setLcmc(String lcmc) {
        this.lcmc = lcmc;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public List<LeaveAuditor> getShr() {
        return shr;
    }

    public void setShr(List<LeaveAuditor> shr) {
        this.shr = shr;
    }
}
