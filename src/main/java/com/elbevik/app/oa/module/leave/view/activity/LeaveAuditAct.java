/*
 * Audit screen for one leave step: the reviewer picks a result, writes a comment and, when
 * required, a next auditor, then submits. injectDependencies builds a LeaveAuditPresenter from the
 * schoolCode, zgh, leaveId and bzid extras. processLogic sets up the SMS switch and asks the
 * presenter for auditors only when both leaveId and bzid are non-empty. The confirm button runs
 * verifyAndAuditNotice, which passes the presenter's auditor list, the selected auditor and the
 * SMS flag sffsdx to presenter.audit. onAuditSuccess returns RESULT_OK with the chosen auditState.
 */
package com.elbevik.app.oa.module.leave.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAEditableActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.module.leave.mvp.LeaveAuditContract;
import com.elbevik.app.oa.module.leave.mvp.LeaveAuditPresenter;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;

/**
 * 请假审核
 */

public class LeaveAuditAct extends BaseOAEditableActivity<LeaveAuditPresenter> implements LeaveAuditContract.LeaveAuditView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.layout_audit_yes)
    LinearLayout layoutAuditYes;
    @BindView(R.id.iv_audit_yes)
    ImageView ivAuditYes;
    @BindView(R.id.layout_audit_no)
    LinearLayout layoutAuditNo;
    @BindView(R.id.iv_audit_no)
    ImageView ivAuditNo;
    @BindView(R.id.layout_audit_back)
    LinearLayout layoutAuditBack;
    @BindView(R.id.iv_audit_back)
    ImageView ivAuditBack;

    @BindView(R.id.et_audit_content)
    EditText etContent;

    @BindView(R.id.layout_audit_next_auditor)
    LinearLayout layoutAuditNext;
    @BindView(R.id.layout_audit_next_user)
    LinearLayout layoutAuditNextUser;
    @BindView(R.id.tv_audit_next_user)
    TextView tvNextAuditor;

    /**
     * The popup and its child views are created on the first initSavePopWin call and reused after
     * that.
     */
    private PopupWindow mOperationPopWin;
    private View mOperationPopView;
    private Button btnPopSubmit;
    private TextView tvPopTitle;
    private EditText etPopContent;

    private String schoolCode;
    private String leaveId;
    private String bzid;
    private String zgh;
    /**
     * Set only from the selection screen's result; it stays null when no auditors are offered, and
     * null is passed to audit in that case.
     */
    private LeaveAuditor selectedAuditor;

    final int REQUEST_CODE_LEAVE_AUDITOR = 50;
    /**
     * Holds "tg", "btg" or "th", set by the three result rows; it starts at "tg" to match the
     * first row being shown as selected.
     */
    private String auditState = "tg";

    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_audit;
    }

    @Override
    public LeaveAuditPresenter injectDependencies() {
        schoolCode = getIntent().getStringExtra("schoolCode");
        zgh = getIntent().getStringExtra("zgh");
        leaveId = getIntent().getStringExtra("leaveId");
        bzid = getIntent().getStringExtra("bzid");
        return new LeaveAuditPresenter(this, mAppContext, schoolCode, zgh, leaveId, bzid);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("请假申请审核");
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("确定");
        // The next-auditor row starts hidden; showOrHiteAuditNext is the view callback that shows
        // it.
        layoutAuditNext.setVisibility(View.GONE);
        initSmsViews();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                LeaveAuditAct.this.overridePendingTransition(0, R.anim.slide_right_out);
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideSoftInput(LeaveAuditAct.this, v);
                // Passes the field's current value, so the result sent is whichever row was tapped
                // last.
                verifyAndAuditNotice(auditState);
            }
        });
        layoutAuditYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each result row sets auditState and swaps the icons, so exactly one icon shows
                // its non-gray image.
                auditState = "tg";
                ivAuditYes.setImageResource(R.drawable.leave_icon_yes);
                ivAuditNo.setImageResource(R.drawable.leave_icon_no_gray);
                ivAuditBack.setImageResource(R.drawable.leave_icon_back_gray);
            }
        });
        layoutAuditNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditState = "btg";
                ivAuditYes.setImageResource(R.drawable.leave_icon_yes_gray);
                ivAuditNo.setImageResource(R.drawable.leave_icon_no);
                ivAuditBack.setImageResource(R.drawable.leave_icon_back_gray);
            }
        });
        layoutAuditBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditState = "th";
                ivAuditYes.setImageResource(R.drawable.leave_icon_yes_gray);
                ivAuditNo.setImageResource(R.drawable.leave_icon_no_gray);
                ivAuditBack.setImageResource(R.drawable.leave_icon_back);
            }
        });
        cbSendMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemUtils.hideSoftInput(LeaveAuditAct.this, buttonView);
                AppSpUtil.setConfLeaveSendMSG(mAppContext, isChecked);
                // sffsdx is 1 when the checkbox is checked and 0 otherwise, and it is sent with
                // the audit. The choice is also saved through AppSpUtil.
                sffsdx = isChecked ? 1 : 0;
                setMessageShow(isChecked);
            }
        });
        layoutAuditNextUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, LeaveAuditorSelectAct.class);
                intent.putExtra("auditor", selectedAuditor);
                // The presenter's auditor list is handed to the selection screen, along with the
                // current choice so it can be marked.
                intent.putExtra("auditors", getPresenter().auditors);
                startActivityForResult(intent, REQUEST_CODE_LEAVE_AUDITOR);
            }
        });
    }

    @Override
    protected void processLogic() {
        setMessageSwitch(String.format(getString(R.string.message_audit_global), "请假管理"), "perf_leave_send_sms");
        // Without both ids there is nothing to look up, so the next-auditor row stays hidden.
        if (!StringUtils.isEmpty(leaveId) && !StringUtils.isEmpty(bzid)) {
            getPresenter().loadAuditors();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_LEAVE_AUDITOR:
                // Any result other than RESULT_OK with data, including the back key, keeps the
                // previous selection and shows a cancel toast.
                if (resultCode == RESULT_OK && data != null) {
                    selectedAuditor = (LeaveAuditor) data.getSerializableExtra("auditor");
                    tvNextAuditor.setText(selectedAuditor.getXm());
                } else {
                    showToast("取消选择");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Builds the reminder popup on first use, then shows it or hides it on each call.
     */
    private void initSavePopWin(final String auditState, final String content) {
        // The submit listener is created only inside this branch, so it keeps the auditState and
        // content passed on the first call.
        if (mOperationPopWin == null) {
            mOperationPopView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_center_pop_notice_audit, null);
            mOperationPopWin = new PopupWindow(mOperationPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mOperationPopWin.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_white)));
            mOperationPopWin.setAnimationStyle(R.style.ModePopupAnimation);
            mOperationPopWin.setOutsideTouchable(true);
            btnPopSubmit = (Button) mOperationPopView.findViewById(R.id.btn_dialog_submit);
            tvPopTitle = (TextView) mOperationPopView.findViewById(R.id.tv_dialog_title);
            etPopContent = (EditText) mOperationPopView.findViewById(R.id.et_dialog_content);
            tvPopTitle.setText("设置提醒内容");
            String msg = AppSpUtil.getConfLeaveSendMSGContent(mAppContext);
            etPopContent.setText(msg);
            btnPopSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String noticeContent = etPopContent.getText().toString();
                    // An empty reminder text keeps the popup open with a prompt; non-empty text
                    // submits the audit and dismisses it.
                    if (StringUtils.isEmpty(noticeContent)) {
                        showToast("请输入提醒内容");
                    } else {
                        syncLeaveAudit(auditState, content, noticeContent);
                        mOperationPopWin.dismiss();
                    }
                }
            });
        }

        // A second call while the popup is showing dismisses it.
        if (mOperationPopWin.isShowing()) {
            mOperationPopWin.dismiss();
        } else {
            mOperationPopWin.showAtLocation((View) findViewById(R.id.layout_notice_audit), Gravity.CENTER, 0, 0);
        }
    }

    private void verifyAndAuditNotice(String auditState) {
        String content = etContent.getText().toString();
        String mesContent = etMessageContent.getText().toString();
        // An empty SMS text is replaced with the default reminder sentence before submitting.
        if ("".equals(mesContent)) mesContent = "您有一条请假信息被审核了，请前往查看";
        // The checks run in order and stop at the first failure: comment text, then result, then
        // auditor. For example, with two auditors loaded and none selected, a filled comment still
        // ends in the "请选择审核人" toast and nothing is sent. With no auditors loaded, the audit is
        // sent with selectedAuditor null.
        if (StringUtils.isEmpty(content)) {
            showToast("请填写审核内容");
            return;
        } else if (auditState == null) {
            showToast("请选择审核结果");
            return;
        } else if (getPresenter().auditors.size() > 0 && selectedAuditor == null) {
            showToast("请选择审核人");
            return;
        } else {
            syncLeaveAudit(auditState, content, mesContent);
        }
    }

    private void syncLeaveAudit(String auditState, String content, String mesContent) {
        // The presenter is expected to call onAuditSuccess once the audit is accepted.
        getPresenter().audit(selectedAuditor, auditState, content, mesContent, sffsdx);
    }

    @Override
    public void onAuditSuccess() {
        showToast("审核成功");
        Intent intent = new Intent();
        intent.putExtra("auditOk", true);
        // The caller receives auditOk true and the auditState field as it stands, for example
        // "btg" if the second row was chosen.
        intent.putExtra("auditState", auditState);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showOrHiteAuditNext(boolean isShow) {
        if (isShow) {
            layoutAuditNext.setVisibility(View.VISIBLE);
        } else {
            layoutAuditNext.setVisibility(View.GONE);
        }
    }

}
