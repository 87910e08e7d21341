/*
 * Handles login and loading the school server list. Both requests go through AccountApi with a
 * LoginCallback tagged by request type. A login result is cast to Account and passed to the view.
 * A server list result is copied into schools, and its default school is stored through
 * AccountLogic. Only the login request shows loading and error toasts.
 */
package com.elbevik.app.oa.module.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.manager.AccountApi;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Account;
import com.elbevik.app.oa.module.account.model.School;
import com.elbevik.app.oa.module.account.model.SchoolServers;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录
 */
public final class LoginPresenter extends BasePresenter<LoginContract.LoginView> {
    Context context;
    /**
     * Holds the latest non-empty school list from loadSchoolServers. It is cleared and refilled
     * rather than merged, and stays empty until a list arrives.
     */
    public ArrayList<School> schools;
    private AccountApi accountApi;
    /**
     * Request type tags that LoginCallback compares to choose its handling.
     */
    private static final int SCHOOL_SERVER_CODE = 0x52;
    private static final int LOG_IN_CODE = 0x57;

    public LoginPresenter(LoginContract.LoginView mView, Context context) {
        super(mView);
        this.context = context;
        accountApi = new AccountApi();
        schools = new ArrayList<School>();
    }

    @Override
    public void start() {

    }

    final class LoginCallback<T> extends ErrorCallback {

        private int requestType;

        public LoginCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == LOG_IN_CODE) {
                getView().showLoading("登录中");
            }
        }

        @Override
        public void onSuccess(Object result) {
            // This cast is unchecked; the real payload type is only checked by the casts below.
            ResponseResult<T> rst = (ResponseResult<T>) result;
            if (requestType == LOG_IN_CODE) {
                getView().hideLoading();
                Account account = null;
                // If the value is not an Account, the exception is printed and the view still gets
                // onLoginSuccess with null.
                try {
                    account = (Account) rst.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getView().onLoginSuccess(account);
            } else if (requestType == SCHOOL_SERVER_CODE) {
                SchoolServers servers = null;
                try {
                    servers = (SchoolServers) rst.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (servers != null) {
                    loadSchoolServerListSuccess(servers);
                }
            }
        }

        @Override
        public void onError(String errorMessage, String errorCode) {
            // Loading is hidden for both request types, but a failed server list load shows
            // nothing else.
            getView().hideLoading();
            if (requestType == LOG_IN_CODE) {
                // Falls back to a fixed message when the server gives none.
                if (StringUtils.isEmpty(errorMessage)) {
                    getView().showToast("登录失败，请稍后再试!");
                } else {
                    getView().showToast(errorMessage);
                }
            }
        }
    }

    /**
     * 登录
     *
     * @param username 用户名
     * @param password 密码
     * @param areaCode 区域编码
     * @param channel  通道编码
     */
    public void login(String username, String password, String areaCode, String channel) {
        accountApi.login(tag, AppUtils.getApiRoot(context), areaCode, username, password, channel, new LoginCallback(LOG_IN_CODE));
    }

    /**
     * 加载学校服务器列表
     */
    public void loadSchoolServers() {
        // Unlike login, this call is made without the API root.
        accountApi.getSchoolServer(tag, new LoginCallback(SCHOOL_SERVER_CODE));
    }

    private void loadSchoolServerListSuccess(SchoolServers schoolServers) {
        List<School> array = schoolServers.getList();
        // A null or empty list leaves schools and the stored school unchanged.
        if (array != null && array.size() > 0) {
            String mrxx = schoolServers.getMrxx(); // 默认学校代码
            schools.clear();
            schools.addAll(array);
            School school = null;
            for (int i = 0; i < array.size(); i++) {
                // The first school whose code equals the default code mrxx is stored; if none
                // matches, null is passed to storeSchoolServer.
                if (array.get(i).getXxdm().equals(mrxx)) {
                    school = array.get(i);
                    break;
                }
            }
            AccountLogic.storeSchoolServer(context, school);
        }
    }
}
