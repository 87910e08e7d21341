/*
 * Runs the reset-password screen, which is opened with a "phone" extra. Its presenter is built
 * from that phone and the stored school code. The confirm button validates the new password and
 * its confirmation and, if they pass, asks the presenter to reset. onResetSuccess shows a toast
 * and closes the screen.
 */
package com.elbevik.app.oa.module.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.RefreshHelper;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.presenter.ResetPwdContract;
import com.elbevik.app.oa.module.account.presenter.ResetPwdPresenter;

import java.util.regex.Pattern;

/**
 * 重置密码
 *
 */
public class ResetPwdAct extends BaseAppMVPActivity<ResetPwdPresenter> implements ResetPwdContract.ResetPwdView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.et_new_password)
    ClearEditText etNewPwd;
    @BindView(R.id.et_confirm_password)
    ClearEditText etConfirmPwd;
    @BindView(R.id.btn_confirm)
    Button confirmBtn;

    private String newPwd;
    private String confirmPwd;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_reset_pwd;
    }

    @Override
    public ResetPwdPresenter injectDependencies() {
        Intent intent = getIntent();
        // Null when the extra is absent, and it is passed to the presenter as is.
        String phone = intent.getStringExtra("phone");
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        return new ResetPwdPresenter(this, mAppContext, schoolCode, phone);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("重置密码");
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces taps so one press gives at most one reset request.
                if(!RefreshHelper.isFastClick()) {
                    if (verification()) {
                        getPresenter().resetPassword(newPwd, confirmPwd);
                    }
                }
            }
        });
    }


    /**
     * Returns true only when the trimmed new password is non-empty, 6 to 20 ASCII letters or
     * digits, and equal to the confirmation. Every other case shows a toast. Example: "abc12"
     * fails the pattern, and "abc123" with "abc124" fails the match.
     */
    private boolean verification(){
        boolean flag = false;
        newPwd = etNewPwd.getText().toString().trim();
        confirmPwd = etConfirmPwd.getText().toString().trim();

        if(StringUtils.isEmpty(newPwd)){
            showToast("请输入密码");
        }else if(!Pattern.matches("^[0-9a-zA-Z]{6,20}", newPwd)){
            showToast("请输入6-20位的数字或字母作为您的密码");
        }else if(StringUtils.getLength(newPwd)>=6 && StringUtils.getLength(newPwd)<=20){
            if(!newPwd.equals(confirmPwd)){
                showToast("两次新密码输入不一致,请检查后重新输入");
            }else{
                flag = true;
            }
        }else{
            showToast("请输入6-20位的新密码");
        }

        return flag;
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    public void onResetSuccess() {
        showToast("修改成功");
        finish();
    }
}
