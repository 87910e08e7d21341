package com.elbevik.app.oa.module.outschool.manager;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.NetworkRequester;

import java.util.HashMap;

/**
 * 外出申请网络请求
 * 
 */
public class OutSchoolApi extends NetworkRequester {

	/**
	 * 获取列表
	 * 
	 * @param tag
	 * @param xxdm
	 * @param zgh
	 * @param page
	 * @param doType
	 * @param callback
	 */
	public void getOutSchoolList(String tag, String xxdm, String zgh, int page,
			String doType, ErrorCallback<ResponseResult<String>> callback) {
		// Values are concatenated into the query string as given. The page size is fixed at 20.
		requestGet(tag, AppUtils.getApiRoot(mContext)
				+ "mobile_sjjk/xsqj_getList.do" + "?xxdm=" + xxdm + "&zgh="
				+ zgh + "&page=" + +page + "&perofpage=20" + "&doType="
				+ doType, new TypeToken<ResponseResult<String>>() {
		}, callback);
	}
	
	/**
	 * 获取明细
	 * 
	 * @param tag
	 * @param djbh
	 * @param callback
	 */
	public void getOutSchoolDetail(String tag, String djbh,
			ErrorCallback<ResponseResult<String>> callback) {
		// djbh is the only query parameter and is appended as given.
		requestGet(
				tag,
				AppUtils.getApiRoot(mContext)
						+ "mobile_sjjk/xsqj_getById.do" + "?djbh="
						+ djbh,
				new TypeToken<ResponseResult<String>>() {
				}, callback);

	}
	
	/**
	 * 提交外出申请
	 * @param tag
	 * @param zgh
	 * @param xxdm
	 * @param cxxsArr
	 * @param ksrqArr
	 * @param kssjArr
	 * @param jsrqArr
	 * @param jssjArr
	 * @param cxyyArr
	 * @param sftj
	 * @param opt
	 * @param djbh
	 * @param callback
	 */
	public void submitOUtSchool(String tag, String zgh, String xxdm,
			String cxxsArr, String ksrqArr, String kssjArr, String jsrqArr, String jssjArr,
			String cxyyArr, String sftj, String opt, String djbh,
			ErrorCallback<ResponseResult<String>> callback) {
		// Form keys follow the parameter names except cxxsArr, which is sent under the key cxxs.
		String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/xsqj_save.do";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("zgh", zgh);
		param.put("xxdm", xxdm);
		param.put("cxxs", cxxsArr);
		param.put("ksrqArr", ksrqArr);
		param.put("kssjArr", kssjArr);
		param.put("jsrqArr", jsrqArr);
		param.put("jssjArr", jssjArr);
		param.put("cxyyArr", cxyyArr);
		param.put("sftj", sftj);
		param.put("opt", opt);
		// The djbh key is always sent, as an empty string when StringUtils.isEmpty holds for it.
		param.put("djbh", (StringUtils.isEmpty(djbh) ? "" : djbh));

		requestPost(tag, url, param,
				new TypeToken<ResponseResult<String>>() {
				}, callback);

	}


}
