/*
 * Holds one notice as read from fastjson objects. The JSONObject constructor copies each plain
 * field by its key. parseJsonArray turns an array into a list of those, while parseNotice can also
 * fill the nested flow list from "splcList" and the jsr list from the "jsr" text. Yes/no fields
 * stay as strings, which are compared against the "0"/"1" constants. The three list fields start
 * empty, so their getters return null only if a setter was given null. fileList is never filled by
 * this class, and the attachment JSON stays as raw text in fjList.
 */
package com.elbevik.app.oa.module.notice.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.oa.module.attentdance.model.Attachment;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Notice implements Serializable{

    /**
     * Fixed, so serialized instances still read back; changing it makes earlier serialized data
     * fail to deserialize.
     */
    private static final long serialVersionUID = -8793254947716949863L;

    /**
     * 是否需要人为处理（0否， 1是）
     */
    public final static String SFCK_YES = "1";
    /**
     * These are strings, so compare them with equals against sfck, not with ==.
     */
    public final static String SFCK_NO = "0";

    /**
     * 是否置顶（0不置顶， 1置顶）
     */
    public final static String SFZD_YES = "1";
    public final static String SFZD_NO = "0";

    /**
     * 是否已阅读（0未阅读 ， 1已阅读）
     */
    public final static String SFYD_YES = "1";
    public final static String SFYD_NO = "0";

    /**
     * 是否发送短信（0不发送， 1发送）
     */
    public final static String SFFSDX_YES = "1";
    public final static String SFFSDX_NO = "0";

    //发布部门名称
    private String fbbmmc;
    //是否置顶（0不置顶，1置顶）
    private String sfzd;
    //是否已阅读（0未阅读，1已阅读）
    private String sfyd;
    //相关文档
    private String docStr;
    //截止时间
    private String jzsj;
    //相关附件名称
    private String fjmc;
    //发布人
    private String fbr;
    //通知名称
    private String tzmc;
    //记录id
    private String jlid;
    //发布时间
    private String fbsj;
    //审核结果
    private String sqjg;
    //是否存在附件

    private String sfczfj;
    //发布人姓名
    private String fbrxm;
    //审核状态
    private String shzt;
    //是否需要人为处理
    private String sfck;
    //通知内容
    private String tznr;
    //附件 json
    private String fjList;
    //是否发送短信 （0不发送，1发送）
    private String sffsdx;
    //短信内容
    private String dxnr;
    //是否结束
    private String isEnd;
    //班主任级别
    private String bzjb;
    //流程信息
    private List<NoticeFlow> flows = new ArrayList<NoticeFlow>();
    /**
     * Stays this empty list unless parseNotice finds a non-empty jsr array or setJsrList replaces
     * it.
     */
    private List<LeaveAuditor> jsrList = new ArrayList<LeaveAuditor>();

    //附件列表
    private List<Attachment> fileList = new ArrayList<Attachment>();


    /**
     * Leaves every string field null and all three lists empty.
     */
    public Notice() {
    }

    /**
     * obj must not be null. A key missing from obj leaves its field null. fjList and docStr are
     * kept as raw strings. Nested flows and jsr are not read here, so they keep their empty
     * defaults.
     */
    public Notice(JSONObject obj) {
        this.fbbmmc = obj.getString("fbbmmc");
        this.sfzd = obj.getString("sfzd");
        this.sfyd = obj.getString("sfyd");
        this.docStr = obj.getString("docStr");
        this.jzsj = obj.getString("jzsj");
        this.fjmc = obj.getString("fjmc");
        this.fbr = obj.getString("fbr");
        this.tzmc = obj.getString("tzmc");
        this.jlid = obj.getString("jlid");
        this.fbsj = obj.getString("fbsj");
        this.sqjg = obj.getString("sqjg");
        this.sfczfj = obj.getString("sfczfj");
        this.fbrxm = obj.getString("fbrxm");
        this.shzt = obj.getString("shzt");
        this.sfck = obj.getString("sfck");
        this.tznr = obj.getString("tznr");
        this.isEnd = obj.getString("isEnd");
        this.bzjb = obj.getString("bzjb");
        this.sffsdx = obj.getString("sffsdx");
        this.dxnr = obj.getString("dxnr");
        this.fjList = obj.getString("fjList");
    }

    /**
     * The two flags choose the extra nested parsing on top of the constructor. For example, with
     * needParseFlows true and no "splcList" key, getJSONArray yields null, and
     * NoticeFlow.parseJsonArray turns that into an empty list. With needParseJsr true, the "jsr"
     * value is treated as JSON array text of LeaveAuditor. A null or empty result leaves the
     * default empty jsrList in place.
     */
    public static Notice parseNotice(JSONObject obj, boolean needParseFlows, boolean needParseJsr) {
        Notice item = new Notice(obj);
        if (needParseFlows) {
            item.setFlows(NoticeFlow.parseJsonArray(obj.getJSONArray("splcList")));
        }
        if (needParseJsr) {
            List<LeaveAuditor> auditors = JSONArray.parseArray(obj.getString("jsr"),LeaveAuditor.class);
            if (auditors != null && auditors.size() > 0) {
                item.setJsrList(auditors);
            }
        }
        return item;
    }

    /**
     * A null or empty array gives an empty list, never null. Every element must be a JSONObject,
     * or the cast throws ClassCastException. Items built here carry no flows or jsr entries.
     */
    public static List<Notice> parseJsonArray(JSONArray array) {
        List<Notice> items = new ArrayList<Notice>();
        if (array != null && array.size() > 0) {
            for (Object obj : array) {
                items.add(new Notice((JSONObject) obj));
            }
        }
        return items;
    }

    public String getFbbmmc() {
        return fbbmmc;
    }

    public void setFbbmmc(String fbbmmc) {
        this.fbbmmc = fbbmmc;
    }

    public String getSfzd() {
        return sfzd;
    }

    public void setSfzd(String sfzd) {
        this.sfzd = sfzd;
    }

    public String getSfyd() {
        return sfyd;
    }

    public void setSfyd(String sfyd) {
        this.sfyd = sfyd;
    }

    public String getDocStr() {
        return docStr;
    }

    public void setDocStr(String docStr) {
        this.docStr = docStr;
    }

    public String getJzsj() {
        return jzsj;
    }

    public void setJzsj(String jzsj) {
        this.jzsj = jzsj;
    }

    public String getFjmc() {
        return fjmc;
    }

    public void setFjmc(String fjmc) {
        this.fjmc = fjmc;
    }

    public String getFbr() {
        return fbr;
    }

    public void setFbr(String fbr) {
        this.fbr = fbr;
    }

    public String getTzmc() {
        return tzmc;
    }

    public void setTzmc(String tzmc) {
        this.tzmc = tzmc;
    }

    public String getJlid() {
        return jlid;
    }

    public void setJlid(String jlid) {
        this.jlid = jlid;
    }

    public String getFbsj() {
        return fbsj;
    }

    public void setFbsj(String fbsj) {
        this.fbsj = fbsj;
    }

    public String getSfczfj() {
        return sfczfj;
    }

    public void setSfczfj(String sfczfj) {
        this.sfczfj = sfczfj;
    }

    public String getFbrxm() {
        return fbrxm;
    }

    public void setFbrxm(String fbrxm) {
        this.fbrxm = fbrxm;
    }

    public String getShzt() {
        return shzt;
    }

    public void setShzt(String shzt) {
        this.shzt = shzt;
    }

    public String getSfck() {
        return sfck;
    }

    public void setSfck(String sfck) {
        this.sfck = sfck;
    }

    public String getTznr() {
        return tznr;
    }

    public void setTznr(String tznr) {
        this.tznr = tznr;
    }

    /**
     * Returns the attachment JSON exactly as received; nothing here parses it into fileList.
     */
    public String getFjList() {
        return fjList;
    }

    public void setFjList(String fjList) {
        this.fjList = fjList;
    }

    public String getSffsdx() {
        return sffsdx;
    }

    public void setSffsdx(String sffsdx) {
        this.sffsdx = sffsdx;
    }

    public String getDxnr() {
        return dxnr;
    }

    public void setDxnr(String dxnr) {
        this.dxnr = dxnr;
    }

    public String getSqjg() {
        return sqjg;
    }

    public void setSqjg(String sqjg) {
        this.sqjg = sqjg;
    }

    public String getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    public String getBzjb() {
        return bzjb;
    }

    public void setBzjb(String bzjb) {
        this.bzjb = bzjb;
    }

    public List<NoticeFlow> getFlows() {
        return flows;
    }

    /**
     * Keeps the given list itself rather than a copy, and accepts null, after which getFlows
     * returns null.
     */
    public void setFlows(List<NoticeFlow> flows) {
        this.flows = flows;
    }

    public List<LeaveAuditor> getJsrList() {
        return jsrList;
    }

    public void setJsrList(List<LeaveAuditor> jsrList) {
        this.jsrList = jsrList;
    }

    public List<Attachment> getFileList() {
        return fileList;
    }

    /**
     * This setter is the only way fileList changes from its empty default.
     */
    public void setFileList(List<Attachment> fileList) {
        this.fileList = fileList;
    }
}
