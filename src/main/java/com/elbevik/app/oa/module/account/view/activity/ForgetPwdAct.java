/*
 * Runs the forgot-password screen, with a phone field, a button that requests a verification code,
 * a code field and a submit button, all wired to a presenter built from the stored school code.
 * Text watchers enable the code request only for an 11-digit mobile number and enable submit only
 * for a 4-character code. When startTimer runs, a Timer thread posts one countdown message per
 * second through a weak-referencing Handler, and getMessage updates the label on the main thread
 * until the count reaches 0. The phone captured at the last code request is what submit sends and
 * what goResetPwd forwards. onDestroy cancels the timer and drops queued ticks.
 */
package com.elbevik.app.oa.module.account.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.RefreshHelper;
import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.presenter.ForgetPwdContract;
import com.elbevik.app.oa.module.account.presenter.ForgetPwdPresenter;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码页
 *
 */
public class ForgetPwdAct extends BaseAppMVPActivity<ForgetPwdPresenter> implements ForgetPwdContract.ForgetPwdView {

    /**
     * What-code for countdown messages and the view state that greys out and disables the code
     * button. FLAG_SEND_VERIFY_CODE re-enables it, and the literals 3 and 4 in changeViewState
     * control the submit button.
     */
    final static int FLAG_GET_VERIFY_CODE = 0x01;
    final static int FLAG_SEND_VERIFY_CODE = 0X02;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.et_find_password_phone)
    ClearEditText etPhone;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    @BindView(R.id.et_verify_code)
    ClearEditText etVerifyCode;
    @BindView(R.id.btn_find_password_send)
    Button btnSend;

    /**
     * Set only when a code is requested, so later edits to the phone field do not reach submit or
     * ResetPwdAct until the next request.
     */
    private String phone;
    /**
     * The running countdown, or null when none has started, after it reached 0, or after
     * onDestroy.
     */
    private Timer timer;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_forget_pwd;
    }

    @Override
    public ForgetPwdPresenter injectDependencies() {
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        return new ForgetPwdPresenter(this, mAppContext, schoolCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("忘记密码");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        etPhone.addTextChangedListener(phoneWatcher); // 手机号
        etVerifyCode.addTextChangedListener(vcodeWatcher); // 验证码

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces rapid taps so one press sends a single code request.
                if(!RefreshHelper.isFastClick()) {
                    phone = etPhone.getText().toString().trim();
                    // Disabled before the request so it cannot be repeated. onGetVerifyCodeFail
                    // re-enables it on failure, and otherwise the countdown keeps it disabled
                    // until 0.
                    tvVerifyCode.setEnabled(false);
                    getPresenter().sendForgetPwdCode(phone);
                }
            }
        });


        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!RefreshHelper.isFastClick()) {
                    getPresenter().changeForgetPwd(phone, etVerifyCode.getText().toString().trim());
                }
            }
        });
    }


    /**
     * 更改界面状态
     * @param what 状态代号
     */
    private void changeViewState(int what){
        // Codes 1 and 2 drive the code button, 3 and 4 drive the submit button, and any other
        // value changes nothing.
        switch (what){
            case FLAG_GET_VERIFY_CODE:
                tvVerifyCode.setBackgroundResource(R.drawable.rounded_c8c7cd_btn);
                tvVerifyCode.setEnabled(false);
                break;
            case FLAG_SEND_VERIFY_CODE:
                tvVerifyCode.setBackgroundResource(R.drawable.rounded_4688f1_btn);
                tvVerifyCode.setEnabled(true);
                break;
            case 3:
                btnSend.setBackgroundResource(R.drawable.btn_bg_gray);
                btnSend.setEnabled(false);
                break;
            case 4:
                btnSend.setBackgroundResource(R.drawable.btn_bg_blue);
                btnSend.setEnabled(true);
                break;
        }
    }


    /**
     * 验证码发送监听
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 匹配手机号
            if (s.toString().matches("^1[3-9]\\d{9}$")) {
                // Example: "13812345678" matches (1, a digit 3-9, nine more digits, 11 in all),
                // but "12812345678" or a number with spaces does not.
                changeViewState(FLAG_SEND_VERIFY_CODE);
            } else {
                changeViewState(FLAG_GET_VERIFY_CODE);
            }
        }
    };

    /**
     * 验证码输入监听
     */
    TextWatcher vcodeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly 4 characters enables submit, so 3 or 5 characters disable it again.
            if (s.length() == 4) {
                changeViewState(4);
            } else {
                changeViewState(3);
            }
        }
    };


    /**
     * 启动倒计时
     */
    @Override
    public void startTimer() {
        // The old timer is cancelled first so that two countdowns never post ticks at the same
        // time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            //倒计时秒数
            int max = 60;

            @Override
            public void run() {
                // This runs on the Timer thread, so the value goes through the Handler to the main
                // thread. Copying mHandler to a local keeps onDestroy from nulling it between the
                // check and the send.
                Message msg = new Message();
                msg.what = FLAG_GET_VERIFY_CODE; //消息(一个整型值)
                // Sends the current value and then decrements, so the ticks carry 60, 59, … 0.
                msg.arg1 = max--;
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        };
        // The first tick comes after 1000 ms (10*100) and then every 1000 ms, so the tick carrying
        // 0 arrives about 61 seconds after start.
        timer.schedule(task, 10 * 100, 1 * 1000);
    }


    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Stopping the timer first means no new ticks are queued while the Handler is being
            // cleared.
            timer.cancel();
            timer = null;
        }
        if (mHandler != null) {
            // Drops ticks already queued so getMessage does not run after the activity is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        super.onDestroy();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new MyHandler(this);

    @Override
    public void onGetVerifyCodeFail() {
        // Re-enables the button so the user can retry. Its background is left as it was.
        tvVerifyCode.setEnabled(true);
    }

    @Override
    public void goResetPwd() {
        Intent intent = new Intent(this, ResetPwdAct.class);
        // ResetPwdAct reads this "phone" extra to build its presenter. finish takes this screen
        // off the back stack.
        intent.putExtra("phone", phone);
        startActivity(intent);
        finish();
    }


    /**
     * 倒计时
     * @param value 剩余秒数
     */
    public void getMessage(int value) {
        // Every tick re-applies the disabled state, so a phone edit that re-enabled the button
        // mid-countdown is undone within a second.
        changeViewState(FLAG_GET_VERIFY_CODE);
        tvVerifyCode.setText("重新获取(" + value + ")");
        // At 0 the label is restored, the button is enabled whatever the phone text is, and the
        // timer is stopped and released.
        if (value == 0) {
            tvVerifyCode.setText("获取验证码");
            changeViewState(FLAG_SEND_VERIFY_CODE);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }


    private static class MyHandler extends Handler {

        private final WeakReference<ForgetPwdAct> activity;

        public MyHandler(ForgetPwdAct act){
            this.activity = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // get() returns null once the activity has been collected, and the tick is then
            // dropped.
            if (activity != null && activity.get() != null) {
                switch (message.what) {
                    case FLAG_GET_VERIFY_CODE: {
                        int progress = message.arg1;
                        activity.get().getMessage(progress);
                        break;
                    }
                }
            }
        }
    }
}
