/*
 * Presenter for one out-of-school list tab: it requests pages through OutSchoolApi, merges each
 * returned page into outSchools, and keeps page counters across calls. A load with mode 2 appends
 * the next page; any other mode restarts from page 1. The first page of every list type is also
 * written to an ACache entry keyed by "outschool." plus the list type. The view is called only
 * while its fragment is shown.
 */
package com.elbevik.app.oa.module.outschool.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.module.outschool.manager.OutSchoolApi;
import com.elbevik.app.oa.module.outschool.model.OutSchool;
import com.elbevik.app.oa.module.outschool.presenter.OutSchoolListContract.ListView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 外出申请Presenter
 * 
 */
public final class OutSchoolListPresenter extends BasePresenter<ListView2> {

	Context context;
	private OutSchoolApi api;

	/**
	 * Holds the page to request next; after a successful parse it is the server's page plus one
	 * while that page is within totalPages.
	 */
	int currentPage = 1;
	int totalPages = 1;

	public ACache cache;

	// 2 = 上拉加载
	int loadMode = 0;

	/**
	 * Shared with the view, which renders this list directly; it is cleared only when page 1
	 * arrives or a non-append load returns no rows.
	 */
	public List<OutSchool> outSchools = new ArrayList<OutSchool>();
	String listType;

	public OutSchoolListPresenter(ListView2 view, Context context) {
		super(view);
		this.context = context;
		this.api = new OutSchoolApi();
		cache = ACache.get(context);
	}

	@Override
	public void start() {

	}

	public void loadOutSchools(String xxdm, String zgh, String listType,
			int loadMode) {
		this.loadMode = loadMode;
		// Resetting both counters lets a refresh run even after the last page was passed, because
		// the check at the top of onSuccess compares these.
		if (loadMode != 2) { // 不是上拉加载，从第一页开始
			currentPage = 1;
			totalPages = 1;
		}
		this.listType = listType;
		api.getOutSchoolList(tag, xxdm, zgh, currentPage, listType,
				new ListCallback());
	}

	final class ListCallback extends ErrorCallback<ResponseResult<String>> {

		@Override
		public void onStart() {
			if (!getView().isFragmentShowed()) {
			}
		}

		@Override
		public void onSuccess(ResponseResult<String> responseResult) {
			if (!getView().isFragmentShowed())
				return;

			getView().refreshComplete();

			// Example: with 3 pages, a response for page 3 leaves currentPage at 4; the next
			// append request is still sent for page 4, but its response stops here with the
			// no-new-data toast.
			if (currentPage > totalPages) {
				getView().showToast(
						context.getString(R.string.new_data_toast_none));
				return;
			}

			String temp = null;
			try {
				temp = responseResult.getValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {

				JSONObject jsonObject = JSONObject
						.parseObject(temp);
				if (jsonObject != null) {
					currentPage = jsonObject.getIntValue("currentPage");
					totalPages = jsonObject.getIntValue("totalPages");
					String listResult = jsonObject.getString("list");
					ArrayList<OutSchool> arrayList2 = (ArrayList<OutSchool>) JSONArray
							.parseArray(listResult,
									OutSchool.class);

					if (arrayList2 != null && arrayList2.size() != 0) {

						// Page 1 replaces the list and the cached copy; later pages are only
						// appended in memory.
						if (currentPage == 1) {
							outSchools.clear();
							// 先删除缓存，再写入缓存
							cache.remove("outschool." + listType);
							cache.put("outschool." + listType, arrayList2);
						}
						outSchools.addAll(arrayList2);
						getView().setAdapterType();
						getView().refreshAdapter();
					} else {
						// An empty page clears the list on a refresh but only toasts on an append,
						// so rows already shown stay put.
						if (loadMode != 2) {
							outSchools.clear();
							getView().setAdapterType();
							getView().refreshAdapter();
						} else {
							getView().showToast(
									context.getString(R.string.load_more_data_none));
						}
					}
					if (currentPage <= totalPages)
						currentPage += 1;
				} else {
					ToastUtil.show(
							context,
							context.getString(R.string.new_data_toast_none));
				}
				// Runs after every parsed response, and after a null JSON object, so the empty
				// layout matches the current outSchools size.
				getView().showOrHideEmptyLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(String errorNo, String strMsg) {
			// Errors change no data; they only stop the refresh spinner and recheck the empty
			// layout.
			if (!getView().isFragmentShowed())
				return;
			getView().refreshComplete();
			getView().showOrHideEmptyLayout();
		}
	}
}
