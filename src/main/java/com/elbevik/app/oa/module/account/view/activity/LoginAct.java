/*
 * Runs the login screen. It fills the fields with any stored username and password, and loads the
 * school server list if no server is stored yet. It opens ServerSettingsAct for a result to pick a
 * school, and on login it validates the inputs and passes the credentials, school code and a push
 * token to the presenter. The API root is set from the stored school server before logging in and
 * before opening the forgot-password screen. onLoginSuccess stores the account together with the
 * values captured at the request, then opens the main frame.
 */
package com.elbevik.app.oa.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Account;
import com.elbevik.app.oa.module.account.model.School;
import com.elbevik.app.oa.module.account.presenter.LoginContract;
import com.elbevik.app.oa.module.account.presenter.LoginPresenter;
import com.elbevik.app.oa.module.frame.view.activity.MainFrameAct;
import com.tencent.android.tpush.XGPushConfig;

public class LoginAct extends BaseAppMVPActivity<LoginPresenter> implements LoginContract.LoginView{


    @BindView(R.id.et_login_username)
    ClearEditText etUsername;
    @BindView(R.id.et_login_password)
    ClearEditText etPassword;
    @BindView(R.id.act_login)
    LinearLayout layoutRoot;
    @BindView(R.id.layout_server_setting)
    LinearLayout layoutSetting;
    @BindView(R.id.btn_login_login)
    Button btnLogin;
    @BindView(R.id.btn_forget_pwd)
    Button btnForgetPwd;

    /**
     * Request code that matches the ServerSettingsAct result in onActivityResult.
     */
    final int REQUESTCODE_SERVER = 100;
    /**
     * These three are set by verifyAndSyncLogin and read back in onLoginSuccess, so the stored
     * account carries the values entered when the request was made.
     */
    private String username;
    private String password;
    private String schoolCode;


    @Override
    protected int getLayoutResId() {
        return R.layout.act_login;
    }

    @Override
    public LoginPresenter injectDependencies() {
        return new LoginPresenter(this, mAppContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Any Exception while setting the background is swallowed, and the layout's own background
        // stays.
        try {
            layoutRoot.setBackgroundResource(R.drawable.login_bg);
        }
        catch (Exception e) {

        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        layoutSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mAppContext, ServerSettingsAct.class);
                // The school list is passed only once the presenter holds at least one school.
                // Otherwise ServerSettingsAct gets no "schools" extra.
                if (getPresenter().schools.size() > 0) {
                    intent.putExtra("schools", getPresenter().schools);
                }
                startActivityForResult(intent, REQUESTCODE_SERVER);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, only a toast is shown and no validation runs.
                if(hasNetwork()) {
                    verifyAndSyncLogin();
                }else{
                    showToast(getString(R.string.network_not_connected));
                }
            }
        });

        btnForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the password is reset on the chosen school's server, as login would use it
                AppUtils.setApiRoot(mAppContext, AccountLogic.getSchoolServer(mAppContext));
                Intent intent = new Intent(mAppContext, ForgetPwdAct.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic() {
        // 初始化登录界面
        if(StringUtils.isEmpty(AccountLogic.getSchoolServer(mAppContext))) {
            syncSchoolServer();
        }

        String username = AccountLogic.getLoginUsername(mAppContext);
        String password = AccountLogic.getLoginPwd(mAppContext);
        if (!StringUtils.isEmpty(username)) {
            etUsername.setText(username);
        }
        if (!StringUtils.isEmpty(password)) {
            etPassword.setText(password);
        }

        // The cursor is placed at the end of the restored name. verifyAndSyncLogin overwrites this
        // field before it is used for login.
        this.username = etUsername.getText().toString();
        if (!StringUtils.isEmpty(this.username)) {
            etUsername.setSelection(this.username.length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_SERVER:
                // On RESULT_OK with data, the chosen school is stored, and the break inside the if
                // skips the cancel toast. Any other result shows the toast.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    School school = (School) data.getSerializableExtra("school");
                    AccountLogic.storeSchoolServer(mAppContext, school);
                    break;
                }
                showToast("取消设置");
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    private void verifyAndSyncLogin(){
        username = etUsername.getText().toString();
        password = etPassword.getText().toString();

        // The root is switched before the school-code check, so it changes even when validation
        // then rejects the attempt.
        String apiRoot = AccountLogic.getSchoolServer(mAppContext);
        AppUtils.setApiRoot(mAppContext, apiRoot);

        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        // The checks run in order: school code, then username, then password, and the first empty
        // one shows its toast. Blank input fails, so "  " is rejected, but " bob " passes and is
        // sent untrimmed.
        if (StringUtils.isEmpty(schoolCode)) {
            showToast("请先设置服务器");
        }
        else if (StringUtils.isEmpty(username.trim())) {
            showToast("请输入用户名");
        }
        else if (StringUtils.isEmpty(password.trim())) {
            showToast("请输入密码");
        }
        else {
            String token = null;
            try {
                // The token comes from the push SDK, and if that call throws, the token stored by
                // AccountLogic is used instead.
                token = XGPushConfig.getToken(mAppContext);
            }
            catch (Exception e) {
                token = AccountLogic.getPushToken(mAppContext);
            }
            getPresenter().login(username, password, schoolCode, token);
        }
    }


    private void syncSchoolServer(){
        getPresenter().loadSchoolServers();
    }

    @Override
    public void onLoginSuccess(Account body) {
        // The dialog is dismissed before either outcome.
        LoadingDialog.dismiss();
        // A null body is treated as a failed login.
        if(body==null){
            showToast("登录失败，请稍后再试!");

        }else{
            // The body gets the username, password and school code from the request so that
            // storeLoginInfo saves them with the account.
            body.setYhm(username);
            body.setMm(password);
            body.setXxdm(schoolCode);
            AccountLogic.storeLoginInfo(mAppContext, body);
            startActivity(new Intent(LoginAct.this, MainFrameAct.class));
            // Finishing keeps Back in the main frame from returning to the login screen.
            finish();
        }
    }
}
