/*
 * Lets the user choose whether notice reminders go out by SMS and by message, and set the SMS
 * text, all stored through AppSpUtil. processLogic fills the toggles and text box from the stored
 * values. Each toggle writes its new state as 1 or 0 the moment it flips, while the text is stored
 * only when Save is tapped with non-empty input. Leaving by back discards unsaved text edits, but
 * toggle changes are already stored.
 */
package com.elbevik.app.oa.module.notice.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;

/**
 * @description 公告提醒设置
 */
public class NoticeSettingsAct extends BaseOAActivity {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headFinish;
    @BindView(R.id.tb_sms_switch)
    ToggleButton smsSwitch;
    @BindView(R.id.tb_msg_switch)
    ToggleButton msgSwitch;
    @BindView(R.id.et_sms_content)
    EditText etSmsContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_settings;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("提醒设置");
        // The shared header's right button serves as the Save button on this screen.
        headFinish.setVisibility(View.VISIBLE);
        headFinish.setText("保存");
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        headFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etSmsContent.getText().toString();
                // Empty input keeps the screen open with a prompt and stores nothing.
                if (StringUtils.isEmpty(content)) {
                    ToastUtil.showToast(mAppContext, "请填写提醒内容");
                } else {
                    AppSpUtil.setNoticeSMSContent(mAppContext, content);
                    NoticeSettingsAct.this.finish();
                }
            }
        });


        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked maps to 1 and unchecked to 0, matching the == 1 test in processLogic, so
                // any other stored value reads as off.
                AppSpUtil.setIntNoticeSendSMS(mAppContext, b ? 1 : 0);
            }
        });
        msgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSpUtil.setIntNoticeSendMSG(mAppContext, b ? 1 : 0);
            }
        });
    }

    @Override
    protected void processLogic() {
        boolean sms = AppSpUtil.getIntNoticeSendSMS(mAppContext) == 1;
        boolean msg = AppSpUtil.getIntNoticeSendMSG(mAppContext) == 1;

        // setChecked fires the change listeners only when the state differs. If the listeners are
        // already attached, they write back the value just read, so the stored setting does not
        // change.
        smsSwitch.setChecked(sms);
        msgSwitch.setChecked(msg);

        // The stored text is shown as it is; Save still refuses to store it if the user clears it.
        String content = AppSpUtil.getNoticeSMSContent(mAppContext);
        etSmsContent.setText(content);
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

}
