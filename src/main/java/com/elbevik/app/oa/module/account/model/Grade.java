/*
 * Holds one grade record and its Class objects, parsed from a fastjson array by parseJsonArray.
 * The classes are only constructed here. They get no students and no observer links, which
 * setStudents on each Class would add.
 */
package com.elbevik.app.oa.module.account.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Grade implements Serializable {

    public Grade(JSONObject cls) {
        this.njdm = cls.getString("njdm");
        this.njmc = cls.getString("njmc");
    }

    private static final long serialVersionUID = 2670989978753866877L;
    /**
     * 年级代码
     */
    private String njdm;
    /**
     * 年级名称
     */
    private String njmc;

    /**
     * Holds the Class objects that belong to this grade.
     */
    private List<Class> grades = new ArrayList<Class>();

    public static List<Grade> parseJsonArray(JSONArray list) {
        // A null or empty array gives an empty list, never null. Each element's "list" array
        // becomes that grade's Class objects, and a missing or empty "list" gives the grade an
        // empty list.
        List<Grade> tmps = new ArrayList<Grade>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject obj = (JSONObject) list.get(i);
                JSONArray clss = obj.getJSONArray("list");
                List<Class> classed = new ArrayList<Class>();
                Grade tmp = new Grade(obj);
                if (clss != null && clss.size() > 0) {
                    for (int j = 0; j < clss.size(); j++) {
                        JSONObject cls = (JSONObject) clss.get(j);
                        classed.add(new Class(cls));
                    }
                }
                tmp.setGrades(classed);
                tmps.add(tmp);
            }
        }
        return tmps;
    }

    public String getNjdm() {
        return njdm;
    }

    public void setNjdm(String njdm) {
        this.njdm = njdm;
    }

    public String getNjmc() {
        return njmc;
    }

    public void setNjmc(String njmc) {
        this.njmc = njmc;
    }

    public List<Class> getGrades() {
        return grades;
    }

    public void setGrades(List<Class> grades) {
        this.grades = grades;
    }

}
