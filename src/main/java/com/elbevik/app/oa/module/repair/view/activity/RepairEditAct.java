/*
 * Runs the item repair request form: it collects the damaged item, damage reason, location,
 * content, optional applicant, auditors and photos, then hands them to SubmitPresenter. Each
 * picker (address, reason, auditor, images) is opened with startActivityForResult under its own
 * request code, and onActivityResult writes the returned values into the activity's fields and
 * labels, so submitRepair later reads only fields and text boxes. The presenter's grades and
 * auditors lists are shared with the pickers: the auditors list is loaded in initView, and grades
 * is replaced after each address result. The SMS switch and message text come from the base class
 * and feed the submit call.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAEditableActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.common.util.CommonDialogUtils;
import com.elbevik.app.oa.common.widget.GridImageEditView;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.common.view.activity.MultiSelectListAct;
import com.elbevik.app.oa.module.repair.model.RepairAuditor;
import com.elbevik.app.oa.module.repair.presenter.SubmitContract;
import com.elbevik.app.oa.module.repair.presenter.SubmitPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 物品报修
 *
 */
public class RepairEditAct extends BaseOAEditableActivity<SubmitPresenter> implements SubmitContract.SubmitView {

    /**
     * Request codes that send each picker's result to its own case in onActivityResult, so every
     * value must stay distinct.
     */
    private static final int REQUEST_AUDITOR = 50;
    private static final int REQUEST_ADDRESS = 52;
    private static final int REQUEST_REASON = 53;
    private static final int REQUEST_CODE_SELECTOR_IMAGE = 34;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;


    @BindView(R.id.layout_repair_choose_reason)
    RelativeLayout layoutChooseReason;
    @BindView(R.id.layout_repair_choose_address)
    RelativeLayout layoutChooseAddress;
    @BindView(R.id.layout_repair_choose_auditor)
    RelativeLayout layoutChooseAuditor;
    @BindView(R.id.gridView)
    GridImageEditView gvImage;
    @BindView(R.id.tv_repair_address)
    TextView tvAddress;// 维修地点
    @BindView(R.id.tv_repair_reason)
    TextView tvRepairReason;// 损坏原因
    @BindView(R.id.tv_repair_auditor)
    TextView tvAuditor;
    @BindView(R.id.et_repair_username)
    EditText etAddUser;
    @BindView(R.id.et_repair_object)
    EditText etRepairObject;// 损坏物品
    @BindView(R.id.et_repair_content)
    EditText etContent;// 报修内容


    private String schoolCode;
    private String lx; //地点类型,班级:bj
    /**
     * Holds the class codes when lx is "bj", otherwise the free-text location itself. It is sent
     * back to the address picker to prefill it, and if it is empty, submit is blocked and back may
     * close without asking.
     */
    private String addressCodes;
    private String userName;
    private String zgh;
    private String person;
    private String content;
    private String object;
    private String reasonResult;
    /**
     * Stays null until auditors are picked, then holds the comma-joined list built by
     * mergeAndDisplayAuditors.
     */
    private String auditorCodes; // 审核人职工号
    private String auditorNames;//审核人名
    /**
     * Auditors chosen in the picker, deduplicated by employee number, and sent back to the picker
     * so that earlier choices show as picked.
     */
    private ArrayList<RepairAuditor> selectedAuditors = new ArrayList<>();
    /**
     * Picked images, held in one list that the grid, the image picker's starting selection and the
     * submit call all share; deletions and new picks change it in place.
     */
    private ArrayList<ImageItem> imagePath = new ArrayList<>();

    /**
     * Index of the chosen damage reason, -1 until one is picked. It is sent to the reason picker
     * to preselect a reason and is submitted with the request.
     */
    private int reasonIndex = -1;


    @Override
    public SubmitPresenter injectDependencies() {
        // Fills schoolCode, userName and zgh, which initView, the pickers and submitRepair all
        // read later.
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        userName = AccountLogic.getLoginUser(mAppContext).getXm();
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        return new SubmitPresenter(this, mAppContext, schoolCode);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.act_repair_edit;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("报修申请");
        headRight.setText("确定");
        headRight.setVisibility(View.VISIBLE);

        initSmsViews();
        // Sets the default SMS text and the preference key that keeps the send-SMS switch state;
        // typing the damaged item later replaces this text.
        setMessageSwitch(userName + "提交物品报修的申请,请查收", "perf_repair_send_sms");

        //预先加载审核人
        getPresenter().loadAuditors(schoolCode, zgh);
    }


