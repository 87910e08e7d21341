/*
 * Screen that binds a mobile number to the signed-in account through a verification code. Two text
 * watchers keep isCode and isSubmit in step with the inputs and tint the code and save buttons.
 * Tapping the code label starts a countdown on a Timer and asks the presenter to send a code,
 * while save re-reads the fields in verification() before calling bindPhone. The Timer thread
 * hands each tick to MyHandler on the main thread, which redraws the label and restores it at
 * zero. onDestroy cancels the timer and clears mHandler so late ticks are dropped.
 */
package com.elbevik.app.oa.module.account.view.activity;

import android.annotation.SuppressLint;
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
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.presenter.BindContract;
import com.elbevik.app.oa.module.account.presenter.BindPresenter;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号
 */

public class BindPhoneAct extends BaseAppMVPActivity<BindPresenter> implements BindContract.BindView2 {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.tv_verify_code)
    TextView textVCode;
    @BindView(R.id.et_phone)
    ClearEditText editPhone;
    @BindView(R.id.et_verify_code)
    ClearEditText editVerifyCode;
    @BindView(R.id.btn_save)
    Button saveBtn;

    /**
     * Set by phoneWatcher when the phone text matches one of its number patterns, and it gates the
     * code request.
     */
    private boolean isCode;
    /**
     * Set by vcodeWatcher only when the code text is exactly 4 characters; while it is false,
     * verification() returns false without any toast.
     */
    private boolean isSubmit;
    /**
     * Both are filled from the fields by verification(), so bindSuccess() stores the phone number
     * that was actually submitted.
     */
    private String phone;
    private String verifyCode;

    /**
     * Message.what value for countdown ticks; MyHandler ignores any other value.
     */
    static final int FLAG_GET_VERIFY_CODE = 1;

    private Timer timer; // 倒计时器
    /**
     * Created on the main thread when the activity is constructed, so messages sent from the Timer
     * thread run handleMessage on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new MyHandler(this);


    @Override
    protected int getLayoutResId() {
        return R.layout.act_bind_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText("绑定手机");


    }

    @Override
    protected void initEvent() {
        super.initEvent();

        editPhone.addTextChangedListener(phoneWatcher);
        editVerifyCode.addTextChangedListener(vcodeWatcher);


        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        textVCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is made unclickable before the request, so a second tap can't start
                // another Timer during the countdown; changeState() makes it clickable again.
                if (!RefreshHelper.isFastClick() && isCode) {
                    startTimer();
                    textVCode.setClickable(false);
                    getPresenter().sendBindCode(editPhone.getText().toString().trim());

                }
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone and verifyCode are only fresh after verification() runs, which is why it
                // comes before bindPhone in the condition.
                if (!RefreshHelper.isFastClick() && verification()) {
                    getPresenter().bindPhone(phone,verifyCode);

                }
            }
        });

    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String m = s.toString();
            // Any match lights the code button. The save check in verification() takes the
            // mobile pattern alone.
            boolean isTelephone = m.matches("\\d{4}-\\d{8}|\\d{4}-\\d{7}|\\d(3)-\\d(8)");
            boolean isTelePhone2 = m.matches("^1[3-9]\\d{9}$");
            if (isTelephone || isTelePhone2) {
                isCode = true;
                textVCode.setBackgroundResource(R.drawable.rounded_4688f1_btn);
            } else {
                isCode = false;
                textVCode.setBackgroundResource(R.drawable.rounded_c8c7cd_btn);
            }
        }
    };

    TextWatcher vcodeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Exactly four characters are needed, so a 3- or 5-character code leaves save grey and
            // rejected by verification().
            if (s.length() == 4) {
                isSubmit = true;
                saveBtn.setBackgroundResource(R.drawable.rounded_4688f1_btn);
            } else {
                isSubmit = false;
                saveBtn.setBackgroundResource(R.drawable.rounded_c8c7cd_btn);
            }

        }
    };


    /**
     * Returns true only when the code has 4 characters, the phone is non-empty and matches
     * ^1[3-9]\d{9}$, and the code is non-empty. For example 13812345678 passes, while 12812345678
     * fails on its second digit. The first failing check shows its toast.
     */
    private boolean verification() {
        boolean okButtom = false;

        phone = editPhone.getText().toString().trim();
        verifyCode = editVerifyCode.getText().toString().trim();

        if (isSubmit) {
            if (StringUtils.isEmpty(phone)) {
                showToast("请输入手机号码");
            } else if (!phone.matches("^1[3-9]\\d{9}$")) {
                showToast("号码格式不正确");
            } else if (StringUtils.isEmpty(verifyCode)) {
                showToast("请输入验证码");
            } else {
                okButtom = true;
            }
        }

        return okButtom;
    }

    /**
     * Each tick sends the current count and then decrements it. The first message, 1 s after the
     * tap, carries 60, and the 61st, about 61 s after the tap, carries 0 and ends the countdown.
     */
    private void startTimer() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            int countdown = 60;

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = FLAG_GET_VERIFY_CODE;
                msg.arg1 = countdown--; // 将倒计时的时间传递回界面

                // Reads the field once into a local because onDestroy may set it to null on the
                // main thread between the check and the send.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);// 时间间隔1秒
    }

    /**
     * 恢复倒计时
     */
    public void changeState() {
        // 倒计时结束后恢复“获取验证码”按钮可点击的状态
        timer.cancel();
        // Runs after timer.cancel(), which stops further ticks, so the restored text stays; it is
        // reached from the zero tick and from getVerificationFailed().
        textVCode.setBackgroundResource(R.drawable.rounded_4688f1_btn);
        textVCode.setText("获取验证码");
        textVCode.setClickable(true);
    }

    /**
     * 将倒计时文字显示在按钮上
     */
    private void setTVcode(int second) {

        // Every tick also forces the grey background, so the label looks disabled for the whole
        // countdown.
        textVCode.setText("重新获取(" + second + ")");
        textVCode.setBackgroundResource(R.drawable.rounded_c8c7cd_btn);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here ends the Timer thread, and clearing the handler's queue and the field
        // makes a tick that is already running skip its send.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public BindPresenter injectDependencies() {
        // The presenter gets the stored employee number and school code of the current account.
        String employeeNo = AccountLogic.getEmployeeNo(mAppContext);
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        return new BindPresenter(this, mAppContext, employeeNo, schoolCode);
    }

    @Override
    public void bindSuccess() {
        // Records the new number locally and caches the string false under account.sjbd plus the
        // employee number, with a lifetime argument of 2*24*60*60 = 172800.
        AppSpUtil.setRefreshPhone(mAppContext,true);
        AccountLogic.setSjhm(mAppContext, phone);
        showToast("绑定成功");
        ACache.get(this).put("account.sjbd"+ AccountLogic.getEmployeeNo(mAppContext),"false", 2*24*60 * 60);
        finish();

    }

    @Override
    public void getVerificationFailed(final String errorDetail) {
        // Posted with a 200 ms delay on mHandler so the reset and toast run on the main thread;
        // this also stops the countdown early through changeState().
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeState();
                showToast(errorDetail);
            }
        }, 200);

    }

    /**
     * Static and holding only a WeakReference, so pending messages don't keep the activity alive;
     * once it is collected, ticks are ignored.
     */
    private static class MyHandler extends android.os.Handler {
        private final WeakReference<BindPhoneAct> activity;

        public MyHandler(BindPhoneAct act) {
            activity = new WeakReference<>(act);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity != null && activity.get() != null) {
                switch (msg.what) {
                    case FLAG_GET_VERIFY_CODE:
                        int second = msg.arg1;
                        activity.get().setTVcode(second);

                        // At zero the label first shows (0) and is then reset by changeState().
                        if (second == 0) {
                            // 倒计时完成后恢复初始状态
                            activity.get().changeState();
                        }
                        break;

                }
            }
        }
    }
}
