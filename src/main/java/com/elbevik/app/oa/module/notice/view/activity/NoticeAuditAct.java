/*
 * Lets a reviewer pass, reject or send back a notice and submit that decision through
 * AuditPresenter. injectDependencies reads the intent extras. processLogic then either loads the
 * next-step auditors or, on the last step, sets a blank auditor. The click handlers update the
 * chosen result, the next auditor and the SMS flag. The header confirm button validates the input
 * and calls submitAudit, and onSubmitSuccess hands the outcome and the chosen state back to the
 * caller as RESULT_OK. Members such as cbSendMessage, etMessageContent, sffsdx and
 * setMessageSwitch are not declared here and come from the BaseOAEditableActivity superclass.
 */
package com.elbevik.app.oa.module.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAEditableActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;
import com.elbevik.app.oa.module.leave.view.activity.LeaveAuditorSelectAct;
import com.elbevik.app.oa.module.notice.mvp.AuditContract;
import com.elbevik.app.oa.module.notice.mvp.AuditPresenter;

/**
 * 描述：通知公告审核
 */
public class NoticeAuditAct extends BaseOAEditableActivity<AuditPresenter> implements AuditContract.AuditView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.et_audit_content)
    EditText etContent;
    @BindView(R.id.iv_audit_yes)
    ImageView ivAuditYes;
    @BindView(R.id.iv_audit_no)
    ImageView ivAuditNo;
    @BindView(R.id.iv_audit_back)
    ImageView ivAuditBack;
    @BindView(R.id.layout_audit_yes)
    LinearLayout layoutAuditYes;
    @BindView(R.id.layout_audit_no)
    LinearLayout layoutAuditNo;
    @BindView(R.id.layout_audit_back)
    LinearLayout layoutAuditBack;
    @BindView(R.id.layout_audit_next_auditor)
    LinearLayout layoutNextAuditor;
    @BindView(R.id.tv_audit_next_user)
    TextView tvAuditor;

    private String schoolCode;
    private String zgh;
    private String flowId;
    private String noticeId;
    /**
     * True when the intent marks this as the final step; it hides the next-auditor row and skips
     * loading auditors.
     */
    private boolean isLastAudit;
    /**
     * Null until the user picks someone or processLogic sets a blank one, and verifyAndAuditNotice
     * refuses to submit while it is null.
     */
    private LeaveAuditor selectedAuditor;
    private String content;
    /**
     * Starts as "tg" to match the preselected pass icon; only the three result rows change it
     * afterwards.
     */
    private String auditState = "tg"; //tg：通过；btg：驳回；th：退回
    private String smsContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_audit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("通知公告审核");
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("确定");
        initSmsViews();
    }

    @Override
    protected void initEvent() {

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtils.hideSoftInput(NoticeAuditAct.this, view);
                verifyAndAuditNotice();
            }
        });

        layoutNextAuditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current pick and the list the presenter loaded in processLogic;
                // request code 50 is matched again in onActivityResult.
                Intent intent = new Intent(NoticeAuditAct.this, LeaveAuditorSelectAct.class);
                intent.putExtra("auditor", selectedAuditor);
                intent.putExtra("auditors", getPresenter().auditors);
                startActivityForResult(intent, 50);
            }
        });

        layoutAuditYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three result rows act as one radio group: each sets auditState and swaps all
                // three icons so that only its own is in colour.
                auditState = "tg";
                ivAuditYes.setImageResource(R.drawable.leave_icon_yes);
                ivAuditNo.setImageResource(R.drawable.leave_icon_no_gray);
                ivAuditBack.setImageResource(R.drawable.leave_icon_back_gray);
            }
        });

        layoutAuditNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auditState = "btg";
                ivAuditYes.setImageResource(R.drawable.leave_icon_yes_gray);
                ivAuditNo.setImageResource(R.drawable.leave_icon_no);
                ivAuditBack.setImageResource(R.drawable.leave_icon_back_gray);
            }
        });

        layoutAuditBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auditState = "th";
                ivAuditYes.setImageResource(R.drawable.leave_icon_yes_gray);
                ivAuditNo.setImageResource(R.drawable.leave_icon_no_gray);
                ivAuditBack.setImageResource(R.drawable.leave_icon_back);
            }
        });

        cbSendMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemUtils.hideSoftInput(NoticeAuditAct.this, buttonView);
                // Stores the SMS choice and mirrors it into sffsdx as 1 or 0, which
                // verifyAndAuditNotice sends along with the audit.
                AppSpUtil.setNoticeSendSMS(mAppContext, isChecked);
                sffsdx = isChecked ? 1 : 0;
                setMessageShow(isChecked);
            }
        });

    }

    @Override
    protected void processLogic() {
        layoutNextAuditor.setVisibility(isLastAudit ? View.GONE : View.VISIBLE);

        if (isLastAudit) {
            // The final step has no next auditor, so a blank one is made; it passes the null check
            // in verifyAndAuditNotice and sends an empty zgh.
            selectedAuditor = new LeaveAuditor();
            selectedAuditor.setZgh("");
        } else {
            getPresenter().loadAuditors(AppUtils.getApiRoot(mAppContext), schoolCode, flowId);
        }

        // verifyAndAuditNotice falls back to this same default text when the SMS box is left
        // empty.
        String content = String.format(getString(R.string.message_audit_global), "通知公告");
        setMessageSwitch(content, "perf_notice_send_sms");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 50:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Only RESULT_OK with data replaces the pick; any other return keeps the
                    // previous auditor and just shows a toast.
                    selectedAuditor = (LeaveAuditor) data.getSerializableExtra("auditor");
                    tvAuditor.setText(selectedAuditor.getXm());
                } else {
                    ToastUtil.showToast(mAppContext, "取消选择");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void verifyAndAuditNotice() {
        content = etContent.getText().toString();
        smsContent = etMessageContent.getText().toString();

        // An empty SMS box is replaced by the standard message, so a user who types nothing still
        // sends that text.
        if ("".equals(smsContent)) {
            smsContent = String.format(getString(R.string.message_audit_global), "通知公告");
        }

        // The checks run in order: content, result, then auditor. The first one that fails shows
        // its toast, and nothing is submitted.
        if (StringUtils.isEmpty(content)) {
            ToastUtil.showToast(mAppContext, "请填写审核内容");
        } else if (StringUtils.isEmpty(auditState)) {
            ToastUtil.showToast(mAppContext, "请选择审核结果");
        } else if (selectedAuditor == null) {
            ToastUtil.showToast(mAppContext, "请指定审核人");
        } else {
            getPresenter().submitAudit(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, noticeId, auditState, content, selectedAuditor.getZgh(), sffsdx, smsContent);
        }
    }

    @Override
    public AuditPresenter injectDependencies() {
        // The fields read here feed loadAuditors in processLogic and submitAudit in
        // verifyAndAuditNotice.
        schoolCode = getIntent().getStringExtra("schoolCode");
        zgh = getIntent().getStringExtra("zgh");
        noticeId = getIntent().getStringExtra("noticeId");
        flowId = getIntent().getStringExtra("bzjb");
        // Turns the step level into the next step's id. The int addition runs before the ""
        // concatenation, so "2" becomes 3 and then "3", not "21".
        flowId = StringUtils.toInt(flowId, 0) + 1 + "";
        isLastAudit = getIntent().getBooleanExtra("isLastAudit", false);
        return new AuditPresenter(this, mAppContext);
    }

    @Override
    public void showLoading(boolean visibility) {
        if (visibility) {
            LoadingDialog.show(this, false, getString(R.string.init_data_start));
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onSubmitSuccess(Boolean auditOk) {
        ToastUtil.showToast(mAppContext, "审核成功");
        Intent intent = new Intent();
        intent.putExtra("auditOk", auditOk);
        intent.putExtra("auditState", auditState);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
