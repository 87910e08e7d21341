/*
 * Runs the reminder settings screen for official documents. The two toggles write a 1 or 0 flag to
 * AppSpUtil storage the moment they change. The reminder text is stored only when the header save
 * button is pressed and the field is not empty. processLogic loads the stored flags and text back
 * into the widgets.
 */
package com.elbevik.app.oa.module.edoc.view.activity;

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
 * 提醒设置
 *
 */

public class EdocSettingsAct extends BaseOAActivity {
	/**
	 * These view fields are filled from the annotated ids by EdocSettingsAct_ViewBinding and set
	 * back to null by its unbind.
	 */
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
		// The layout must contain every id bound above, or binding fails.
		return R.layout.act_notice_settings;
	}

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Base setup runs first so the header views are ready before their text and visibility are
        // set.
        super.initView(savedInstanceState);
        headTitle.setText("提醒设置");
        // The right-hand header button is shown and labelled as the save action. Only the text
        // needs it, because the toggles store their values as they change.
        headFinish.setVisibility(View.VISIBLE);
        headFinish.setText("保存");
    }

	@Override
    protected void initEvent() {
		// 左侧返回
		headBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 完成
		headFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                String smsContent = etSmsContent.getText().toString();
                // With empty text, a toast is shown and the screen stays open, so stored content
                // is never overwritten with an empty value.
                if (StringUtils.isEmpty(smsContent)) {
                    showToast("请填写提醒内容");
                } else {
                    // The text is stored before the screen closes, so it can be read back the next
                    // time processLogic runs.
                    AppSpUtil.setSMSContent(mAppContext, smsContent);
                    finish();
                }
			}
		});

		smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The checked state maps to 1 or 0 and is written at once, so leaving by the back
				// button keeps toggle changes even though the text is not saved.
				int value = isChecked ? 1 : 0;
				AppSpUtil.setIntEdocSendSMS(mAppContext, value);
			}
		});

		msgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int value = isChecked ? 1 : 0;
				AppSpUtil.setConfEdocSendMSG(mAppContext, value);
			}
		});
	}

	@Override
    protected void processLogic() {
		// Only a stored value of exactly 1 counts as on; 0 or any other value shows the switch
		// off.
		boolean smsOptope = AppSpUtil.getIntEdocSendSMS(mAppContext) == 1 ? true : false;
		boolean msgOptope = AppSpUtil.getConfEdocSendMSG(mAppContext) == 1 ? true : false;
		// If the listeners are already attached when this runs, setChecked triggers them and they
		// write the same value back to storage.
		smsSwitch.setChecked(smsOptope);
		msgSwitch.setChecked(msgOptope);

        String sms = AppSpUtil.getSMSContent(mAppContext);
        // The last saved reminder text is placed in the field for editing.
        etSmsContent.setText(sms);
	}

	@Override
    public void onBackPressed() {
        // finish closes the screen before the default back handling runs.
        finish();
		super.onBackPressed();
	}
}
