/*
 * Holds one plan read from a fastjson object. parseJsonArray turns a server array into a list of
 * Plan objects, and the constructor copies seven string keys, so any key that is absent becomes
 * null.
 */
package com.elbevik.app.oa.module.plan.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划：列表中 beginTime/endTime 为 "HH:mm"，详情中为 "yyyy-MM-dd HH:mm"；缺少的键为 null
 */
public class Plan implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jhbh;//计划编号
    /**
     * The type codes are compared as strings; this class does not check them.
     */
    private String jhlx;//类型 gr个人计划 hy会议安排 xh周计划 xxh校计划
    private String jhbt;//标题
    private String jhnr;//内容
    private String bz;//备注
    private String beginTime;
    private String endTime;

    /**
     * Never null; every element must be a JSON object.
     */
    public static List<Plan> parseJsonArray(JSONArray jsonArray) {
        // A new list is returned on each call, and a null array gives an empty list.
        List<Plan> plans = new ArrayList<>();
        if (jsonArray != null) {
            for (Object obj : jsonArray) {
                plans.add(new Plan((JSONObject) obj));
            }
        }
        return plans;
    }

    /**
     * json must not be null, because every field is read from it directly.
     */
    public Plan(JSONObject json) {
        this.jhbh = json.getString("jhbh");
        this.jhlx = json.getString("jhlx");
        this.jhbt = json.getString("jhbt");
        this.jhnr = json.getString("jhnr");
        this.bz = json.getString("bz");
        this.beginTime = json.getString("beginTime");
        this.endTime = json.getString("endTime");
    }

    public String getJhbh() {
        return jhbh;
    }

    public String getJhlx() {
        return jhlx;
    }

    public String getJhbt() {
        return jhbt;
    }

    public String getJhnr() {
        return jhnr;
    }

    public String getBz() {
        return bz;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
