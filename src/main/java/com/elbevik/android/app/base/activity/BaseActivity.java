/*
 * Base activity that tracks itself in ActivityCollector, loads shared preferences, and offers a
 * loading dialog, toasts and runtime permission helpers. onCreate runs initAppContext and
 * initLayout, then, only when needLogin is false, initData, initView, initEvent and processLogic
 * in that order. Permission results are routed through EasyPermissions back to
 * onPermissionsGranted and onPermissionsDenied, which subclasses override. The loading dialog is
 * created lazily, shared by showLoadingDialog and showLoading, and is dismissed and dropped in
 * onDestroy.
 */
package com.elbevik.android.app.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.elbevik.android.app.util.ActivityCollector;
import com.elbevik.android.app.util.CompressDirUtil;
import com.elbevik.android.common.widget.LoadingDialog2;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.framework.R;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("NewApi")
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Simple name of the runtime subclass, not of BaseActivity.
     */
    protected final String className = this.getClass().getSimpleName();
    /**
     * Set in initAppContext from CompressDirUtil; stays null if that call throws.
     */
    protected SharedPreferences sharedPreferences;
    public Context appContext;
    /**
     * Null until first shown and set back to null on each dismiss.
     */
    protected LoadingDialog2 loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance();
        ActivityCollector.addActivity(this);
        initAppContext();
        initLayout();
        // needLogin returns true unless overridden, and then the activity finishes at once with
        // none of the data, view or event hooks run; a subclass must return false to show
        // anything.
        if (needLogin()) {
            finish();
        } else {
            initData();
            initView(savedInstanceState);
            initEvent();
            processLogic();
        }
    }

    protected boolean needLogin() {
        return true;
    }

    protected abstract void initLayout();

    protected abstract void initData();

    protected void initView(Bundle savedInstanceState) {
    }

    protected abstract void initEvent();

    protected abstract void processLogic();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here closes a dialog still open when the activity is destroyed and drops the
        // reference to it.
        dismissLoadingDialog();
        ActivityCollector.getInstance();
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored instance fills appContext and sharedPreferences again.
        initAppContext();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initAppContext() {
        // An exception leaves both fields at their previous values, null on the first call.
        try {
            appContext = getApplicationContext();
            sharedPreferences = CompressDirUtil.getPreferences(
                    getApplicationContext());
        } catch (Exception e) {
        }
    }


    /**
     * 显示toast消息
     */
    public final void showToast(String text) {
        // Uses the application context captured in initAppContext rather than the activity itself.
        ToastUtil.show(appContext, text);
    }

    /**
     * 显示进度条
     */
    public final void showLoadingDialog(String text) {
        // Nothing is shown once the activity is finishing.
        if (!isFinishing()) {
            // One dialog is reused across calls until dismissLoadingDialog clears it; the next
            // call then builds a fresh one.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
            }
            // The message is set on every call, so a second call on an open dialog only updates
            // its text; the dialog is always left cancelable.
            loadingDialog.show();
            loadingDialog.setMessage(text);
            loadingDialog.setCancelable(true);
        }
    }

    /**
     * 显示进度条
     */
    public final void showLoading(String text) {
        showLoadingDialog(text);
    }

    /**
     * 去除进度条
     */
    public final void dismissLoadingDialog() {
        // Safe to call when no dialog exists or it was already dismissed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this activity as the callback target makes EasyPermissions call
        // onPermissionsGranted or onPermissionsDenied with the same requestCode.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, BaseActivity.this);
    }

    /**
     * Empty by default; also called directly by requestPermissionsSafely when nothing needs
     * asking.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Empty by default; subclasses may call showSettingsDialog from here.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * 异常权限时对话框，弹框
     *
     * @param rationale   提示信息
     * @param requestCode 请求码
     */
    protected final void showSettingsDialog(String rationale, int requestCode) {
        // The dialog's title and button texts come from string resources, and the given
        // requestCode is passed to the builder.
        new AppSettingsDialog.Builder(this, rationale).setTitle(getString(R.string.permission_deny_again_title))
                .setPositiveButton(getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getString(R.string.permission_deny_again_nagative), null)
                .setRequestCode(requestCode).build().show();
    }

    /**
     * 请求权限，已全部授权时直接回调
     */
    protected final void requestPermissionsSafely(@NonNull String rationale, int requestCode,
            @NonNull String[] perms) {

        // When every permission is already held, onPermissionsGranted runs at once with the same requestCode and the
        // full list, and no system prompt appears.
        if (EasyPermissions.hasPermissions(this, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            // Otherwise EasyPermissions asks for the permissions, and the outcome arrives through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }
}
