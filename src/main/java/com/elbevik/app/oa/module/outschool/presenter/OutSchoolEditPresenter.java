/*
 * Presenter for the out-of-school edit screen: it sends detail-load and submit requests through
 * OutSchoolApi and turns each response into calls on the EditView. Both kinds of request share one
 * callback class, told apart by an integer request code. The detail load always uses 83, while a
 * submit uses whatever mode the caller passes, of which 84 and 105 get toasts and success
 * handling. The view is expected to call start before anything else so its adapter is drawn once.
 */
package com.elbevik.app.oa.module.outschool.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.outschool.manager.OutSchoolApi;
import com.elbevik.app.oa.module.outschool.model.OutSchool;
import com.elbevik.app.oa.module.outschool.presenter.OutSchoolEditContract.EditView;

/**
 * 外出申请编辑Presenter
 * 
 */
public final class OutSchoolEditPresenter extends
		BasePresenter<EditView> {

	Context context;

	/**
	 * Created here rather than injected; every request is made with the presenter's tag.
	 */
	private OutSchoolApi api;

	public OutSchoolEditPresenter(EditView view, Context context) {
		super(view);
		this.context = context;
		this.api = new OutSchoolApi();
	}

	@Override
	public void start() {
		getView().refreshAdapter();
	}

	/**
	 * 加载详情
	 * 
	 * @param djbh
	 */
	public void loadDetail(String djbh) {
		// Code 83 is what routes the response into JSON parsing and initDetail instead of the
		// submit branch.
		api.getOutSchoolDetail(tag, djbh, new ResponseCallback(83));
	}
	
	/**
	 * 提交外出申请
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
	 * @param mode
	 */
	public void submitOutSchool(String zgh, String xxdm, String cxxsArr,
			String ksrqArr, String kssjArr, String jsrqArr, String jssjArr,
			String cxyyArr, String sftj, String opt, String djbh, int mode) {
		// The mode is forwarded as the request code, so only 84 or 105 will later reach
		// onSubmitOrSaveSuccess; any other mode only hides the loading indicator.
		api.submitOUtSchool(tag, zgh, xxdm, cxxsArr, ksrqArr, kssjArr, jsrqArr, jssjArr, cxyyArr, sftj, opt, djbh, new ResponseCallback(mode));
	}

	/**
	 * Holds the last successfully parsed detail; it stays null until a code 83 response parses.
	 */
	OutSchool outSchoolDetail;

	/**
	 * One instance per request; its requestCode decides which toast and which view method each
	 * outcome leads to.
	 */
	final class ResponseCallback extends
			ErrorCallback<ResponseResult<String>> {
		private int requestCode;

		public ResponseCallback(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onStart() {
			getView().showLoading(true, requestCode);
		}

		@Override
		public void onError(String errorNo, String strMsg) {
			getView().showLoading(false, requestCode);
			// Error toasts depend on the code: 84 and 105 show a submit failure, 83 an init
			// failure, and any other code shows nothing beyond hiding the loader.
			if (requestCode == 84 || requestCode == 105) {
				ToastUtil
						.show(context, context.getString(R.string.message_submit_failure));
				return;
			}
			if (requestCode == 83) {
				ToastUtil
						.show(context, context.getString(R.string.init_data_failure));
				return;
			}
		}

		@Override
		public void onSuccess(ResponseResult<String> responseResult) {
			getView().showLoading(false, requestCode);
			String temp = null;
			try {
				temp = responseResult.getValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A missing value shows the init-failure toast for every request code, including
			// submits.
			if (temp == null) {
				ToastUtil.show(context,
						context.getString(R.string.init_data_failure));
				return;
			}
			if (requestCode == 83) {
				outSchoolDetail = JSONObject.parseObject(
						temp, OutSchool.class);
				if (outSchoolDetail == null) {
					ToastUtil.show(context,
							context.getString(R.string.init_data_failure));
				} else {
					getView().initDetail(outSchoolDetail);
				}
			} else if (requestCode == 84 || requestCode == 105) {
				try {
					int resultCode = responseResult.getResultCode();
					// Any other result code, or an exception reading it, ends silently with the
					// loader already hidden.
					if (resultCode == 1) {
						getView().onSubmitOrSaveSuccess(requestCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
