/*
 * Screen for writing or editing a notice request: it gathers receivers, subject, content,
 * deadline, auditor and optional SMS text, then passes them to NoticeSubmitPresenter.submitApply.
 * Receivers and the auditor are picked in other activities started for result with request codes
 * 73 and 50. onActivityResult writes those picks into the shared fields employeeCodes,
 * employeeNames, selectedAuditor and zdshr. A Notice extra with sqjg "th" pre-fills the form and
 * switches opt to "update" with its jlid. The send button is disabled on tap and re-enabled by any
 * failed check or by setHeadRightEnable. Success returns result 71.
 */
package com.elbevik.app.oa.module.notice.view.activity;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.callback.DialogCallback;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAEditableActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.common.util.CommonDialogUtils;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectAct;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;
import com.elbevik.app.oa.module.leave.view.activity.LeaveAuditorSelectAct;
import com.elbevik.app.oa.module.notice.mvp.NoticeSubmitContract;
import com.elbevik.app.oa.module.notice.mvp.NoticeSubmitPresenter;
import com.elbevik.app.oa.module.notice.model.Notice;
import com.elbevik.app.oa.module.notice.model.NoticeFlow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NoticeApplyAct extends BaseOAEditableActivity<NoticeSubmitPresenter> implements NoticeSubmitContract.NoticeSubmitView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_notice_add_receiver)
    RelativeLayout layoutAddReciever;
    @BindView(R.id.tv_notice_receiver)
    TextView tvReceivers;
    @BindView(R.id.tv_notice_deadline)
    TextView tvDeadline;
    @BindView(R.id.tv_notice_auditor)
    TextView tvAuditor;
    @BindView(R.id.et_notice_subject)
    EditText etSubject;
    @BindView(R.id.et_notice_content)
    EditText etContent;
    @BindView(R.id.ib_notice_add_receiver)
    ImageButton ibAddReciever;
    @BindView(R.id.layout_notice_deadline)
    LinearLayout layoutDeadline;
    @BindView(R.id.layout_notice_auditor)
    LinearLayout layoutAuditor;

    /**
     * Placed in front of the joined receiver names every time the receiver label is set.
     */
    final String RECEIVER_PREFIX = "　　　　";
    private String subject, content, deadline, zdshr, jlid, smsContent;
    /**
     * Sent to the presenter as the operation; it stays "insert" unless fullNoticeParams loads an
     * existing notice.
     */
    private String opt = "insert";
    /**
     * employeeCodes holds the comma-joined zgh values of the receivers, and validation and
     * submission both check it; employeeNames holds the matching names joined with "、".
     */
    private String schoolCode, zgh, userName, employeeCodes, employeeNames;
    private Employee employeeFromContact;
    private LeaveAuditor selectedAuditor;
    /**
     * Holds the latest picker result, deduplicated by zgh in mergeAndDisplayContacts; receivers
     * preset from the intent or from a loaded notice are not added here.
     */
    private ArrayList<Employee> selectedEmployees = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_apply;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("发布申请");
        headRight.setText("发送");
        headRight.setVisibility(View.VISIBLE);
        initSmsViews();

        // Seeds deadline with the current minute so the picker opens on now. This field only feeds
        // the picker; submission reads tvDeadline's text instead.
        deadline = DateUtils.formatNow("yyyy-MM-dd HH:mm");

        // userName is read from the login user in injectDependencies.
        setMessageSwitch(userName + "发送了通知公告,请查收", "perf_notice_send_sms");

        initContactParams();

        // A notice with sqjg "th" is reloaded for editing. Any other notice leaves the form blank
        // and skips loadAuditors. No extra at all means a new request.
        Notice notice = (Notice) getIntent().getSerializableExtra("notice");
        if (notice != null) {
            if (notice.getSqjg().equals("th")) {
                headRight.setText("确定");
                fullNoticeParams(notice);
                getPresenter().loadAuditors(AppUtils.getApiRoot(mAppContext), schoolCode, "2");
            }
        } else {//新的申请
            getPresenter().loadAuditors(AppUtils.getApiRoot(mAppContext), schoolCode, "2");
        }
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backCtrl();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headRight.setEnabled(false);//提交期间禁用，防止重复点击
                SystemUtils.hideSoftInput(NoticeApplyAct.this, v);
                verifyAndSubmitMessage();
            }
        });

        layoutAddReciever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the current employeeCodes lets the contacts screen see who is already
                // chosen; request code 73 sends the reply to the receiver branch of
                // onActivityResult.
                Intent intent = new Intent(mAppContext, ContactsSelectAct.class);
                intent.putExtra("employeeCodes", employeeCodes);
                intent.putExtra("type", "department");
                startActivityForResult(intent, 73);
            }
        });

        layoutAuditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeApplyAct.this, LeaveAuditorSelectAct.class);
                intent.putExtra("auditor", selectedAuditor);
                // Hands the picker the presenter's auditors list, which loadAuditors fills; the
                // choice comes back under code 50.
                intent.putExtra("auditors", getPresenter().auditors);
                startActivityForResult(intent, 50);
            }
        });

        ibAddReciever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, ContactsSelectAct.class);
                intent.putExtra("employeeCodes", employeeCodes);
                intent.putExtra("type", "department");
                startActivityForResult(intent, 73);
            }
        });

        layoutDeadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtil.showDateTimePickerDialog(new DialogCallback() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public void onSure(String text) {
                        // Drops the last three characters before storing, so deadline stays
                        // parseable with "yyyy-MM-dd HH:mm" when the picker reopens; the label
                        // keeps the full text.
                        deadline = text.substring(0, text.length() - 3);
                        tvDeadline.setText(text);
                    }

                    @Override
                    public void onSure() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, NoticeApplyAct.this, true, "选择时间", DateUtils.parseWithFormat(deadline, "yyyy-MM-dd HH:mm"));
            }
        });
        cbSendMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemUtils.hideSoftInput(NoticeApplyAct.this, buttonView);
                // Saves the choice through AppSpUtil and sets sffsdx to 1 or 0, the flag passed to
                // submitApply.
                AppSpUtil.setNoticeSendSMS(mAppContext, isChecked);
                sffsdx = isChecked ? 1 : 0;
                setMessageShow(isChecked);
            }
        });

        etSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit of the subject rewrites the SMS text, so manual SMS edits are
                // replaced once the subject changes.
                etMessageContent.setText(userName + "发送了关于" + editable.toString() + "的通知公告,请查收");
            }
        });
    }

    private void fullNoticeParams(Notice notice) {
        List<LeaveAuditor> jsrList = notice.getJsrList();
        List<NoticeFlow> flowList = notice.getFlows();
        // The size check guards the trailing-separator cut below, which would fail on an empty
        // builder. Example: receivers (001, A) and (002, B) give employeeCodes "001,002" and
        // employeeNames "A、B".
        if (jsrList != null && jsrList.size() > 0) {
            StringBuffer sb1 = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();
            for (LeaveAuditor auditor : jsrList) {
                sb1.append(auditor.getZgh()).append(",");
                sb2.append(auditor.getXm()).append("、");
            }
            employeeCodes = sb1.toString().substring(0, sb1.toString().length() - 1);
            employeeNames = sb2.toString().substring(0, sb2.toString().length() - 1);
            tvReceivers.setText(RECEIVER_PREFIX + employeeNames);
        }
        etSubject.setText(notice.getTzmc());
        tvDeadline.setText(notice.getJzsj());
        etContent.setText(notice.getTznr());
        // The SMS box is ticked only when the notice carries SMS text.
        if (!StringUtils.isEmpty(notice.getDxnr())) {
            cbSendMessage.setChecked(true);
        }
        if (!StringUtils.isEmpty(notice.getDxnr())) {
            etMessageContent.setText(notice.getDxnr());
        }
        // opt and jlid go to submitApply so the existing record is updated rather than inserted.
        opt = "update";
        jlid = notice.getJlid();
        initShr(flowList);
    }

    // 初始化审核流程
    private void initShr(List<NoticeFlow> flowList) {
        // Every flow with shzt "th" writes its shrxm to the label, so the last match wins;
        // selectedAuditor and zdshr stay unset here.
        for (NoticeFlow flow : flowList) {
            if (flow.getShzt().equals("th")) {
                tvAuditor.setText(flow.getShrxm());
            }
        }
    }

    //处理通讯录传来的参数
    private void initContactParams() {
        // An employee passed in the intent becomes the sole initial receiver.
        employeeFromContact = (Employee) getIntent().getSerializableExtra("employee");
        if (employeeFromContact != null) {
            employeeCodes = employeeFromContact.getZgh();
            employeeNames = employeeFromContact.getXm();
            tvReceivers.setText(RECEIVER_PREFIX + employeeNames);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 50:
                if (resultCode == RESULT_OK && data != null) {
                    // The picked auditor supplies both the label and zdshr, the auditor code sent
                    // on submit.
                    selectedAuditor = (LeaveAuditor) data.getSerializableExtra("auditor");
                    tvAuditor.setText(selectedAuditor.getXm());
                    zdshr = selectedAuditor.getZgh();
                } else {
                    ToastUtil.show(mAppContext, "取消选择");
                }
                break;
            case 73://选择接收人后回传
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<Employee> employees = (ArrayList<Employee>) data.getSerializableExtra("selectedEmployees");
                    // An empty or missing list keeps the previous selection, which is then shown
                    // again.
                    if (employees != null && employees.size() > 0) {
                        selectedEmployees.clear();
                        selectedEmployees.addAll(employees);
                    }
                    mergeAndDisplayContacts();
                } else {
                    ToastUtil.show(mAppContext, "取消选择");
                }
                break;
        }
    }

    /**
     * Example: the selection A(001), B(002), A(001) keeps the first A and yields "001,002" and
     * "A、B". An empty selection makes both strings empty, and the label then shows only the
     * prefix.
     */
    private void mergeAndDisplayContacts() {
        StringBuffer sb1 = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();

        ArrayList<Employee> selectedEmployeesWithoutDuplication = new ArrayList<>();
        Set<String> usernameSet = new HashSet<>();
        for (Employee employee : selectedEmployees) {
            if (usernameSet.add(employee.getZgh())) {//通过add()判断是否重复，不重复返回true，重复返回false
                selectedEmployeesWithoutDuplication.add(employee);
            }
        }
        selectedEmployees = selectedEmployeesWithoutDuplication;

        for (Employee employee : selectedEmployees) {
            sb1.append(employee.getZgh()).append(",");
            sb2.append(employee.getXm()).append("、");
        }
        // The endsWith check lets the empty case pass through as "".
        if (sb1.toString().endsWith(",")) {
            employeeCodes = sb1.substring(0, sb1.length() - 1);
        } else {
            employeeCodes = sb1.toString();
        }

        if (sb2.toString().endsWith("、")) {
            employeeNames = sb2.substring(0, sb2.length() - 1);
        } else {
            employeeNames = sb2.toString();
        }

        tvReceivers.setText(RECEIVER_PREFIX + employeeNames);
    }

    private void verifyAndSubmitMessage() {
        subject = etSubject.getText().toString();
        content = etContent.getText().toString();
        String submitDeadline = tvDeadline.getText().toString();
        smsContent = etMessageContent.getText().toString();

        // Checks run in this order and stop at the first failure; each failure re-enables the send
        // button that the click handler disabled.
        if (StringUtils.isEmpty(employeeCodes)) {
            headRight.setEnabled(true);
            ToastUtil.show(mAppContext, "请选择收件人");
        } else if (StringUtils.isEmpty(subject)) {
            headRight.setEnabled(true);
            ToastUtil.show(mAppContext, "请填写主题");
        } else if (StringUtils.isEmpty(content)) {
            headRight.setEnabled(true);
            ToastUtil.show(mAppContext, "请填写内容");
        } else if (selectedAuditor == null && StringUtils.isEmpty(tvAuditor.getText().toString())) {
            headRight.setEnabled(true);
            ToastUtil.show(mAppContext, "请指定审核人");
        } else {
            // The button stays disabled on this path; the presenter can re-enable it through
            // setHeadRightEnable.
            getPresenter().submitApply(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, employeeCodes,
                    subject, content, zdshr, submitDeadline, opt, sffsdx, smsContent, jlid);
        }
    }

    @Override
    public NoticeSubmitPresenter injectDependencies() {
        // The login user's name, school code and employee number are read once here and reused by
        // initView, loadAuditors and submitApply.
        userName = AccountLogic.getLoginUser(mAppContext).getXm();
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        return new NoticeSubmitPresenter(this, mAppContext);
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            LoadingDialog.show(this, false, getString(R.string.message_submit_ing));
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void setHeadRightEnable(boolean enable) {
        headRight.setEnabled(enable);
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtil.show(mAppContext, "提交成功");
        // Result code 71 tells the calling screen that a submission went through.
        setResult(71);
        finish();
    }

    private void backCtrl() {
        subject = etSubject.getText().toString();
        content = etContent.getText().toString();
        // Any entered receiver, subject or content opens the confirm-to-leave dialog instead of
        // closing at once.
        if (!StringUtils.isEmpty(employeeCodes) || !StringUtils.isEmpty(subject)
                || !StringUtils.isEmpty(content)) {
            // 提示对话框
            CommonDialogUtils.showFinshActDilog(this, "");
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through backCtrl, and returning true consumes the event so the
        // activity is not closed directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backCtrl();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
