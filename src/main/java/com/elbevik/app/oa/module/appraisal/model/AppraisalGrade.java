/*
 * Reads one grade from a fastjson object: njmc and njdm are copied, and the nested list field is
 * parsed into AppraisalClass rows through parseClassArray.
 */
package com.elbevik.app.oa.module.appraisal.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.StringUtils;

import java.util.ArrayList;

public class AppraisalGrade {
    // 年级名称
    private String njmc;

    // 年级代码
    private String njdm;

    /**
     * Starts as an empty list, so a grade whose JSON has no list still returns a non-null list
     * unless setList replaces it.
     */
    private ArrayList<AppraisalClass> list = new ArrayList<AppraisalClass>();


    public AppraisalGrade(JSONObject dataJsonObject) {
        njmc = dataJsonObject.getString("njmc");
        njdm = dataJsonObject.getString("njdm");
        // The list field is read back as text and parsed again with JSONArray.parseArray.
        if (!StringUtils.isEmpty(dataJsonObject.getString("list"))) {
            list = parseClassArray(JSONArray.parseArray(dataJsonObject.getString("list")));
        }
    }


    private ArrayList<AppraisalClass> parseClassArray(JSONArray array) {
        ArrayList<AppraisalClass> classList = new ArrayList<AppraisalClass>();
        // The double cast is unchecked, so every array element has to be a JSON object; any other
        // element type fails with ClassCastException inside the loop.
        for (JSONObject obj : (Iterable<JSONObject>) (Iterable) array) {
            AppraisalClass appraisalClass = new AppraisalClass(obj);
            classList.add(appraisalClass);
        }
        return classList;
    }


    public String getNjmc() {
        return njmc;
    }

    public void setNjmc(String njmc) {
        this.njmc = njmc;
    }

    public String getNjdm() {
        return njdm;
    }

    public void setNjdm(String njdm) {
        this.njdm = njdm;
    }

    public ArrayList<AppraisalClass> getList() {
        return list;
    }

    public void setList(ArrayList<AppraisalClass> list) {
        this.list = list;
    }

}
