/*
 * Edits the leave-reminder settings kept through AppSpUtil: two on/off switches and a reminder
 * text. processLogic loads the stored values into the widgets. Each switch writes its new state
 * the moment it changes, while the text is written only by the Save button and only when it is not
 * empty.
 */
package com.elbevik.app.oa.module.leave.view.activity;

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
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;

/**
 * @类名: 请假设置Act
 */
public class LeaveSettingsAct extends BaseOAActivity {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headFinish;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    /**
     * Bound to the flag read and written by getConfLeaveSendMSG and setConfLeaveSendMSG.
     */
    @BindView(R.id.tb_sms_switch)
    ToggleButton smsSwitch;
    /**
     * Bound to the integer flag stored through setIntLeaveSendMSG, written as 1 for on and 0 for
     * off.
     */
    @BindView(R.id.tb_msg_switch)
    ToggleButton msgSwitch;
    @BindView(R.id.et_sms_content)
    EditText etSmsContent;

    @Override
    protected int getLayoutResId() {return R.layout.act_notice_settings;}

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("提醒设置");
        headFinish.setVisibility(View.VISIBLE);
        headFinish.setText("保存");
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {finish();}
        });
        headFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String smsContent = etSmsContent.getText().toString();
                // Empty text shows a toast and keeps the screen open, so this handler never stores
                // an empty reminder text.
                if (StringUtils.isEmpty(smsContent)) {
                    showToast("请填写提醒内容");
                } else {
                    AppSpUtil.setConfLeaveSendMSGContent(mAppContext, smsContent);
                    finish();
                }
            }
        });
        // Each switch is stored as soon as it changes (the SMS one as the on/off the editors' SMS
        // switch reads, the other as 1 or 0), apart from Save. Going back keeps
        // switch changes but drops unsaved text.
        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSpUtil.setConfLeaveSendMSG(mAppContext, isChecked);
            }
        });
        msgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSpUtil.setIntLeaveSendMSG(mAppContext, isChecked ? 1 : 0);
            }
        });
    }

    @Override
    protected void processLogic() {
        // For the second switch any stored value other than 1 reads as off.
        boolean confSendMSG = AppSpUtil.getConfLeaveSendMSG(mAppContext);
        boolean leaveSendMSG = AppSpUtil.getIntLeaveSendMSG(mAppContext) == 1;
        // If the change listeners are already attached, setChecked fires them whenever the state
        // actually flips, which writes the value just read straight back.
        smsSwitch.setChecked(confSendMSG);
        msgSwitch.setChecked(leaveSendMSG);
        String confLeaveSendMSGContent = AppSpUtil.getConfLeaveSendMSGContent(mAppContext);
        etSmsContent.setText(confLeaveSendMSGContent);
    }

    @Override public void onBackPressed() {finish();super.onBackPressed();}
}
