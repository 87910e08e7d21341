/*
 * Screen where the signed-in user passes, rejects or returns a purchase request and may pick the
 * next auditor. injectDependencies reads the user and the PurchaseDetail extra into fields, and
 * initView then asks the presenter for possible next auditors when leaveId and jlid are set. The
 * presenter's callbacks show or hide the next-auditor row. The three choice rows set auditState,
 * and the confirm button runs syncOptions, which checks the input and passes the fields to
 * submitAudit. A success with request code 84 returns result 72 with the list type and closes the
 * screen.
 */
package com.elbevik.app.oa.module.purchase.view.activity;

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
import com.elbevik.app.oa.common.util.CommonDialogUtils;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;
import com.elbevik.app.oa.module.leave.view.activity.LeaveAuditorSelectAct;
import com.elbevik.app.oa.module.purchase.mvp.PurchaseAuditContract;
import com.elbevik.app.oa.module.purchase.mvp.PurchaseAuditPresenter;
import com.elbevik.app.oa.module.purchase.model.PurchaseDetail;

/**
 * 类描述：物品采购审核界面
 */
public class PurchaseAuditAct extends BaseOAEditableActivity<PurchaseAuditPresenter> implements PurchaseAuditContract.AuditView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_audit_yes)
    LinearLayout layoutAuditYes;
    @BindView(R.id.layout_audit_no)
    LinearLayout layoutAuditNo;
    @BindView(R.id.layout_audit_back)
    LinearLayout layoutAuditBack;
    /**
     * Row holding the next-auditor picker; hidden in initView, shown only by a success callback
     * with code 50, and hidden again by any request error.
     */
    @BindView(R.id.layout_audit_next_auditor)
    LinearLayout layoutNextAuditor;
    /**
     * Tap target inside that row that opens LeaveAuditorSelectAct.
     */
    @BindView(R.id.layout_audit_next_user)
    LinearLayout layoutAuditNextUser;
    @BindView(R.id.iv_audit_yes)
    ImageView ivAuditYes;
    @BindView(R.id.iv_audit_no)
    ImageView ivAuditNo;
    @BindView(R.id.iv_audit_back)
    ImageView ivAuditBack;
    @BindView(R.id.et_audit_content)
    EditText etContent;
    /**
     * Shows the name (getXm) of the auditor picked in LeaveAuditorSelectAct.
     */
    @BindView(R.id.tv_audit_next_user)
    TextView tvNextAuditor;

    private String xxdm;
    private String zgh;
    private String jlid;
    private String bzid;
    /**
     * Outcome sent to submitAudit, one of "tg", "btg" or "th", set by the three choice rows; it
     * starts as "tg", the same value the yes row's handler sets.
     */
    private String auditState = "tg";
    private String listType;
    private String leaveId;
    private String shyj;
    private String schoolCode;
    private String txnr;
    /**
     * Auditor returned by the picker. It stays null until a pick succeeds, and syncOptions refuses
     * to submit while it is null and the presenter lists at least one auditor.
     */
    private LeaveAuditor selectedAuditor;
    private PurchaseDetail data;

    /**
     * Request code for the auditor picker, matched in onActivityResult.
     */
    final int REQUEST_CODE_LEAVE_AUDITOR = 0x32;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_audit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("我的审核");
        headRight.setText("确定");
        headRight.setVisibility(View.VISIBLE);
        // Kept hidden until requestAuditPeople reports success with code 50 in onRequestSuccess.
        layoutNextAuditor.setVisibility(View.GONE);
        initSmsViews();
        // Passes a default message text and the "perf_purchase_send_sms" key to the inherited
        // message switch.
        setMessageSwitch("您有一条物品采购信息已审核,请登录物品采购确认", "perf_purchase_send_sms");
        // The next-auditor lookup runs only when both leaveId and jlid, read in
        // injectDependencies, are non-empty; otherwise the row stays hidden.
        if (!StringUtils.isEmpty(leaveId) && !StringUtils.isEmpty(jlid)) {
            getPresenter().requestAuditPeople(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, jlid, leaveId);
        }
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back asks through a dialog instead of finishing at once.
                CommonDialogUtils.showFinshActDilog(PurchaseAuditAct.this, "");
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncOptions();
            }
        });
        layoutAuditYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice row sets auditState and swaps all three icons so that only the
                // chosen one uses its non-gray drawable.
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
                // Hides the keyboard and stores the choice with AppSpUtil. It then sets sffsdx to
                // 1 or 0 for the submit call and shows or hides the message field.
                SystemUtils.hideSoftInput(PurchaseAuditAct.this, buttonView);

                AppSpUtil.setPurchaseSendSMS(mAppContext, isChecked);
                sffsdx = (isChecked ? 1 : 0);
                setMessageShow(isChecked);
            }
        });
        layoutAuditNextUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current pick and the presenter's auditor list to the picker; the
                // result returns in onActivityResult under REQUEST_CODE_LEAVE_AUDITOR.
                Intent intent = new Intent(mAppContext, LeaveAuditorSelectAct.class);
                intent.putExtra("auditor", selectedAuditor);
                intent.putExtra("auditors", getPresenter().auditors);
                startActivityForResult(intent, REQUEST_CODE_LEAVE_AUDITOR);
            }
        });
    }

    /**
     * Validates, then submits. An empty opinion text, or an empty message while sffsdx is 1, shows
     * a toast. When the presenter holds at least one auditor but none is picked, a second toast
     * asks for one. Only otherwise is submitAudit called, and selectedAuditor may then be null if
     * the list is empty. Example: auditState "btg", opinion "ok", sffsdx 0 and an empty list
     * submits with a null auditor.
     */
    private void syncOptions() {
        // Both texts are copied into fields before the checks, so the fields hold the latest input
        // even when submission is refused.
        shyj = etContent.getText().toString();
        txnr = etMessageContent.getText().toString();
        if (StringUtils.isEmpty(etContent.getText().toString())
                || StringUtils.isEmpty(auditState)
                || StringUtils.isEmpty(shyj)
                || (StringUtils.isEmpty(txnr) && sffsdx == 1)) {
            ToastUtil.show(mAppContext, "请填写审核意见");
        } else if (getPresenter().auditors.size() > 0 && selectedAuditor == null) {
            showToast("请选择审核人");
        } else {
            getPresenter().submitAudit(zgh, xxdm, jlid, bzid, auditState, shyj, sffsdx, txnr, selectedAuditor);
        }
    }

    /**
     * Reads the employee number, the school code, the PurchaseDetail extra and the "type" and
     * "leaveId" extras into fields before the presenter is built. The "purchaseDetail" extra must
     * be present, because getJlid and getLcid are called on it at once.
     */
    @Override
    public PurchaseAuditPresenter injectDependencies() {
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        xxdm = AccountLogic.getSchoolCode(mAppContext);
        data = (PurchaseDetail) getIntent().getSerializableExtra("purchaseDetail");
        jlid = data.getJlid();
        bzid = data.getLcid();
        listType = getIntent().getStringExtra("type");
        leaveId = getIntent().getStringExtra("leaveId");
        // Same source as xxdm; schoolCode goes to the auditor lookup and xxdm to the submit.
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        return new PurchaseAuditPresenter(this, mAppContext);
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            LoadingDialog.show(this, false, getString(R.string.message_submit_ing));
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        if (requestCode == 84) {
            Intent intent = new Intent();
            intent.putExtra("type", listType);
            setResult(72, intent);
            finish();
        } else if (requestCode == 50) {
            layoutNextAuditor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestSuccessError() {
        layoutNextAuditor.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the auditor picker's code is handled; results for other codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_LEAVE_AUDITOR:
                // A selection is taken only when RESULT_OK is paired with non-null data. Any
                // other result keeps the previous selection and shows a toast.
                if (resultCode == RESULT_OK && data != null) {
                    selectedAuditor = (LeaveAuditor) data.getSerializableExtra("auditor");
                    tvNextAuditor.setText(selectedAuditor.getXm());
                } else {
                    showToast("取消选择");
                }
                break;
        }
    }
}
