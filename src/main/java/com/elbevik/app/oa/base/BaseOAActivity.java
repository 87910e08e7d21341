/*
 * Shared base for the app's activities. It binds ButterKnife views in initView and unbinds them on
 * destroy, and it checks login through AccountLogic, sending the user to LoginAct when needed. It
 * also re-runs the login flow for push intents and gives subclasses toast and one reusable loading
 * dialog.
 */
package com.elbevik.app.oa.base;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elbevik.android.app.base.activity.BaseAbstractActivity;
import com.elbevik.android.common.widget.LoadingDialog2;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.OATinkerApplicationLike;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.view.activity.LoginAct;

public abstract class BaseOAActivity extends BaseAbstractActivity {
    protected Unbinder unbinder;
    private LoadingDialog2 mLodingDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected boolean isLogin() {
        return AccountLogic.isLogged(mAppContext);
    }

    @Override
    protected void goLogin() {
        Intent intent = new Intent(this, LoginAct.class);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the push extras instead of
        // the intent the activity was first started with.
        setIntent(intent);
        // A push-tagged intent re-enters processLogin with no bundle, so the login check runs
        // again for the reused activity.
        if (intent.getBooleanExtra("intent_push_flag", false)) {
            // 推送跳转
            processLogin(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The activity is handed to OATinkerApplicationLike.addWatch only after the parent
        // teardown and unbinding are done.
        OATinkerApplicationLike.addWatch(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void showToast(String msg) {
        ToastUtil.show(mAppContext, msg);
    }

    /**
     * The what code and the isSuccess flag in these overloads are ignored, and each one shows the
     * same plain toast.
     */
    public void showToast(int what, String msg) {
        showToast(msg);
    }

    public void showToast(String msg, boolean isSuccess) {
        showToast(msg);
    }

    public void showLoading(String msg, boolean cancelable) {
        // A finishing activity gets no dialog, so no dialog is attached to a window that is going
        // away.
        if (isFinishing()) return;
        if (mLodingDialog == null) {
            mLodingDialog = new LoadingDialog2(this);
        }
        mLodingDialog.show();
        mLodingDialog.setMessage(msg);
        mLodingDialog.setCancelable(cancelable);
    }

    public void showLoading(String msg) {
        showLoading(msg, true);
    }

    public void hideLoading() {
        if (mLodingDialog != null) {
            mLodingDialog.dismiss();
            // Clearing the reference means the next showLoading builds a new dialog rather than
            // reusing one that was dismissed.
            mLodingDialog = null;
        }
    }
}
