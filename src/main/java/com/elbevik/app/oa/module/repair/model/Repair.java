/*
 * Holds one repair record as plain strings read from a fastjson JSONObject. parseJsonArray turns a
 * list response into records. parseRepair builds a single record and, when asked, also fills its
 * flow steps from the "clztList" array through RepairFlow.parseJsonArray. getIconByState maps a
 * state code to a drawable resource id for list badges or state icons. getFormatYysj gives yysj as
 * a yyyy-MM-dd date or an empty string. The class is Serializable, so a record can be passed
 * between Android components.
 */
package com.elbevik.app.oa.module.repair.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Repair implements Serializable {

	/**
	 * A fixed id keeps older serialized instances readable after fields change.
	 */
	private static final long serialVersionUID = -1433649238712705820L;
	private String bxid;
	private String bxwpmc;
	private String bxnr;
	private String yysj;

	private String clrxm;
	private String clsj;
	private String clzt;
	private String clnr;
	private String whdd;

	private String sfpc;
	private String pcje;

	private String bxrxm;
	private String bxrbmmc;
	private String sjhm;
	private String bjmc;
	private String jtdd;
	private String ddlx;
	private String zrr;
	private String zrrlxdh;

	private String fjmc;
	private String fjSrc;
	private String fjList;
	/**
	 * Starts as an empty list, so getFlows gives an empty list rather than null until setFlows
	 * replaces it.
	 */
	private List<RepairFlow> flows = new ArrayList<RepairFlow>();

	/**
	 * fastjson's getString returns null for a missing key, so any field absent from the response
	 * stays null. Non-string values are stored as their text form.
	 */
	public Repair(JSONObject json) {
		bxid = json.getString("bxid");
		bxwpmc = json.getString("bxwpmc");
		bxnr = json.getString("bxnr");
		yysj = json.getString("yysj");

		clrxm = json.getString("clrxm");
		clsj = json.getString("clsj");
		clzt = json.getString("clzt");
		clnr = json.getString("clnr");
		whdd = json.getString("whdd");

		sfpc = json.getString("sfpc");
		pcje = json.getString("pcje");

		bxrxm = json.getString("bxrxm");
		bxrbmmc = json.getString("bxrbmmc");
		sjhm = json.getString("sjhm");
		bjmc = json.getString("bjmc");
		jtdd = json.getString("jtdd");
		ddlx = json.getString("ddlx");
		zrr = json.getString("zrr");
		zrrlxdh = json.getString("zrrlxdh");

		fjmc = json.getString("fjmc");
		fjSrc = json.getString("fjSrc");
		fjList = json.getString("fjList");
	}

	/**
	 * A null or empty array yields an empty list. Each element is cast to JSONObject, so an
	 * element that is not an object throws ClassCastException.
	 */
	public static List<Repair> parseJsonArray(JSONArray jsonArray) {
		List<Repair> list = new ArrayList<Repair>();
		if (jsonArray != null && jsonArray.size() > 0) {
			for (Object json : jsonArray) {
				Repair item = new Repair((JSONObject) json);
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * With needFlow false the flows list stays empty. With needFlow true, a missing "clztList"
	 * also gives an empty list, because RepairFlow.parseJsonArray handles null.
	 */
	public static Repair parseRepair(JSONObject json, boolean needFlow) {
		Repair item = new Repair(json);
		if (needFlow) {
			List<RepairFlow> flows = RepairFlow.parseJsonArray(json.getJSONArray("clztList"));
			item.setFlows(flows);
		}
		return item;
	}

	// icontype 1 selects the list badge background, any other value the state icon
	public static int getIconByState(String zt, int icontype) {
		// The result is 0 when no code matches, so callers should check for 0 before using it as a
		// resource id. For example, ("wxwc", 1) gives the green badge and ("wxwc", 2) gives the
		// wxwc state icon.
		int resid = 0;
		// equals is called on zt, so a null state code throws NullPointerException.
		if (zt.equals("swcl")) {
			if (icontype == 1) {
				resid = R.drawable.list_item_state_bg_yellow;
			} else {
				resid = R.drawable.icon_repair_state_swcl;
			}
		} else if (zt.equals("zzwx")) {
			if (icontype == 1) {
				resid = R.drawable.list_item_state_bg_blue;
			} else {
				resid = R.drawable.icon_repair_state_zzwx;
			}
		} else if (zt.equals("wxwc")) {
			if (icontype == 1) {
				resid = R.drawable.list_item_state_bg_green;
			} else {
				resid = R.drawable.icon_repair_state_wxwc;
			}
		} else if (zt.equals("wfwx")) {
			if (icontype == 1) {
				resid = R.drawable.list_item_state_bg_red;
			} else {
				resid = R.drawable.icon_repair_state_wfwx;
			}
		} else if (zt.equals("fqsq")) {
			// fqsq returns the same drawable whatever icontype is, so it has no separate badge.
			resid = R.drawable.leave_icon5;
		}

		return resid;
	}

	public String getBxid() {
		return bxid;
	}

	public void setBxid(String bxid) {
		this.bxid = bxid;
	}

	public String getBxwpmc() {
		return bxwpmc;
	}

	public void setBxwpmc(String bxwpmc) {
		this.bxwpmc = bxwpmc;
	}

	public String getBxnr() {
		return bxnr;
	}

	public void setBxnr(String bxnr) {
		this.bxnr = bxnr;
	}

	public String getYysj() {
		return yysj;
	}

	public void setYysj(String yysj) {
		this.yysj = yysj;
	}

	public String getClrxm() {
		return clrxm;
	}

	public void setClrxm(String clrxm) {
		this.clrxm = clrxm;
	}

	public String getClsj() {
		return clsj;
	}

	public void setClsj(String clsj) {
		this.clsj = clsj;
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

	public String getWhdd() {
		return whdd;
	}

	public void setWhdd(String whdd) {
		this.whdd = whdd;
	}

	public String getSfpc() {
		return sfpc;
	}

	public void setSfpc(String sfpc) {
		this.sfpc = sfpc;
	}

	public String getPcje() {
		return pcje;
	}

	public void setPcje(String pcje) {
		this.pcje = pcje;
	}

	public String getBxrxm() {
		return bxrxm;
	}

	public void setBxrxm(String bxrxm) {
		this.bxrxm = bxrxm;
	}

	public String getBxrbmmc() {
		return bxrbmmc;
	}

	public void setBxrbmmc(String bxrbmmc) {
		this.bxrbmmc = bxrbmmc;
	}

	public String getSjhm() {
		return sjhm;
	}

	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}

	public String getJtdd() {
		return jtdd;
	}

	public void setJtdd(String jtdd) {
		this.jtdd = jtdd;
	}

	public String getBjmc() {
		return bjmc;
	}

	public void setBjmc(String bjmc) {
		this.bjmc = bjmc;
	}

	public String getDdlx() {
		return ddlx;
	}

	public void setDdlx(String ddlx) {
		this.ddlx = ddlx;
	}

	public String getZrr() {
		return zrr;
	}

	public void setZrr(String zrr) {
		this.zrr = zrr;
	}

	public String getZrrlxdh() {
		return zrrlxdh;
	}

	public void setZrrlxdh(String zrrlxdh) {
		this.zrrlxdh = zrrlxdh;
	}

	public List<RepairFlow> getFlows() {
		return flows;
	}

	public void setFlows(List<RepairFlow> flows) {
		this.flows = flows;
	}

	public String getFjmc() {
		return fjmc;
	}

	public void setFjmc(String fjmc) {
		this.fjmc = fjmc;
	}

	public String getFjSrc() {
		return fjSrc;
	}

	public void setFjSrc(String fjSrc) {
		this.fjSrc = fjSrc;
	}

	public String getFjList() {
		return fjList;
	}

	public void setFjList(String fjList) {
		this.fjList = fjList;
	}

	/**
	 * Null or empty yysj returns "". Otherwise the value is parsed and then formatted with the
	 * same yyyy-MM-dd pattern, so the output holds only the date part.
	 */
	public String getFormatYysj() {
		return !StringUtils.isEmpty(getYysj()) 
						? DateUtils.formatDate(DateUtils.parseWithFormat(getYysj(), "yyyy-MM-dd"),
								"yyyy-MM-dd") : "";
	}

}
