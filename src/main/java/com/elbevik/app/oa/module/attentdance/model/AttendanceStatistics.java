/*
 * Carries one attendance summary as the list page receives it: three counts kept as strings plus
 * the per-state rows for the grid. AttendanceAct reads dmrs and qqrs to build its count label and
 * full-attendance mark, and copies the list into its adapter.
 */
package com.elbevik.app.oa.module.attentdance.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttendanceStatistics implements Serializable {
    private String dmrs;
    private String bjs;
    private String qqrs;
    /**
     * Starts as an empty list, so getList returns null only after setList(null).
     */
    private List<AttendanceState> list = new ArrayList<AttendanceState>();

    public String getDmrs() {
        return dmrs;
    }

    public void setDmrs(String dmrs) {
        this.dmrs = dmrs;
    }

    public String getBjs() {
        return bjs;
    }

    public void setBjs(String bjs) {
        this.bjs = bjs;
    }

    public String getQqrs() {
        return qqrs;
    }

    public void setQqrs(String qqrs) {
        this.qqrs = qqrs;
    }

    public List<AttendanceState> getList() {
        return list;
    }

    public void setList(List<AttendanceState> list) {
        this.list = list;
    }
}
