/*
 * Builds the attendance server requests: each method appends a fixed endpoint path under
 * "mobile_sjjk/" to the caller's base url and adds its arguments. Most methods add them as query
 * parameters, while the save call puts them in a form map. The request then goes to the inherited
 * requestGet or requestPost, together with the caller's tag and callback. Every call asks for the
 * reply as ResponseResult<String>, so reading the payload string is left to the code that receives
 * the callback. The class keeps no state of its own, so calls can be made independently and in any
 * order.
 */
package com.elbevik.app.oa.module.attentdance.manager;

import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.base.NetworkRequester;

import java.util.HashMap;

/**
 * Extends NetworkRequester for its requestGet and requestPost helpers. The url argument of every
 * method is prefixed as is, so it must already end with the separator that comes before
 * "mobile_sjjk/".
 */
public class AttendanceApi extends NetworkRequester {

	public void getAttendType(String tag, String url, String xxdm, ErrorCallback<ResponseResult<String>> callback) {
		// The anonymous TypeToken subclass is how Gson keeps the generic type
		// ResponseResult<String> at runtime; a plain class literal would lose the String argument
		// to erasure.
		requestGet(tag, url + "mobile_sjjk/xsdm_getDmlbList.do?xxdm=" + xxdm, new com.google.gson.reflect.TypeToken<ResponseResult<String>>() {
		}, callback);
	}

	public void getAttendHeadTeacher(String tag, String url, String xxdm, String zgh, String lbdm,
			ErrorCallback<ResponseResult<String>> callback) {
		requestGet(tag, url + "mobile_sjjk/xsdm_checkIsBzr.do?xxdm=" + xxdm + "&zgh=" + zgh + "&lbdm=" + lbdm, new com.google.gson.reflect.TypeToken<ResponseResult<String>>() {
		}, callback);
	}

	public void getAttendList(String tag, String url, String lbdm, String nj, String kssj, String jssj, ErrorCallback<ResponseResult<String>> callback) {
		// The nj argument is sent under the bjdm query key, and the two dates go out exactly as
		// the caller formatted them.
		requestGet(tag, url + "mobile_sjjk/xsdm_getDmxxTotlal.do?lbdm=" + lbdm + "&bjdm=" + nj + "&kssj=" + kssj + "&jssj=" + jssj,
				new com.google.gson.reflect.TypeToken<ResponseResult<String>>() {
				}, callback);
	}

	public void getAttendSelClass(String tag, String url, String xxdm, String dmrq, String lbdm, ErrorCallback<ResponseResult<String>> callback) {
		requestGet(tag, url + "mobile_sjjk/xsdm_getAllNjBjs.do?xxdm=" + xxdm + "&dmrq=" + dmrq + "&lbdm=" + lbdm, new com.google.gson.reflect.TypeToken<ResponseResult<String>>() {
		}, callback);
	}

	public void getAttendDetail(String tag, String url, String lxdm, String xxdm, String bjdm, String lbdm, String kssj, String jssj, int page,
			int row, ErrorCallback<ResponseResult<String>> callback) {
		// page and row are ints written as decimal text, and row is sent under the perofpage key;
		// page 2 with row 20 appends "&page=2&perofpage=20".
		requestGet(tag, url + "mobile_sjjk/xsdm_getDmmxList.do?lxdm=" + lxdm + "&xxdm=" + xxdm + "&bjdm=" + bjdm + "&lbdm=" + lbdm + "&kssj=" + kssj + "&jssj="
				+ jssj + "&page=" + page + "&perofpage=" + row, new com.google.gson.reflect.TypeToken<ResponseResult<String>>() {
		}, callback);
	}

	public void getAttendState(String tag, String url, String lbdm, ErrorCallback<ResponseResult<String>> callback) {
		requestGet(tag, url + "mobile_sjjk/xsdm_getDmlxListByLbdm.do?lbdm=" + lbdm, new com.google.gson.reflect.TypeToken<ResponseResult<String>>() {
		}, callback);
	}

	public void getAttendList(String tag, String url, String bjdm, String jlid, String lbdm, ErrorCallback<ResponseResult<String>> callback) {
		// A null or empty jlid is sent as an empty value; without the check, Java string
		// concatenation would put the text "null" into the query.
		requestGet(tag, url + "mobile_sjjk/xsdm_getDmmdList.do?bjdm=" + bjdm + "&jlid=" + (StringUtils.isEmpty(jlid) ? "" : jlid)
				+ "&lbdm=" + lbdm, new com.google.gson.reflect.TypeToken<ResponseResult<String>>() {
		}, callback);
	}

	/**
	 * Sends the values as POST form fields rather than in the query string. sfqq is a Boolean that
	 * is unboxed by the if below, so passing null throws NullPointerException.
	 */
	public void getRegisterSubmit(String tag, String url, String xxdm, String zgh, String dmrq, String bjdm, String lbdm, String jlid, Boolean sfqq, String xhArr, String lxdmArr, ErrorCallback<ResponseResult<String>> callback) {
		String url_phone = url + "mobile_sjjk/xsdm_save.do";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("xxdm", xxdm);
		map.put("zgh", zgh);
		map.put("dmrq", dmrq);
		map.put("bjdm", bjdm);
		map.put("lbdm", lbdm);
		map.put("jlid", StringUtils.isEmpty(jlid) ? "" : jlid);
		// When sfqq is true only "1" is sent and xhArr and lxdmArr are left out of the map; when
		// false, "0" is sent together with both arrays.
		if(sfqq){
			map.put("sfqq", "1");
		}else{
			map.put("sfqq", "0");
			map.put("xhArr", xhArr);
			map.put("lxdmArr", lxdmArr);
		}
		requestPost(tag, url_phone, map, new com.google.gson.reflect.TypeToken<ResponseResult<String>>() {
		}, callback);
	}

	public void getRegisterChangeId(String tag, String url, String xxdm, String zgh, String bjdm, String dmrq, String lbdm, ErrorCallback<ResponseResult<String>> callback) {
		requestGet(tag, url + "mobile_sjjk/xsdm_getDmJlid.do?xxdm=" +xxdm+"&zgh="+zgh+"&bjdm="+bjdm+"&dmrq="+dmrq+"&lbdm="+lbdm, new com.google.gson.reflect.TypeToken<ResponseResult<String>>() {
		}, callback);
	}

	public void getUnsignedClass(String tag, String url, String xxdm, String dmrq, String lbdm, ErrorCallback<ResponseResult<String>> callback) {
		requestGet(tag, url + "mobile_sjjk/xsdm_getWdmBjs.do?xxdm=" +xxdm+"&dmrq="+dmrq+"&lbdm="+lbdm, new com.google.gson.reflect.TypeToken<ResponseResult<String>>() {
		}, callback);
	}

}