    @Override
    protected void initEvent() {
        //后退
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backCtrl();
            }
        });

        // 完成
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRepair();
            }
        });

        // 选择报修地点
        layoutChooseAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current location, the type and the presenter's class list so that the
                // picker reopens with the previous choice.
                Intent intent = new Intent(getApplicationContext(), RepairAddressAct.class);
                intent.putExtra("otherAddress", addressCodes);
                intent.putExtra("classes", getPresenter().grades);
                intent.putExtra("type", lx);
                startActivityForResult(intent, REQUEST_ADDRESS);

            }
        });

        // 选择损坏原因
        layoutChooseReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RepairEditAct.this, RepairReasonChooseAct.class);
                intent.putExtra("reasonIndex", reasonIndex);
                startActivityForResult(intent, REQUEST_REASON);
            }
        });

        //选择审核人
        layoutChooseAuditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RepairEditAct.this, MultiSelectListAct.class);
                // Hands over the presenter's preloaded auditors plus the current selection.
                intent.putExtra("auditors", getPresenter().auditors);
                intent.putExtra("type", 1);
                intent.putExtra("selectedAuditors", selectedAuditors);
                startActivityForResult(intent, REQUEST_AUDITOR);
            }
        });

        cbSendMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hides the keyboard, stores the choice through AppSpUtil, sets sffsdx to 1 or 0
                // for the submit call, and shows or hides the message box.
                SystemUtils.hideSoftInput(RepairEditAct.this, buttonView);
                AppSpUtil.setRepairSendSMS(mAppContext, isChecked);
                sffsdx = (isChecked ? 1 : 0);
                setMessageShow(isChecked);
            }
        });

        etRepairObject.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                // Each edit of the damaged item rebuilds the SMS text from it, so any hand edit of
                // the message is overwritten. For example, typing "desk" gives the user's name
                // followed by the fixed text with "desk" in the middle.
                etMessageContent.setText(userName + "提交了关于" + et.toString() + "的报修申请,请查收");

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 选择地点
            case REQUEST_ADDRESS:
                if (resultCode == RESULT_OK && data != null) {
                    // For a class (lx "bj"), the codes and the display text come from separate
                    // extras; for any other type, the free-text location serves as both code and
                    // label.
                    lx = data.getStringExtra("type");
                    if ("bj".equals(lx)) { //班级
                        addressCodes = data.getStringExtra("addressCodes");
                        String classAddress = data.getStringExtra("classAddress");
                        tvAddress.setText(classAddress);
                    } else { //其它
                        addressCodes = data.getStringExtra("otherAddress");
                        tvAddress.setText(addressCodes);
                    }

                    // The picker returns its class list, which replaces the contents of the
                    // presenter's list so that the next open of the picker sees it.
                    ArrayList grades = (ArrayList) data.getSerializableExtra("classes");

                    getPresenter().grades.clear();
                    getPresenter().grades.addAll(grades);
                } else {
                    ToastUtil.show(mAppContext, "取消选择");
                }
                break;

            // 选择图片
            case REQUEST_CODE_SELECTOR_IMAGE:
                // A null intent counts as a cancel before resultCode is checked.
                if (data == null) {
                    ToastUtil.show(mAppContext, "取消选图");
                    return;
                }

                if (resultCode == RESULT_OK) {

                    ArrayList<ImageItem> arrayList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (arrayList == null) {
                        ToastUtil.show(mAppContext, "图片未找到");
                        return;
                    }
                    // The picker was given the current list as its starting selection and returns
                    // the full set, so the list is replaced, not appended to.
                    imagePath.clear();
                    imagePath.addAll(arrayList);
                    refreshAdapter();
                } else {
                    ToastUtil.show(mAppContext, "图片获取错误");
                }
                break;

            // 选择审核人
            case REQUEST_AUDITOR:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<RepairAuditor> auditors = (ArrayList<RepairAuditor>) data.getSerializableExtra("selectedAuditors");
                    // An empty or missing selection leaves the previous auditors unchanged.
                    if (auditors != null && auditors.size() != 0) {
                        selectedAuditors.clear();
                        selectedAuditors.addAll(auditors);
                        mergeAndDisplayAuditors();
                    }

                } else {
                    ToastUtil.show(mAppContext, "取消选择");
                }
                break;

            // 选择损坏原因
            case REQUEST_REASON:
                if (resultCode == RESULT_OK && data != null) {
                    reasonResult = data.getStringExtra("reasonResult");
                    // Falls back to 1 if the extra is absent.
                    reasonIndex = data.getIntExtra("reasonIndex", 1);
                    tvRepairReason.setText(reasonResult);
                } else {
                    ToastUtil.show(mAppContext, "取消选择");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 按职工号去重审核人并显示
     */
    private void mergeAndDisplayAuditors() {
        StringBuffer codes = new StringBuffer();
        StringBuffer names = new StringBuffer();

        // 去重
        ArrayList<RepairAuditor> result = new ArrayList<>();
        Set<String> codeSet = new HashSet<>();
        // Keeps the first auditor with each employee number, in the original order, because
        // Set.add returns false for repeats. For example, A(001), B(002), A(001) becomes A, B,
        // which gives auditorCodes "001,002" and auditorNames "A、B".
        for (RepairAuditor auditor : selectedAuditors) {
            if (codeSet.add(auditor.getZgh())) {
                result.add(auditor);
            }
        }
        // Replaces the field with a new list, so the next call to the picker receives the
        // deduplicated one.
        selectedAuditors = result;

        for (RepairAuditor auditor : selectedAuditors) {
            codes.append(auditor.getZgh()).append(",");
            names.append(auditor.getXm()).append("、");
        }

        // Strips the single trailing separator; an empty selection leaves both strings empty.
        if (codes.toString().endsWith(",")) {
            auditorCodes = codes.substring(0, codes.length() - 1);
        } else {
            auditorCodes = codes.toString();
        }

        if (names.toString().endsWith("、")) {
            auditorNames = names.substring(0, names.length() - 1);
        } else {
            auditorNames = names.toString();
        }

        tvAuditor.setText(auditorNames);
    }


    private void submitRepair() {
        person = etAddUser.getText().toString();//申请人(可不填)
        content = etContent.getText().toString();//报修内容
        object = etRepairObject.getText().toString();//损坏物品
        // An empty message falls back to a fixed default text.
        String messageContent = etMessageContent.getText().toString();
        if ("".equals(messageContent)) {
            messageContent = "您有一条新的报修申请需要处理！";
        }
        // Required fields are checked in this order, and the first empty one stops submission with
        // a toast. The applicant and the auditors are not checked.
        if (StringUtils.isEmpty(object)) {
            ToastUtil.show(mAppContext, "请填写损坏物品");
            return;
        }
        if (StringUtils.isEmpty(reasonResult)) {
            ToastUtil.show(mAppContext, "请填写损坏原由");
            return;
        }
        if (StringUtils.isEmpty(addressCodes)) {
            ToastUtil.show(mAppContext, "请选择或填写具体地点");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show(mAppContext, "请填写报修内容");
            return;
        }

        // auditorCodes is still null if no auditors were ever picked; sffsdx comes from the SMS
        // switch.
        getPresenter().submitRepair(schoolCode, zgh, lx, addressCodes, object, reasonIndex, content, person, auditorCodes, imagePath,sffsdx, messageContent);
    }

    @Override
    public void refreshAdapter() {
        // Sets the grid data and registers a new listener on every refresh.
        gvImage.setDataList(imagePath);
        gvImage.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(RepairEditAct.this, PhotoViewAct.class);
                // The viewer gets compressed paths where they exist; see getStringImagePath.
                intent.putStringArrayListExtra("imgPaths", getStringImagePath(imagePath));
                intent.putExtra("isView", true);
                intent.putExtra("currentIndex", position);
                intent.putExtra("imageRootDir", "medias/image/");
                startActivity(intent);
            }

            @Override
            public void onAddClick() {
                Intent intent = new Intent(RepairEditAct.this, ImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                // Allows up to 8 images, including camera shots, and passes the current list as
                // the starting selection so that the result is the whole new set.
                intent.putExtra("max_select_count", 8);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("imageRootDir", "medias/image/");
                intent.putExtra("default_list2", imagePath);
                intent.putExtra("select_show_original",false);
                intent.putExtra("imageCompressDir", "medias/image/compress/");

                startActivityForResult(intent, REQUEST_CODE_SELECTOR_IMAGE);
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the image from both the backing list and the grid so that their indexes
                // stay aligned.
                imagePath.remove(position);
                gvImage.removeIndexImage(position);
            }
        });
    }

    @Override
    public void showLoading(boolean isShow, boolean msgTag) {
        if (isShow) {
            // When showing, msgTag picks the submitting message over the data-loading one; when
            // isShow is false, the dialog is dismissed.
            if (msgTag) {
                LoadingDialog.show(this, false, getString(R.string.message_submit_ing));
            } else {
                LoadingDialog.show(this, false, getString(R.string.init_data_start));
            }
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onSubmitSuccess() {
        // Result code 71 tells the launching screen that a repair was submitted, then the form
        // closes.
        setResult(71);
        finish();
    }

    private void backCtrl() {
        person = etAddUser.getText().toString();
        content = etContent.getText().toString();

        // Closes at once only when the applicant, location and content are all empty; otherwise it
        // shows the dialog from CommonDialogUtils.
        if (StringUtils.isEmpty(person) && StringUtils.isEmpty(addressCodes) &&StringUtils.isEmpty(content)) {
            finish();
        } else {
            CommonDialogUtils.showFinshActDilog(RepairEditAct.this, "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isConsumed = false;
        switch (keyCode) {
            // The hardware back key goes through backCtrl and is consumed, so the same empty-form
            // check applies as for the header back button; other keys get the default handling.
            case KeyEvent.KEYCODE_BACK: {
                backCtrl();
                isConsumed = true;
            }
            break;
        }
        return isConsumed ? true : super.onKeyDown(keyCode, event);
    }

    /* 转为字符串类型 */
    private ArrayList<String> getStringImagePath(ArrayList<ImageItem> list) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageItem imageItem = list.get(i);
            // Prefers the compressed path and falls back to the original path when it is empty.
            if (!StringUtils.isEmpty(imageItem.getCompressPath())) {
                arrayList.add(imageItem.getCompressPath());
            } else {
                arrayList.add(imageItem.getPath());
            }
        }
        return arrayList;
    }
}
