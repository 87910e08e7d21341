/*
 * Holds the metadata of one attachment as plain strings, filled from a fastjson JSONObject whose
 * keys match the field names exactly. The getters and setters only read and replace those fields,
 * and being Serializable lets an instance travel in an Intent or Bundle.
 */
package com.elbevik.app.oa.module.attentdance.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Attachment implements Serializable {

   
	/**
	 * A fixed version id keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 附件id */
    private String fjid;       
    /** 存放类型 */
    private String cllx;       
    /** 文件原名称 */
    private String fjymc;      
    /** 路径 */
    private String fjSrc;     
    /** 附件类型 */
    private String fjlx;      
    /** 附件大小 */
    private String fjdx;

    /**
     * Each field is read with getString under its own name. A key absent from the JSON leaves that
     * field null, and a non-string value is stored as its string form.
     */
    public Attachment(JSONObject json) {
        this.fjid = json.getString("fjid");
        this.cllx = json.getString("cllx");
        this.fjymc = json.getString("fjymc");
        this.fjSrc = json.getString("fjSrc");
        this.fjlx = json.getString("fjlx");
        this.fjdx = json.getString("fjdx");
    }

	public String getFjid() {
		return fjid;
	}

	public void setFjid(String fjid) {
		this.fjid = fjid;
	}

	public String getCllx() {
		return cllx;
	}

	public void setCllx(String cllx) {
		this.cllx = cllx;
	}

	public String getFjymc() {
		return fjymc;
	}

	public void setFjymc(String fjymc) {
		this.fjymc = fjymc;
	}

	public String getFjSrc() {
		return fjSrc;
	}

	public void setFjSrc(String fjSrc) {
		this.fjSrc = fjSrc;
	}

	public String getFjlx() {
		return fjlx;
	}

	public void setFjlx(String fjlx) {
		this.fjlx = fjlx;
	}

	public String getFjdx() {
		return fjdx;
	}

	public void setFjdx(String fjdx) {
		this.fjdx = fjdx;
	}

}
