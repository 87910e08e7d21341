/*
 * Declares the calls the out-of-school list presenter makes on its fragment: visibility checks,
 * pull-to-refresh completion, adapter and empty-layout refreshes.
 */
package com.elbevik.app.oa.module.outschool.presenter;

import com.elbevik.app.oa.base.BaseView;

/**
 * 外出申请列表契约接口
 * 
 */
public interface OutSchoolListContract {
	public interface ListView2 extends BaseView.LoadingView<OutSchoolListPresenter> {

		/**
		 * When this returns false the presenter drops a response without touching the view.
		 */
		boolean isFragmentShowed();

		void refreshComplete();

		void refreshAdapter();

		void showOrHideEmptyLayout();

		void setAdapterType();

		void refreshOutSchoolList();

	}
}
