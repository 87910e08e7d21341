/*
 * Holds one step of a repair's handling history as strings. Repair.parseRepair builds these steps
 * from the elements of its "clztList" array. The no-argument constructor leaves every field null
 * for callers that fill it through setters.
 */
package com.elbevik.app.oa.module.repair.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepairFlow implements Serializable {

	private static final long serialVersionUID = -3177174217686300341L;

	private String clqk;
	private String czrxm;
	private String czsj;
	private String clzt;
	private String clnr;

	/**
	 * fastjson's getString returns null for any key the step object lacks.
	 */
	public RepairFlow(JSONObject json) {
		clqk = json.getString("clqk");
		czrxm = json.getString("czrxm");
		czsj = json.getString("czsj");
		clzt = json.getString("clzt");
		clnr = json.getString("clnr");
	}

	public RepairFlow() {
	}

	/**
	 * Follows the same contract as Repair.parseJsonArray. Null or empty input gives an empty list,
	 * and an element that is not an object fails its JSONObject cast.
	 */
	public static List<RepairFlow> parseJsonArray(JSONArray jsonArray) {
		List<RepairFlow> list = new ArrayList<RepairFlow>();
		if (jsonArray != null && jsonArray.size() > 0) {
			for (Object json : jsonArray) {
				RepairFlow item = new RepairFlow((JSONObject) json);
				list.add(item);
			}
		}
		return list;
	}

	public String getClqk() {
		return clqk;
	}

	public void setClqk(String clqk) {
		this.clqk = clqk;
	}

	public String getCzrxm() {
		return czrxm;
	}

	public void setCzrxm(String czrxm) {
		this.czrxm = czrxm;
	}

	public String getCzsj() {
		return czsj;
	}

	public void setCzsj(String czsj) {
		this.czsj = czsj;
	}

	public String getClzt() {
		return clzt;
	}

	public void setClzt(String clzt) {
		this.clzt = clzt;
	}

	public String getClnr() {
		return clnr;
	}

	public void setClnr(String clnr) {
		this.clnr = clnr;
	}

}
