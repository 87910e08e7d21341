/*
 * Lets a user record how a repair request was handled: pick one of three states, enter handling
 * content, optionally a compensation amount, and choose whether to send an SMS, then submit
 * through ProcessPresenter. injectDependencies reads schoolCode, zgh and the "repairId" extra, and
 * submitProcess later passes them unchanged to processRepair. The three state rows, the confirm
 * button and onRequestSuccess all share auditState, which onRequestSuccess returns to the caller
 * before closing. The header back button and the hardware back key both go through backCtrl.
 */
package com.elbevik.app.oa.module.repair.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAEditableActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.common.util.CommonDialogUtils;
import com.elbevik.app.oa.common.widget.switchbutton.SwitchButton;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.repair.presenter.ProcessContract;
import com.elbevik.app.oa.module.repair.presenter.ProcessPresenter;

/**
 * 维修处理
 */
public class RepairProcessAct extends BaseOAEditableActivity<ProcessPresenter> implements ProcessContract.ProcessView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_repair_audit_finish)
    LinearLayout layoutRepairFinish;
    @BindView(R.id.layout_repair_audit_no)
    LinearLayout layoutRepairNo;
    @BindView(R.id.layout_repair_audit_handling)
    LinearLayout layoutRepairHandling;
    @BindView(R.id.layout_repair_money)
    RelativeLayout layoutRepairMoney;
    @BindView(R.id.et_repair_content)
    EditText etContent;
    @BindView(R.id.et_repair_money)
    EditText etMoney;
    @BindView(R.id.iv_repair_audit_finish)
    ImageView ivAuditFinish;
    @BindView(R.id.iv_repair_audit_no)
    ImageView ivAuditNo;
    @BindView(R.id.iv_repair_audit_handling)
    ImageView ivAuditHandling;
    @BindView(R.id.tb_repair_switch)
    SwitchButton tbSwitch;
    // wxwc: finished, wfwx: cannot be repaired, zzwx: in progress
    private String auditState = "wxwc";
    /**
     * Taken from the "repairId" intent extra in injectDependencies; getStringExtra gives null when
     * the caller did not put one.
     */
    private String repairId;

    /**
     * content and money are re-read from their fields on each submit; backCtrl also refreshes
     * content.
     */
    private String content;
    private String money;
    /**
     * schoolCode and zgh are filled from AccountLogic in injectDependencies, before the presenter
     * exists, and are sent with every processRepair call.
     */
    private String schoolCode;
    private String zgh;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_repair_process;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("报修处理");
        headRight.setText("确定");
        headRight.setVisibility(View.VISIBLE);

        // initSmsViews, setMessageSwitch, cbSendMessage, etMessageContent and sffsdx come from
        // BaseOAEditableActivity; setMessageSwitch gets the formatted text and the key string
        // "perf_repair_send_sms".
        initSmsViews();
        // String.format puts "物品报修" into the format specifier of message_audit_global.
        String message = String.format(getString(R.string.message_audit_global),"物品报修");
        setMessageSwitch(message, "perf_repair_send_sms");
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backCtrl();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideSoftInput(RepairProcessAct.this, v);
                // auditState starts as "wxwc" and each row click sets a non-empty code, so in this
                // class the toast branch is not reached.
                if (!StringUtils.isEmpty(auditState)) {
                    submitProcess(auditState);
                } else {
                    ToastUtil.show(mAppContext, "请选择处理结果");
                }
            }
        });
        tbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on re-enables the amount field and shows its row. Turning it
                // off only hides the row, so a typed amount stays in etMoney and is still passed
                // to processRepair, with compensationSwitch 0.
                if (b) {
                    etMoney.setEnabled(true);
                    etMoney.setFocusable(true);
                    layoutRepairMoney.setVisibility(View.VISIBLE);
                } else {
                    layoutRepairMoney.setVisibility(View.GONE);
                }
            }
        });
        // Persists the SMS choice, sets sffsdx to 1 or 0 for the next submit, and passes the state
        // to setMessageShow.
        cbSendMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SystemUtils.hideSoftInput(RepairProcessAct.this, compoundButton);
                AppSpUtil.setRepairSendSMS(mAppContext, b);
                sffsdx = b ? 1 : 0;
                setMessageShow(b);
            }
        });
        // Each of the three rows sets auditState and swaps all three icons so only the chosen row
        // shows its coloured icon.
        layoutRepairFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auditState = "wxwc";
                ivAuditFinish.setImageResource(R.drawable.icon_repair_state_wxwc);
                ivAuditNo.setImageResource(R.drawable.icon_repair_state_wfwx_gray);
                ivAuditHandling.setImageResource(R.drawable.icon_repair_state_wxwc_gray);
            }
        });
        layoutRepairNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auditState = "wfwx";
                ivAuditFinish.setImageResource(R.drawable.icon_repair_state_wxwc_gray);
                ivAuditNo.setImageResource(R.drawable.icon_repair_state_wfwx);
                ivAuditHandling.setImageResource(R.drawable.icon_repair_state_wxwc_gray);
            }
        });
        layoutRepairHandling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auditState = "zzwx";
                ivAuditFinish.setImageResource(R.drawable.icon_repair_state_wxwc_gray);
                ivAuditNo.setImageResource(R.drawable.icon_repair_state_wfwx_gray);
                ivAuditHandling.setImageResource(R.drawable.icon_repair_state_zzwx);
            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the amount may not start with a decimal point
                if (!StringUtils.isEmpty(s.toString()) && s.toString().startsWith(".")) {
                    // setText fires this watcher again, so leading dots are stripped one per pass:
                    // "..5" becomes ".5", then "5".
                    etMoney.setText(s.toString().substring(1));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Validation order: content first, then the amount only when tbSwitch is on; a failed check
     * shows a toast and sends nothing.
     */
    private void submitProcess(String state) {
        int compensationSwitch;
        content = etContent.getText().toString();
        money = etMoney.getText().toString();
        String messageContent = etMessageContent.getText().toString();
        // Only an exactly empty message gets the default text; a message of spaces is sent as
        // typed.
        if ("".equals(messageContent))
            messageContent = "您的报修申请有处理结果了，请前往查看！";
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show(mAppContext, "请填写处理内容");
        } else if (tbSwitch.isChecked() && StringUtils.isEmpty(money)) {
            ToastUtil.show(mAppContext, "请填写赔偿金额");
        } else {
            // compensationSwitch reflects tbSwitch and is sent as sfpc. The SMS choice travels in
            // sffsdx.
            compensationSwitch = tbSwitch.isChecked() ? 1 : 0;
            // Example: switch on, money "50", "zzwx" row chosen, SMS box ticked gives
            // processRepair(schoolCode, zgh, repairId, content, 1, "50", "zzwx", 1,
            // messageContent).
            getPresenter().processRepair(schoolCode, zgh, repairId, content, compensationSwitch, money, state, sffsdx, messageContent);
        }
    }

    /**
     * The activity passes itself to the presenter as the ProcessView whose showLoading and
     * onRequestSuccess it implements.
     */
    @Override
    public ProcessPresenter injectDependencies() {
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        repairId = getIntent().getStringExtra("repairId");

        return new ProcessPresenter(this, mAppContext);
    }

    @Override
    public void showLoading(boolean show) {
        // true shows the loading dialog with the init_data_start text; false dismisses it.
        if (show) {
            LoadingDialog.show(this, false, getString(R.string.init_data_start));
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestSuccess() {
        // The chosen state goes back under "auditState" with result code 72, not RESULT_OK, so the
        // caller must test for 72.
        Intent intent = new Intent();
        intent.putExtra("auditState", auditState);
        setResult(72, intent);
        finish();
    }

    /**
     * 返回处理
     */
    private void backCtrl() {
        // Only typed handling content triggers the confirm dialog; an entered amount or message
        // alone lets the screen close at once.
        content = etContent.getText().toString();
        if (!StringUtils.isEmpty(content)) {
            CommonDialogUtils.showFinshActDilog(RepairProcessAct.this, "");
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isBack = false;
        // The back key is consumed after backCtrl, returning true so the default back handling
        // does not also close the screen; every other key goes to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backCtrl();
                isBack = true;
                break;
            default:
                isBack = super.onKeyDown(keyCode, event);
                break;
        }
        return isBack;
    }
}
