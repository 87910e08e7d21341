/*
 * Base activity that registers itself with ActivityCollector when created and removes itself when
 * destroyed, sets the layout the subclass names, and gates setup on login. The subclass hooks
 * initView, initEvent and processLogic always run in that order, either straight from onCreate
 * when needLogin is false, or from processLogin once isLogin confirms a login. Otherwise goLogin
 * is called and this activity finishes without running any hook. mAppContext is filled on create
 * and filled again after a state restore.
 */
package com.elbevik.android.app.base.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;

import com.elbevik.android.app.util.CompressDirUtil;
import com.elbevik.android.app.util.ActivityCollector;
import com.elbevik.android.common.util.SystemUtils;

public abstract class BaseAbstractActivity extends AppCompatActivity {

    protected Context                             mAppContext;

    protected final String                        TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance();
        ActivityCollector.addActivity(this);

        initAppContext();

        // getLayoutResId is called twice; a value of zero or less skips setContentView, so such a
        // subclass must set its own content before or inside initView.
        if (getLayoutResId() > 0) {
            setContentView(getLayoutResId());
        }
        // needLogin returns true unless overridden, so by default every subclass goes through the
        // isLogin check.
        if (needLogin()) {
            processLogin(savedInstanceState);
        } else {
            initView(savedInstanceState);
            initEvent();
            processLogic();
        }


    }

    protected void processLogin(Bundle savedInstanceState) {
        if (isLogin()) {
            initView(savedInstanceState);
            initEvent();
            processLogic();
        } else {
            goLogin();
            // The activity closes right after goLogin, so none of the setup hooks run for a user
            // who is not logged in.
            finish();
        }
    }

    protected boolean needLogin() {
        return true;
    }

    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * 事件处理方法
     */
    protected abstract void initEvent();

    /**
     * 逻辑处理方法
     */
    protected abstract void processLogic();

    /**
     * 跳转到登录页面
     */
    protected abstract void goLogin();

    /**
     * 判断是否已登录
     *
     * @return 是否已登录
     */
    protected abstract boolean isLogin();

    protected abstract int getLayoutResId();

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
        // A restored instance fills mAppContext again.
        initAppContext();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean hasNetwork() {
        return SystemUtils.isNetworkConnected(this);
    }


    /**
     * 初始化应用上下文
     */
    protected void initAppContext() {
        // Any exception is swallowed, leaving mAppContext at its previous value, which is null on
        // the first call.
        try {
            mAppContext = getApplicationContext();
        } catch (Exception e) {
        }
    }

    protected SharedPreferences getSharedPreferences() {
        // Reads the application context on each call rather than using mAppContext, so it works
        // even if initAppContext failed.
        return CompressDirUtil.getPreferences(getApplicationContext());
    }
}
