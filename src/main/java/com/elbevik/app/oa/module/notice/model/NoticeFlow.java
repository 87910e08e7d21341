/*
 * Holds one step of a notice's audit flow as five strings copied from a JSON object.
 * parseJsonArray turns an array of such objects into a list. Notice.parseNotice uses it to read
 * "splcList", so a missing array there gives an empty flow list.
 */
package com.elbevik.app.oa.module.notice.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeFlow implements Serializable{


    private static final long serialVersionUID = -8049386491903775528L;

    private String bzmc;

    private String czsj;

    private String shrxm;

    private String shyj;

    private String shzt;

    /**
     * obj must not be null; a missing key leaves its field null.
     */
    public NoticeFlow(JSONObject obj){
        this.bzmc = obj.getString("bzmc");
        this.czsj = obj.getString("czsj");
        this.shrxm = obj.getString("shrxm");
        this.shyj = obj.getString("shyj");
        this.shzt = obj.getString("shzt");
    }

    /**
     * A null or empty array gives an empty list, never null. Any element that is not a JSONObject
     * makes the cast throw ClassCastException.
     */
    public static List<NoticeFlow> parseJsonArray(JSONArray array) {
        List<NoticeFlow> items = new ArrayList<NoticeFlow>();
        if (array != null && array.size() > 0) {
            for (Object obj : array) {
                items.add(new NoticeFlow((JSONObject) obj));
            }
        }

        return items;
    }

    public String getBzmc() {
        return bzmc;
    }

    public void setBzmc(String bzmc) {
        this.bzmc = bzmc;
    }

    public String getCzsj() {
        return czsj;
    }

    public void setCzsj(String czsj) {
        this.czsj = czsj;
    }

    public String getShrxm() {
        return shrxm;
    }

    public void setShrxm(String shrxm) {
        this.shrxm = shrxm;
    }

    public String getShyj() {
        return shyj;
    }

    public void setShyj(String shyj) {
        this.shyj = shyj;
    }

    public String getShzt() {
        return shzt;
    }

    public void setShzt(String shzt) {
        this.shzt = shzt;
    }
}
