/*
 * Sends a password change for one user and school through AccountApi and reports start, success or
 * failure to the view via ChangePwdCallback. A static helper also rates password strength.
 */
package com.elbevik.app.oa.module.account.presenter;

import android.content.Context;

import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.manager.AccountApi;

/**
 * 修改密码
 */
public final class ChangePwdPresenter extends BasePresenter<ChangePwdContract.ChangePwdView> {
    private Context context;
    private String username;
    private AccountApi accountApi;
    private String schoolCode;

    public ChangePwdPresenter(ChangePwdContract.ChangePwdView mView, Context context,
                              String username, String areaCode) {
        super(mView);
        this.context = context;
        this.username = username;
        this.schoolCode = areaCode;
        accountApi = new AccountApi();
    }

    @Override
    public void start() {

    }

    final class ChangePwdCallback extends ErrorCallback {
        @Override
        public void onStart() {
            getView().onSyncStart();
        }

        @Override
        public void onSuccess(Object result) {
            getView().onChangePwdSuccess();
        }

        @Override
        public void onError(String errorMessage, String errorCode) {
            // The view receives the error code here, not the error message.
            getView().onChangePwdFailed(errorCode);
        }
    }

    /**
     * 返回密码强弱
     *
     * @return
     */
    public static String checkPasswordStrength(String pwd) {
        String strength = "";
        // The rules are tried in order and the first match decides. Only digits (empty included),
        // only letters, or only non-word characters give weak. No digits, only digits and symbols,
        // or only word characters give medium. Anything else is strong. For example, "abc123"
        // fails every weak rule but matches \w* and is medium, while "abc!1" falls through to
        // strong. pwd must not be null.
        if (pwd.matches("\\d*") || pwd.matches("[a-zA-Z]+") || pwd.matches("\\W+$")) {
            strength = "弱";
        } else if (pwd.matches("\\D*") || pwd.matches("[\\d\\W]*") || pwd.matches("\\w*")) {
            strength = "中";
        } else if (pwd.matches("[\\w\\W]*")) {
            strength = "强";
        }
        return strength;
    }

    /**
     * 修改密码
     *
     * @param oldPWD  当前（旧）密码
     * @param newPWD  新密码
     * @param rNewPWD 确认密码
     */
    public void changePassword(String oldPWD, String newPWD, String rNewPWD) {
        accountApi.changePSW(tag, AppUtils.getApiRoot(context), username, schoolCode, oldPWD, newPWD, rNewPWD, new ChangePwdCallback());
    }
}
