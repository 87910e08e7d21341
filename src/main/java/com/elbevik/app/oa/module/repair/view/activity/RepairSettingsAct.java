/*
 * Edits the repair reminder settings kept through AppSpUtil. Each switch writes its value as soon
 * as it is toggled, while the reminder text is stored only when Save is pressed with non-empty
 * text. processLogic loads the stored SMS flag, message flag and text into the widgets.
 */
package com.elbevik.app.oa.module.repair.view.activity;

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

public class RepairSettingsAct extends BaseOAActivity {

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
        headFinish.setVisibility(View.VISIBLE);
        headFinish.setText("保存");
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text keeps the screen open with a toast; otherwise the text is stored and
                // the screen closes. Leaving by back does not store the text, but switch changes
                // are already saved.
                String content = etSmsContent.getText().toString();
                if(StringUtils.isEmpty(content)){
                    ToastUtil.show(mAppContext, "请填写提醒内容");
                }else {
                    AppSpUtil.setRepairSMSContent(mAppContext, content);
                    finish();
                }
            }
        });
        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stored as a boolean, as the report and handling screens read it.
                AppSpUtil.setRepairSendSMS(mAppContext, b);
            }
        });
        msgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The message switch is stored as 1 or 0, unlike the boolean SMS flag.
                int on = b ? 1 : 0;
                AppSpUtil.setIntRepairSendMSG(mAppContext, on);
            }
        });
    }

    @Override
    protected void processLogic() {
        // The message switch shows as off for any stored value other than 1.
        boolean smsOn = AppSpUtil.getRepairSendSMS(mAppContext);
        boolean msgOn = AppSpUtil.getIntRepairSendMSG(mAppContext) == 1 ? true : false;
        smsSwitch.setChecked(smsOn);
        msgSwitch.setChecked(msgOn);
        // The text saved by the Save button is shown again for editing.
        String content = AppSpUtil.getRepairSMSContent(mAppContext);
        etSmsContent.setText(content);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
