/*
 * Collects a purchase request and submits it through the presenter. Picker screens, opened for a
 * result, choose the item type, the using departments, the using people and the auditor.
 * onActivityResult turns each returned selection into the codes and labels stored in this class's
 * fields. On submit, syncOptions reads the typed fields, verifySubmit checks every value in a
 * fixed order, and the presenter receives them all. The presenter then calls back showLoading and
 * onRequestSuccess. When the reply string is "true", the screen closes with RESULT_OK and hands
 * the list type back to its caller.
 */
package com.elbevik.app.oa.module.purchase.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Department;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectAct;
import com.elbevik.app.oa.module.common.view.activity.DepartmentSelectorAct;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;
import com.elbevik.app.oa.module.leave.view.activity.LeaveAuditorSelectAct;
import com.elbevik.app.oa.module.purchase.mvp.PurchaseApplyContract;
import com.elbevik.app.oa.module.purchase.mvp.PurchaseApplyPresenter;
import com.elbevik.app.oa.module.purchase.model.PurchaseItemSelect;
import com.elbevik.app.oa.module.purchase.model.PurchaseItemSelectStepList;

import java.util.ArrayList;

/**
 * Implements ApplyView so that the presenter can drive the loading dialog and report the submit
 * result. It extends an editable base activity, which supplies the SMS widgets and fields used
 * here (cbSendMessage, etMessageContent, sffsdx).
 */
