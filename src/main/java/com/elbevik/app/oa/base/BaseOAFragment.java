/*
 * Shared base for the app's fragments. It binds ButterKnife views against the inflated parent view
 * and unbinds them when the view is torn down. On destroy it hands the fragment to
 * OATinkerApplicationLike.addWatch. Toasts and one reusable loading dialog are shown through the
 * host activity.
 */
package com.elbevik.app.oa.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elbevik.android.app.base.fragment.BaseAbstractFragment;
import com.elbevik.android.common.widget.LoadingDialog2;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.OATinkerApplicationLike;

public abstract class BaseOAFragment extends BaseAbstractFragment {
    protected Unbinder unbinder;
    private LoadingDialog2 mLodingDialog;

    @Override
    protected void initView(View parentView) {
        unbinder = ButterKnife.bind(this, parentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OATinkerApplicationLike.addWatch(this);
    }

    @Override
    public void onDestroyView() {
        // Unbinding happens when the view is destroyed, not when the fragment is, because the
        // fragment can outlive its view. Any exception from unbinding is swallowed.
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(mAppContext, msg);
    }

    @Override
    public void showToast(int what, String msg) {
        showToast(msg);
    }

    @Override
    public void showToast(String msg, boolean isSuccess) {
        showToast(msg);
    }

    @Override
    public void showLoading(String msg, boolean cancelable) {
        // No dialog is shown when the fragment is detached or its host activity is finishing,
        // since the dialog needs a live activity window.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mLodingDialog == null) {
                mLodingDialog = new LoadingDialog2(mActivity);
            }
            mLodingDialog.show();
            mLodingDialog.setMessage(msg);
            mLodingDialog.setCancelable(cancelable);
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoading(msg, true);
    }

    @Override
    public void hideLoading() {
        if (mLodingDialog != null) {
            mLodingDialog.dismiss();
            // Clearing the reference means the next showLoading builds a new dialog.
            mLodingDialog = null;
        }
    }
}
