/*
 * Loads the school server list for a SchoolServerView. It checks connectivity first, then calls
 * AccountApi.getSchoolServer under the presenter's tag. The inner callback then drives the view:
 * it shows and hides loading, passes a list on success, and shows a toast or the empty layout on
 * failure.
 */
package com.elbevik.app.oa.module.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.manager.AccountApi;
import com.elbevik.app.oa.module.account.model.SchoolServers;

public final class SchoolServerPresenter extends BasePresenter<AccountContract.SchoolServerView> {
    private AccountApi accountApi;
    Context context;

    public SchoolServerPresenter(AccountContract.SchoolServerView view, Context context) {
        super(view);
        this.context = context;
        accountApi = new AccountApi();
    }

    @Override
    public void start() {

    }

    public void loadSchoolServers() {
        // With no network, only a toast is shown and no request is sent.
        if (!SystemUtils.isNetworkConnected(context)) {
            getView().showToast(context.getString(R.string.network_not_connected));
        } else {
            accountApi.getSchoolServer(tag, new SchoolServerCallback<>());
        }
    }

    /**
     * Extends the raw ErrorCallback type, so onSuccess receives a plain Object and has to cast it
     * itself.
     */
    final class SchoolServerCallback<T> extends ErrorCallback {
        public SchoolServerCallback() {
        }

        @Override
        public final void onStart() {
            getView().showLoading(context.getString(R.string.init_data_start));
        }

        @Override
        public final void onSuccess(Object data) {
            // The cast of data itself sits outside the try block. A value that is not a
            // SchoolServers throws ClassCastException, which the try block catches, leaving
            // schoolServers null so the failure toast is shown.
            ResponseResult responseResult = (ResponseResult) data;
            getView().hideLoading();
            SchoolServers schoolServers = null;
            try {
                schoolServers = (SchoolServers) responseResult.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (schoolServers != null) {
                getView().getSchoolServerSuccess(schoolServers);
            } else {
                getView().showToast("服务器列表获取失败，请稍后再试!");
            }
            // Runs whether or not the list was obtained.
            getView().refreshAdapter();
        }

        @Override
        public final void onError(String errorNo, String strMsg) {
            // errorNo and strMsg are not shown to the user. The view gets a fixed failure message
            // and toggles its empty layout.
            getView().hideLoading();
            getView().showToast(context.getString(R.string.init_data_failure));
            getView().showOrHideEmptyLayout();
        }
    }
}
