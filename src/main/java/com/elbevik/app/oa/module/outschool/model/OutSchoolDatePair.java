/*
 * Holds the begin and end strings of one day's outing as plain values, with no parsing and no
 * check that the begin comes first.
 */
package com.elbevik.app.oa.module.outschool.model;

/**
 * 一天的外出时段：开始与结束，均为 "yyyy-MM-dd HH:mm"
 */
public class OutSchoolDatePair {

    private String beginTime;
    private String endTime;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
