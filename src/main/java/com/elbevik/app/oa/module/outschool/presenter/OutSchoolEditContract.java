/*
 * Declares what the out-of-school edit screen must offer its presenter: show a loaded record,
 * toggle a loading indicator per request code, refresh its adapter, and react to a successful save
 * or submit.
 */
package com.elbevik.app.oa.module.outschool.presenter;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.outschool.model.OutSchool;

/**
 * 外出申请编辑契约接口
 * 
 */
public interface OutSchoolEditContract {
	public interface EditView extends BaseView.LoadingView<OutSchoolEditPresenter> {

		/**
		 * 初始化明细
		 * 
		 * @param outSchool
		 */
		void initDetail(OutSchool outSchool);

		/**
		 * The mode is the request code the presenter's callback was created with, so the view can
		 * tell a detail load from a submit.
		 */
		void showLoading(boolean isShow, int mode);

		void refreshAdapter();

		/**
		 * Called only after a submit or save response carries result code 1; the argument is the
		 * mode passed to submitOutSchool.
		 */
		void onSubmitOrSaveSuccess(int mode);

	}
}