public class PurchaseApplyAct extends BaseOAEditableActivity<PurchaseApplyPresenter> implements PurchaseApplyContract.ApplyView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.wplxLayout)
    LinearLayout wplxLayout;
    @BindView(R.id.tvWPLX)
    TextView tvWPLX;
    @BindView(R.id.tvSQLC)
    TextView tvSQLC;
    @BindView(R.id.tvSQMC)
    TextView tvSQMC;
    @BindView(R.id.etSQMC)
    EditText etSQMC;
    @BindView(R.id.tvWPMC)
    TextView tvWPMC;
    @BindView(R.id.etWPMC)
    EditText etWPMC;
    @BindView(R.id.tvGGXH)
    TextView tvGGXH;
    @BindView(R.id.etGGXH)
    EditText etGGXH;
    @BindView(R.id.tvSL)
    TextView tvSL;
    @BindView(R.id.etSL)
    EditText etSL;
    @BindView(R.id.tvGJ)
    TextView tvGJ;
    @BindView(R.id.etGJ)
    EditText etGJ;
    @BindView(R.id.tvSYBM)
    TextView tvSYBM;
    @BindView(R.id.sybmLayout)
    RelativeLayout sybmLayout;
    @BindView(R.id.etSYBM)
    EditText etSYBM;
    @BindView(R.id.tvSYR)
    TextView tvSYR;
    @BindView(R.id.syrLayout)
    RelativeLayout syrLayout;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.tvLengthInfo)
    TextView tvLengthInfo;
    @BindView(R.id.etReason)
    EditText etReason;
    @BindView(R.id.tv_auditor)
    TextView tvAuditor;
    @BindView(R.id.layout_auditor)
    RelativeLayout layoutAuditor;

    /**
     * The item type returned by the picker. Only element 0 of its step list is read for isSq, lcid
     * and the auditor candidates; the other steps are used only to build the flow label.
     */
    private PurchaseItemSelect purchaseItemSelect;

    /**
     * Last selections from the people and department pickers. They are sent back to the pickers so
     * those screens can show what is already chosen.
     */
    private ArrayList<Employee> employeeDatas = new ArrayList<>();
    private ArrayList<Department> departmentDatas = new ArrayList<>();
    /**
     * Comma-joined display names built from the selections, for example "Li,Wang".
     */
    private String employeeXm = "";
    private String departmentName = "";

    /**
     * Read from the launching intent in injectDependencies and passed unchanged to the submit
     * call.
     */
    private String jlid;
    private String zgh;
    private String xxdm;
    private String userName; // 申请用户
    private String wplx;    // 物品类型代码
    private String wpmc;    // 物品名称
    private String lcid;    // 流程ID
    /**
     * Set from step 0 of the chosen item type. The value "0" hides the submit button.
     */
    private String isSq;   // 是否申请该物品类型
    private String sqmc;    // 申请名称
    private String sl;      // 物品数量
    private String gj;      // 物品估价
    private String sybmdm;  // 使用部门代码
    private String syryhm;  // 使用人员号码
    private String ggxh;// 规格型号
    private String sqsy;    // 申请事由
    /**
     * Cleared, together with bzid, whenever a new item type is picked, because the auditor
     * candidates come from that type.
     */
    private String zdshr; // 审核人职工号
    private String bzid;
    /**
     * Taken from the launching intent's "type" extra and returned to the caller after a successful
     * submit.
     */
    private String listType = "";

    private LeaveAuditor selectedAuditor;
    /**
     * Candidate auditors for the auditor picker. They are replaced on each item type pick, and the
     * auditor row refuses to open until the first step has at least one candidate.
     */
    private ArrayList<LeaveAuditor> leaveAuditors = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.act_purchase_apply;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("采购申请");
        headRight.setText("提交");

        initSmsViews();
        // userName is set in injectDependencies. The etWPMC watcher overwrites this initial
        // message as soon as the item name is edited.
        setMessageSwitch(userName + "提交了物品采购,请查收", "perf_purchase_send_sms");
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogUtils.showFinshActDilog(PurchaseApplyAct.this, "");
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncOptions();
            }
        });

        cbSendMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SystemUtils.hideSoftInput(PurchaseApplyAct.this, compoundButton);
                AppSpUtil.setPurchaseSendSMS(mAppContext, isChecked);
                // sffsdx is passed to the submit call as 1 or 0. The choice is also saved through
                // AppSpUtil.
                sffsdx = isChecked ? 1 : 0;
                setMessageShow(isChecked);
            }
        });

        wplxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurchaseApplyAct.this, PurchaseItemSelectAct.class);
                intent.putExtra("PurchaseItemSelect", purchaseItemSelect);
                // Request code 68 selects the item-type branch in onActivityResult. The current
                // selection is passed along so the picker can start from it.
                startActivityForResult(intent, 68);
            }
        });

        syrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PurchaseApplyAct.this, ContactsSelectAct.class);
                intent.putExtra("type", "department");
                // Request code 49 is the user picker. It receives the current comma-joined user
                // codes and the chosen departments.
                intent.putExtra("employeeCodes", syryhm);
                intent.putExtra("selectedDepts", departmentDatas);
                startActivityForResult(intent, 49);
            }
        });

        sybmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurchaseApplyAct.this, DepartmentSelectorAct.class);
                intent.putExtra("selectedDepts", departmentDatas);
                // Request code 51 is the department picker. A new result also clears the chosen
                // users.
                startActivityForResult(intent, 51);
            }
        });

        layoutAuditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The auditor picker opens only once an item type is chosen and its first step has
                // at least one candidate auditor; otherwise a toast asks for the item type first.
                if (purchaseItemSelect != null
                        && purchaseItemSelect.getListDatas().get(0).getShr().size() > 0) {
                    Intent i = new Intent(PurchaseApplyAct.this, LeaveAuditorSelectAct.class);
                    i.putExtra("auditor", selectedAuditor);
                    i.putExtra("auditors", leaveAuditors);
                    startActivityForResult(i, 50);
                } else {
                    showToast("请先选择物品类型！");
                }
            }
        });

        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows a live character count, for example 12 characters gives "12/500". The
                // watcher only displays the count and does not limit the length.
                tvLengthInfo.setText(s.length() + "/500");
            }
        });

        etWPMC.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the SMS text on every edit of the item name, so any text typed into the
                // message box is replaced.
                etMessageContent.setText(userName + "提交了关于申请" + s.toString() + "的物品采购,请查收");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled pickers leave every field unchanged.
        if (RESULT_OK == resultCode) {
            if (requestCode == 68) {    // 物品类型选择
                // A new item type can bring a different flow and different auditors, so the
                // earlier auditor choice and its candidate list are discarded first.
                tvAuditor.setText("");
                zdshr = null;
                bzid = null;
                leaveAuditors.clear();
                if (data != null) {
                    purchaseItemSelect = (PurchaseItemSelect) data.getSerializableExtra("PurchaseItemSelect");
                    isSq = purchaseItemSelect.getListDatas().get(0).getIsSq();
                    tvWPLX.setTextColor(getResources().getColor(R.color.common_font_color_69));
                    tvWPLX.setText(purchaseItemSelect.getLxmc());
                    // Without permission the submit button is hidden. wplx and lcid are not
                    // updated in this branch.
                    if (isSq.equals("0")) {
                        tvSQLC.setTextColor(Color.RED);
                        tvSQLC.setText("你没有申请该物品类型的权限");
                        headRight.setVisibility(View.GONE);
                    } else {
                        tvSQLC.setTextColor(getResources().getColor(R.color.common_font_color_69));
                        wplx = purchaseItemSelect.getLxdm();
                        headRight.setVisibility(View.VISIBLE);
                        // A single step shows its name only. Several steps are joined with arrows:
                        // steps A, B and C give "A→B→C".
                        if (purchaseItemSelect.getListDatas().size() <= 1) {
                            tvSQLC.setText(purchaseItemSelect.getListDatas().get(0).getLcmc());
                        } else {
                            String result = "";
                            for (int i = 0; i < purchaseItemSelect.getListDatas().size(); i++) {
                                if (i == purchaseItemSelect.getListDatas().size() - 1) {
                                    result += purchaseItemSelect.getListDatas().get(i).getLcmc();
                                } else {
                                    result = result + purchaseItemSelect.getListDatas().get(i).getLcmc() + "→";
                                }
                            }
                            tvSQLC.setText(result);
                        }
                        lcid = purchaseItemSelect.getListDatas().get(0).getLcid();
                        // The candidate auditors of the first step become the list offered by the
                        // auditor picker.
                        leaveAuditors = (ArrayList<LeaveAuditor>) purchaseItemSelect.getListDatas().get(0).getShr();
                    }
                } else {
                    showToast("取消选择");
                }
            } else if (requestCode == 49) {// 使用人员选择
                if (data != null) {
                    // The names and codes are rebuilt from scratch, so the result replaces the
                    // earlier choice instead of adding to it. Two employees with codes 1001 and
                    // 1002 give syryhm "1001,1002". An empty list leaves both strings "" while
                    // tvSYR keeps its old text.
                    employeeXm = "";
                    syryhm = "";
                    employeeDatas = (ArrayList<Employee>) data.getSerializableExtra("selectedEmployees");
                    if (employeeDatas != null && employeeDatas.size() > 0) {
                        for (int i = 0; i < employeeDatas.size(); i++) {
                            if (i == employeeDatas.size() - 1) {
                                employeeXm += employeeDatas.get(i).getXm();
                                syryhm += employeeDatas.get(i).getZgh();
                            } else {
                                employeeXm += employeeDatas.get(i).getXm() + ",";
                                syryhm += employeeDatas.get(i).getZgh() + ",";
                            }
                        }
                        tvSYR.setText(employeeXm);
                    }
                } else {
                    showToast("取消选择");
                }
            } else if (requestCode == 51) {// 使用部门选择
                if (data != null) {
                    // Changing departments also clears the chosen users and their label, so users
                    // must be picked again afterwards.
                    departmentName = "";
                    sybmdm = "";
                    syryhm = "";
                    employeeXm = "";
                    tvSYR.setText("");
                    departmentDatas.clear();
                    departmentDatas = (ArrayList<Department>) data.getSerializableExtra("selectedDepts");
                    // Department names and codes are joined with commas the same way; for example
                    // codes 01 and 02 give sybmdm "01,02".
                    if (departmentDatas != null && departmentDatas.size() > 0) {
                        for (int i = 0; i < departmentDatas.size(); i++) {
                            if (i == departmentDatas.size() - 1) {
                                departmentName += departmentDatas.get(i).getBmmc();
                                sybmdm += departmentDatas.get(i).getBmdm();
                            } else {
                                departmentName += departmentDatas.get(i).getBmmc() + ",";
                                sybmdm += departmentDatas.get(i).getBmdm() + ",";
                            }
                        }
                        tvSYBM.setText(departmentName);
                    }
                } else {
                    showToast("取消选择");
                }
            } else if (requestCode == 50) {// 审核人选择
                if (data != null) {
                    selectedAuditor = (LeaveAuditor) data.getSerializableExtra("auditor");
                    // A result without an auditor keeps the earlier choice. A chosen one sets the
                    // code (zdshr) and bzid that are submitted.
                    if (selectedAuditor != null) {
                        tvAuditor.setText(selectedAuditor.getXm());
                        zdshr = selectedAuditor.getZgh();
                        bzid = selectedAuditor.getBzid();
                    }
                } else {
                    showToast("取消选择");
                }
            }
        }
    }

    /**
     * Copies the current text of every input into its field, then submits only if verifySubmit
     * passes.
     */
    private void syncOptions() {
        sqmc = etSQMC.getText().toString();
        wpmc = etWPMC.getText().toString();
        ggxh = etGGXH.getText().toString();
        sl = etSL.getText().toString();
        gj = etGJ.getText().toString();
        sqsy = etReason.getText().toString();
        if (verifySubmit()) {
            if (StringUtils.isEmpty(zdshr)) {
                zdshr = "";
                bzid = "";
            }
            // "1" and "insert" are fixed arguments, and jlid is the value from the launching
            // intent. The SMS text is read at submit time, so any edits to it at that point are
            // included.
            getPresenter().submitPurchaseApply(xxdm, zgh, wplx, lcid, sqmc, wpmc, sl, gj, sybmdm, syryhm, ggxh, sqsy, "1",
                    sffsdx, etMessageContent.getText().toString(), "insert", jlid, zdshr, bzid);
        }
    }

    /**
     * Called by the presenter around the request: it shows the submitting dialog and dismisses it
     * afterwards.
     */
    @Override
    public void showLoading(boolean show) {
        if (show) {
            LoadingDialog.show(PurchaseApplyAct.this, false, getString(R.string.message_submit_ing));
        } else {
            LoadingDialog.dismiss();
        }
    }

    /**
     * The presenter's reply is compared with the literal "true". Any other value shows the failure
     * message and keeps the screen open.
     */
    @Override
    public void onRequestSuccess(String success) {
        if (success.equals("true")) {
            ToastUtil.show(PurchaseApplyAct.this, "提交申请成功");
            Intent intent = new Intent();
            intent.putExtra("type", listType);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.show(PurchaseApplyAct.this, getString(R.string.message_submit_failure));
        }
    }

    /**
     * Before creating the presenter, this method caches the account values (employee number,
     * school code, user name) and the intent extras used by the rest of the screen.
     */
    @Override
    public PurchaseApplyPresenter injectDependencies() {
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        xxdm = AccountLogic.getSchoolCode(mAppContext);
        userName = AccountLogic.getLoginUser(mAppContext).getXm();

        jlid = getIntent().getStringExtra("jlid");
        listType = getIntent().getStringExtra("type");

        return new PurchaseApplyPresenter(this, mAppContext);
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, so the user sees
     * exactly one toast per attempt. It returns true only when every check passes.
     */
    private boolean verifySubmit() {
        if (StringUtils.isEmpty(xxdm)) {
            showToast("学校代码不能为空");
        } else if (StringUtils.isEmpty(zgh)) {
            showToast("职工号不能为空");
        } else if (StringUtils.isEmpty(wplx)) {
            showToast("请正确填写物品类型");
        } else if (StringUtils.isEmpty(lcid)) {
            showToast("请正确填写物品流程");
        } else if (StringUtils.isEmpty(sqmc)) {
            showToast("请正确填写申请名称");
        } else if (StringUtils.isEmpty(wpmc)) {
            showToast("请正确填写物品名称");
        } else if (StringUtils.isEmpty(sl)) {
            showToast("请正确填写物品数量");
        } else if (StringUtils.isEmpty(gj)) {
            showToast("请正确填写物品估价");
        } else if (StringUtils.isEmpty(sybmdm)) {
            showToast("请正确填写使用部门");
        } else if (StringUtils.isEmpty(syryhm)) {
            showToast("请正确填写使用人");
        } else if (StringUtils.isEmpty(zdshr)) {
            showToast("请正确填写审核人");
        } else if (StringUtils.isEmpty(sqsy)) {
            showToast("请正确填写申请事由");
        } else {
            return true;
        }
        return false;
    }
}
