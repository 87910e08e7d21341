/*
 * Builds request URLs from the API root that AppUtils.getApiRoot(mContext) returns, then passes
 * them to the NetworkRequester helpers it inherits. Lookups are GET requests with their arguments
 * added to the query string. Handling a repair is a POST with a form map, and submitting one is an
 * upload that sends a form map together with image items. Every call passes a TypeToken for
 * ResponseResult<String>, so the payload reaches the caller's callback as a string, along with the
 * caller's tag. mContext must be set before any method runs.
 */
package com.elbevik.app.oa.module.repair.manager;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.NetworkRequester;

import java.util.HashMap;
import java.util.List;

public class RepairApi extends NetworkRequester {
	/**
	 * Requests one page of the list. The page size is fixed at 20 through perofpage, so for page 3
	 * the server is asked for items 41 to 60 in its own numbering. All values are appended as
	 * given, without encoding.
	 */
	public void getRepairList(String tag, String xxdm, String zgh, String gnmkid, String paramValue, int page,
			ErrorCallback<ResponseResult<String>> errorCallback) {
		String url = AppUtils.getApiRoot(mContext)
				+ "mobile_sjjk/bxxx_listWpbx.do?xxdm=" + xxdm + "&zgh=" + zgh + "&gnmk=" + gnmkid + "&paramValue="
				+ paramValue + "&page=" + page + "&perofpage=20";
		requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
		}, errorCallback);
	}

	public void getRepairDetail(String tag, String xxdm, String zgh, String bxid,
			ErrorCallback<ResponseResult<String>> errorCallback) {
		String url = AppUtils.getApiRoot(mContext)
				+ "mobile_sjjk/bxxx_ckBxInfo.do?xxdm=" + xxdm + "&zgh=" + zgh + "&bxid="
				+ bxid;
		requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
		}, errorCallback);
	}

	/**
	 * The two int flags are sent as their decimal text, so sfpc 1 becomes "1". The string values
	 * go into the map as given, including null.
	 */
	public void repairProcess(String tag, String xxdm, String zgh, String bxid, String clnr, int sfpc, String pcje,
			String clzt, int sffsdx, String txnr, ErrorCallback<ResponseResult<String>> errorCallback) {
		String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/bxxx_saveBxcl.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("xxdm", xxdm);
		params.put("zgh", zgh);
		params.put("bxid", bxid);
		params.put("clnr", clnr);
		params.put("sfpc", String.valueOf(sfpc));
		params.put("pcje", pcje);
		params.put("clzt", clzt);
		params.put("sffsdx", String.valueOf(sffsdx));
		params.put("txnr", txnr);
		requestPost(tag, url, params, new TypeToken<ResponseResult<String>>() {
		}, errorCallback);
	}

	public void submitRepair(String tag, String xxdm, String sbr, String ddlx, String dd, String bxwpmc, int shyylx,
			String bxnr, String fzr, String wxry, List<ImageItem> attas, int sffsdx, String txnr,
			ResponseCallback<ResponseResult<String>> callback) {
		String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/bxxx_saveBxxx.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("xxdm", xxdm);
		params.put("sbr", sbr);
		params.put("ddlx", ddlx);
		params.put("dd", dd);
		params.put("bxwpmc", bxwpmc);
		// A zero is prefixed to the decimal text rather than padding it to a width, so 3 is sent
		// as "03" and 12 as "012".
		params.put("shyylx", "0" + shyylx);
		params.put("bxnr", bxnr);
		// fzr is only sent when it is non-empty, while lxdh is always sent as an empty string.
		if (!StringUtils.isEmpty(fzr)) {
			params.put("fzr", fzr);
		}
		params.put("lxdh", "");
		params.put("wxry", wxry);
		params.put("sffsdx", String.valueOf(sffsdx));
		params.put("txnr", txnr);
		// Only this call uses the multipart upload helper, and it takes a ResponseCallback instead
		// of an ErrorCallback.
		upload(tag, url, params, attas, new TypeToken<ResponseResult<String>>() {
		}, callback);
	}

	public void chooseAuditor(String tag, String xxdm, String zgh, ErrorCallback<ResponseResult<String>> errorCallback) {
		String url = AppUtils.getApiRoot(mContext)
				+ "mobile_sjjk/bxxx_listWxry.do?xxdm=" + xxdm + "&zgh=" + zgh;
		requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
		}, errorCallback);
	}

	public void chooseAddress(String tag, String xxdm, ErrorCallback<ResponseResult<String>> errorCallback) {
		String url = AppUtils.getApiRoot(mContext)
				+ "mobile_sjjk/sjjk_listBjxx.do?xxdm=" + xxdm;
		requestGet(tag, url, new TypeToken<ResponseResult<String>>() {
		}, errorCallback);
	}
}
