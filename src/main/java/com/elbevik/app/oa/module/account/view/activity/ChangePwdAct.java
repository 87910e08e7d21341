/*
 * Screen for changing the account password. A watcher on the new-password field shows a three-bar
 * strength meter from ChangePwdPresenter.checkPasswordStrength. The header save button runs
 * verify(), which copies the three fields into oldPwd, newPwd and confirmPwd, and then passes them
 * to the presenter. The presenter reports back through onSyncStart, onChangePwdSuccess and
 * onChangePwdFailed, which show and dismiss the loading dialog around the request.
 */
package com.elbevik.app.oa.module.account.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.RefreshHelper;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.presenter.ChangePwdContract;
import com.elbevik.app.oa.module.account.presenter.ChangePwdPresenter;

import java.util.regex.Pattern;

/**
 * 修改密码页面
 */

public class ChangePwdAct extends BaseAppMVPActivity<ChangePwdPresenter> implements ChangePwdContract.ChangePwdView{
     @BindView(R.id.ib_head_back)
     ImageButton headBack;
     @BindView(R.id.tv_head_center_title)
     TextView headTitle;
     @BindView(R.id.btn_head_right)
     Button headRight;

     @BindView(R.id.tv_intensity)
     TextView tvIntensity;
     @BindView(R.id.iv_pwd_ruo)
     ImageView ivRuo;
     @BindView(R.id.iv_pwd_zhong)
     ImageView ivZhong;
     @BindView(R.id.iv_pwd_qiang)
     ImageView ivQiang;
     @BindView(R.id.et_pwd_old)
     ClearEditText etPwdOld;
     @BindView(R.id.et_pwd_new)
     ClearEditText etPwdNew;
     @BindView(R.id.et_pwd_confirm)
     ClearEditText etPwdConfirm;

    /**
     * Filled only by verify(), and changePassword reads them right after, so they hold the trimmed
     * text.
     */
    private String oldPwd, newPwd, confirmPwd;

     @Override
     protected int getLayoutResId() {
         return R.layout.act_change_pwd;
     }

     @Override
     protected void initView(Bundle savedInstanceState) {
         super.initView(savedInstanceState);

         headTitle.setText("修改密码");
         headRight.setVisibility(View.VISIBLE);
         headRight.setText("保存");
         // Brings the keyboard up once the layout has settled, after the 500 ms delay in
         // onFocusChange.
         onFocusChange(true, etPwdOld);
     }

     @Override
     protected void initEvent() {
         super.initEvent();

         headBack.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finish();
             }
         });

         headRight.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (!RefreshHelper.isFastClick() && verify()) {
                     getPresenter().changePassword(oldPwd, newPwd, confirmPwd);
                 }
             }
         });


         etPwdNew.addTextChangedListener(new TextWatcher() {
             @Override
             public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

             }

             @Override
             public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

             }

             @Override
             public void afterTextChanged(Editable s) {

                 // The strength result picks how many bars show: 弱 lights one, 中 lights two, and
                 // any other result lights all three. An empty field hides both the meter and the
                 // label.
                 if (!StringUtils.isEmpty(etPwdNew.getText().toString())) {
                     tvIntensity.setVisibility(View.VISIBLE);
                     if (ChangePwdPresenter.checkPasswordStrength(etPwdNew.getText().toString()).equals("弱")) {
                         ivRuo.setVisibility(View.VISIBLE);
                         ivZhong.setVisibility(View.INVISIBLE);
                         ivQiang.setVisibility(View.INVISIBLE);
                         tvIntensity.setText("弱");
                     } else if (ChangePwdPresenter.checkPasswordStrength(etPwdNew.getText().toString()).equals("中")) {
                         ivRuo.setVisibility(View.VISIBLE);
                         ivZhong.setVisibility(View.VISIBLE);
                         ivQiang.setVisibility(View.INVISIBLE);
                         tvIntensity.setText("中");
                     } else {
                         ivRuo.setVisibility(View.VISIBLE);
                         ivZhong.setVisibility(View.VISIBLE);
                         ivQiang.setVisibility(View.VISIBLE);
                         tvIntensity.setText("强");
                     }
                 } else {
                     tvIntensity.setVisibility(View.INVISIBLE);
                     ivRuo.setVisibility(View.INVISIBLE);
                     ivZhong.setVisibility(View.INVISIBLE);
                     ivQiang.setVisibility(View.INVISIBLE);
                 }


             }
         });

     }

    /**
     * Waits 500 ms before using the input method. With isFocus true it toggles the soft keyboard
     * rather than forcing it open; otherwise it hides it for the field's window.
     */
    private void onFocusChange(final boolean isFocus, final EditText editText) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (isFocus) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, 500);
    }


    /**
     * Checks run in order and only the first failure is toasted: old password present, new
     * password present and 6-20 long, confirmation present and 6-20 long, both equal, then both
     * made of 6 to 20 ASCII letters or digits. For example abc123 passes, while abc12! clears the
     * length checks and fails only at the last one.
     */
    private boolean verify() {
        boolean ok = false;

        // The trimmed values are what get sent, so spaces around all three passwords are dropped.
        oldPwd = etPwdOld.getText().toString().trim();
        newPwd = etPwdNew.getText().toString().trim();
        confirmPwd = etPwdConfirm.getText().toString().trim();


        if (StringUtils.isEmpty(oldPwd)) {
            showToast("请输入旧密码");
        } else if (StringUtils.isEmpty(newPwd)) {
            showToast("请输入新密码");
        } else if (StringUtils.getLength(newPwd) < 6||
                StringUtils.getLength(newPwd) > 20) {
            showToast("请输入6-20位的新密码");
        }else if (StringUtils.isEmpty(confirmPwd)) {
            showToast("请输入确认密码",false);
        } else if (StringUtils.getLength(confirmPwd) < 6||
                StringUtils.getLength(confirmPwd) > 20) {
            showToast("请输入6-20位的确认密码");
        } else if (!newPwd.equals(confirmPwd)) {
            showToast("两次新密码输入不一致,请检查后重新输入");

        }else if (!Pattern.matches("^[0-9a-zA-Z]{6,20}",newPwd)
                || !Pattern.matches("^[0-9a-zA-Z]{6,20}",confirmPwd)) {
            showToast("请输入6-20位的数字或字母作为您的密码");
        } else {
            ok = true;
        }

        return ok;
    }


    @Override
    public ChangePwdPresenter injectDependencies() {
        String employeeNo = AccountLogic.getEmployeeNo(mAppContext);
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        return new ChangePwdPresenter(this,mAppContext,employeeNo,schoolCode);
    }

    /**
     * Dismisses the dialog shown by onSyncStart before closing the screen.
     */
    @Override
    public void onChangePwdSuccess() {
        LoadingDialog.dismiss();
        showToast("修改成功");
        finish();
    }


    @Override
    public void onSyncStart() {
        LoadingDialog.show(this,false,getString(R.string.message_submit_ing));
    }

    /**
     * Keeps the screen open with its input intact so the user can correct it and save again.
     */
    @Override
    public void onChangePwdFailed(String errorDetail) {
        LoadingDialog.dismiss();
        showToast(errorDetail);
    }
}
