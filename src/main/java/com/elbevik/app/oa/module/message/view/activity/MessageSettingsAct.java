/*
 * Screen that edits an on/off SMS flag and an SMS text, both stored through AppSpUtil. Its methods
 * override hooks of BaseOAActivity. processLogic loads the stored flag and text into the widgets,
 * and initEvent wires the writes back. The switch saves every change at once, while the text is
 * written only when the save button is pressed with non-empty content. So leaving by back keeps a
 * switch change but drops text edits.
 */
package com.elbevik.app.oa.module.message.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;

public class MessageSettingsAct extends BaseOAActivity {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headFinish;
    @BindView(R.id.tb_sms_switch)
    ToggleButton smsSwitch;
    @BindView(R.id.et_sms_content)
    EditText etSmsContent;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.layout_msg_tip)
    RelativeLayout layoutMsgTip;

    /**
     * Reuses the act_notice_settings layout; initView hides the parts of it this screen leaves
     * out.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_settings;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("提醒设置");
        // The header's right button is made visible as the save action. The divider and tip row
        // are set to GONE, so they also take no space.
        headFinish.setVisibility(View.VISIBLE);
        headFinish.setText("保存");
        vDivider.setVisibility(View.GONE);
        layoutMsgTip.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Text that StringUtils.isEmpty reports as empty is refused with a toast, and the screen
        // stays open. Otherwise the text is stored and the activity closes.
        headFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etSmsContent.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    ToastUtil.show(mAppContext, "请填写提醒内容");
                } else {
                    AppSpUtil.setMessageSMSContent(mAppContext, content);
                    finish();
                }
            }
        });

        // Writes 1 for on and 0 for off on each toggle, without waiting for the save button.
        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int checked = isChecked ? 1 : 0;
                AppSpUtil.setIntMessageSendSMS(mAppContext, checked);
            }
        });
    }

    @Override
    protected void processLogic() {
        // 根据配置设置状态
        boolean isChecked = AppSpUtil.getIntMessageSendSMS(mAppContext) == 1 ? true : false;
        // Only a stored value of exactly 1 shows the switch on; 0 or any other number shows it
        // off. If the listener from initEvent is already attached and the state changes, this call
        // fires it, and it writes 1 or 0 back.
        smsSwitch.setChecked(isChecked);

        // Prefills the edit box with the stored text, so save rewrites that text unchanged unless
        // the user edits it.
        String smsContent = AppSpUtil.getMessageSMSContent(mAppContext);
        etSmsContent.setText(smsContent);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }
}
