/*
 * Drives phone binding for one user and school. sendBindCode requests a verification code and
 * bindPhone submits the phone and code, both through AccountApi against the API root taken from
 * the context. Both share BindCallback, tagged with the request type, which shows a submitting
 * message while running and routes the outcome to the view.
 */
package com.elbevik.app.oa.module.account.presenter;

import android.content.Context;

import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.manager.AccountApi;

/**
 * 账号绑定
 */
public final class BindPresenter extends BasePresenter<BindContract.BindView2> {
    Context context;
    private String username; // 用户id
    private AccountApi accountApi;

    private String schoolCode;

    /**
     * Request type tags passed to BindCallback; they only need to differ from each other.
     */
    int codeType = 1;
    int bindType = 2;

    public BindPresenter(BindContract.BindView2 mView,
                         Context context, String username, String schoolCode) {
        super(mView);
        this.context = context;
        this.username = username;
        this.schoolCode = schoolCode;
        accountApi = new AccountApi();
    }

    @Override
    public void start() {
    }

    final class BindCallback extends ErrorCallback {
        private int requestType;

        public BindCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.message_submit_ing));
        }

        @Override
        public void onSuccess(Object result) {
            getView().hideLoading();
            if (requestType == bindType) {
                getView().bindSuccess();
            } else if (requestType == codeType) {
                getView().showToast("验证码已发送,请及时查收");
            }
        }

        @Override
        public void onError(String errorMessage, String errorCode) {
            getView().hideLoading();
            // A failed bind is shown as a toast, while a failed code request goes to
            // getVerificationFailed so the view can handle it separately.
            if (requestType == bindType) {
                getView().showToast(errorMessage);
            } else if (requestType == codeType){
                getView().getVerificationFailed(errorMessage);
            }
        }
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    public void sendBindCode(String phone) {
        // Asks the server to send a verification code to the phone; success only shows a toast.
        accountApi.getBindVcode(tag, AppUtils.getApiRoot(context), username,
                schoolCode, phone, new BindCallback(codeType));
    }

    /**
     * 绑定
     *
     * @param phone   手机号
     * @param vCode   验证码
     */
    public void bindPhone(String phone, String vCode) {
        // Submits the phone and the code the user received; success calls bindSuccess on the view.
        accountApi.bindPhone(tag, AppUtils.getApiRoot(context), username,
                schoolCode, phone, vCode, new BindCallback(bindType));
    }
}
