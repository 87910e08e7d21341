/*
 * A form screen for a leave application that runs in one of three modes chosen by the "type" extra
 * (comFrom): 1 creates a new entry, 2 reopens a draft that can also be deleted, and 3 edits an
 * entry with a single confirm button. Leave type, process and auditor are picked in a chain: the
 * type comes back on request 116, then a process match is fetched and chosen on 119, then the
 * auditor is chosen on 118. Each choice clears or refills the choices after it. The presenter
 * answers through the LeaveActionView callbacks in this class. On submit, verifySubmit copies the
 * view values into fields. If server attachments were removed, they are deleted first and the save
 * resumes in onGetLeaveRemoveSuccess.
 */
package com.elbevik.app.oa.module.leave.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.android.common.callback.DialogCallback;
import com.elbevik.android.common.callback.PickerCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAEditableActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.common.util.CommonDialogUtils;
import com.elbevik.app.oa.common.util.HtmlTagHandler;
import com.elbevik.app.oa.common.widget.GridImageEditView;
import com.elbevik.app.oa.common.widget.valuespicker.ValuesPickerItem;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.attentdance.model.Attachment;
import com.elbevik.app.oa.module.leave.mvp.LeaveActionContract;
import com.elbevik.app.oa.module.leave.mvp.LeaveActionPresenter;
import com.elbevik.app.oa.module.leave.model.Leave;
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;
import com.elbevik.app.oa.module.leave.model.LeaveProcess;
import com.elbevik.app.oa.module.leave.model.LeaveType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绩效---请假管理----申请
 */
public class LeaveApplyAct extends BaseOAEditableActivity<LeaveActionPresenter> implements LeaveActionContract.LeaveActionView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.layout_leave_type)
    RelativeLayout layoutLeaveType;

    @BindView(R.id.layout_leave_time_unit)
    RelativeLayout layoutLeaveTimeUnit;

    @BindView(R.id.layout_leave_starttime)
    RelativeLayout layoutStartTime;

    @BindView(R.id.layout_leave_endtime)
    RelativeLayout layoutEndTime;

    @BindView(R.id.layout_leave_fj)
    LinearLayout layoutAttachment;

    @BindView(R.id.layout_leave_flow)
    RelativeLayout layoutLeaveFlow;

    @BindView(R.id.layout_leave_auditor)
    RelativeLayout layoutLeaveAuditor;

    @BindView(R.id.et_leave_time)
    EditText etLeaveTime;

    @BindView(R.id.tv_leave_time_unit) 
    TextView tvLeaveTimeUnit;

    @BindView(R.id.et_leave_reason)
    EditText etLeaveReason;

    @BindView(R.id.tv_leave_type)
    TextView tvLeaveType;

    @BindView(R.id.tv_leave_starttime)
    TextView tvStartTime;

    @BindView(R.id.tv_leave_endtime)
    TextView tvEndTime;

    /**
     * Label filled by onGetLeaveRestSuccess; verifySubmit uses its first run of digits as the
     * upper limit for the rest-time input.
     */
    @BindView(R.id.tv_leave_hastime)
    TextView tvHasTime;

    @BindView(R.id.et_leave_rest_time)
    EditText etRestTime;

    /**
     * Shown instead of etRestTime only when the available rest time parsed in
     * onGetLeaveRestSuccess is zero or less.
     */
    @BindView(R.id.tv_leave_rest_takeplace)
    TextView tvTakeplace;

    @BindView(R.id.tv_leave_flow)
    TextView tvLeaveFlow;

    @BindView(R.id.tv_leave_auditor)
    TextView tvLeaveAuditor;
    /**
     * Image grid backed directly by imagePaths; refreshAdapter binds the list and its click, add
     * and delete handlers.
     */
    @BindView(R.id.gridView)
    GridImageEditView gvImage;
    /**
     * The six arrow icons are hidden together by initDraftData, because the pickers react only
     * when comFrom is 1.
     */
    @BindView(R.id.iv_leave_arrow_one)
    ImageView ivArrowOne;
    @BindView(R.id.iv_leave_arrow_two)
    ImageView ivArrowTwo;
    @BindView(R.id.iv_leave_arrow_three)
    ImageView ivArrowThree;
    @BindView(R.id.iv_leave_arrow_four)
    ImageView ivArrowFour;
    @BindView(R.id.iv_leave_arrow_five)
    ImageView ivArrowFive;
    @BindView(R.id.iv_leave_arrow_six)
    ImageView ivArrowSix;

    /**
     * Used in the message template passed to setMessageSwitch in processLogic.
     */
    private String userName;

    /**
     * Either "bc" or "tj". It is set just before a save is started and read by
     * onGetLeaveSaveSuccess to choose the result code.
     */
    private String saveType;

    private String smsContent;

    // 新建为insert插入，编辑页进行update
    private String opt = "insert";

    // 照片
    private ArrayList<ImageItem> imagePaths = new ArrayList<>();
    /**
     * Holds the network ("http") images taken out of imagePaths while the picker is open. Each
     * return path of request 34 puts them back at the front of imagePaths.
     */
    private ArrayList<ImageItem> tempNetPath = new ArrayList<>();

    /**
     * Server attachments parsed from the draft's fjList. onItemDelete compares them with the
     * remaining grid paths to find the ids to delete.
     */
    private List<Attachment> attachments = new ArrayList<>();
    // 待删除照片
    private List<String> deletedList = new ArrayList<>();

    // 单据信息对象
    private ArrayList<LeaveType> leaveTypes = new ArrayList<LeaveType>();
    /**
     * Replaced by the presenter's process lists, and emptied whenever the type or leave time
     * changes.
     */
    private ArrayList<LeaveProcess> leaveProcesses = new ArrayList<LeaveProcess>();
    /**
     * Auditors of the selected process. When case 119 finds exactly one, it is selected
     * automatically.
     */
    private ArrayList<LeaveAuditor> leaveAuditors = new ArrayList<LeaveAuditor>();
    // 选定的对象
    private LeaveType selectedType;
    /**
     * verifySubmit requires this and selectedAuditor to be non-null, so the save calls can read
     * getLcid and getZgh without further checks.
     */
    private LeaveProcess selectedProcess;
    private LeaveAuditor selectedAuditor;

    private ArrayList<ValuesPickerItem> typePickerItems = new ArrayList<ValuesPickerItem>();
    /**
     * Parallel to timeText: index 0 pairs code "01" with the day label and index 1 pairs code "02"
     * with the hour label.
     */
    private String[] timeUnit = new String[] { "01", "02" };
    private String[] timeText = new String[] { "天", "小时" };

    /**
     * Unit code sent with the leave time to loadMatchProcess and saveLeave; initTypeSelect resets
     * it to "02".
     */
    private String leaveTimeUnit = "02";
    /**
     * Last leave time captured by the process click or by verifySubmit. The TextWatcher compares
     * the field with it to decide whether the chosen process is still valid.
     */
    private String leaveTime;
    private String startTime;
    private String endTime;
    private String restTime;
    private String leaveReason;

    /**
     * Row index received from the caller and sent back with result code 69 after a delete.
     */
    private int position;
    private String leaveId;

    private Leave draftLeave;
    /**
     * Screen mode: 1 new, 2 draft, 3 edit. Only mode 1 lets the type, unit, time, process and
     * auditor pickers open.
     */
    private int comFrom = 1;

    @Override
    public LeaveActionPresenter injectDependencies() {
        // The intent extras are read here because leaveId and comFrom are passed to the
        // presenter's constructor along with the school code and employee number.
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        String erpUserAccount = AccountLogic.getEmployeeNo(mAppContext);
        leaveId = getIntent().getStringExtra("leaveId");
        comFrom = getIntent().getIntExtra("type", 1);
        position = getIntent().getIntExtra("position", 0);
        return new LeaveActionPresenter(this, mAppContext, schoolCode, erpUserAccount, leaveId, comFrom);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The login user's name is kept for the message template built later in processLogic.
        userName = AccountLogic.getLoginUser(mAppContext).getXm();
        headTitle.setText("请假申请");
        headRight.setVisibility(View.VISIBLE);
        // The click handler in initEvent compares this label text to choose between the action
        // sheet and a direct submit; processLogic changes it for mode 3.
        headRight.setText("操作");

        // 初始化照片显示
        layoutAttachment.setVisibility(View.VISIBLE);
        refreshAdapter();
        initSmsViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_apply;
    }

    @Override
    protected void initEvent() {
        // 返回事件
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backCtrl();
            }
        });

        // 操作事件
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to the reason field and the soft keyboard closes before any sheet is
                // shown or any submit happens.
                etLeaveReason.requestFocus();
                SystemUtils.hideSoftInput(LeaveApplyAct.this, v);
                // The label chooses the flow: the action-sheet label opens a menu, while the
                // confirm label set in mode 3 submits straight away with saveType "tj".
                if (headRight.getText().toString().equals("操作")) {
                    final List<String> buttonText = new ArrayList<String>();
                    // Mode 1 offers send and save, and mode 2 adds delete. Any other comFrom that
                    // reaches here gets a sheet with only the cancel button.
                    if (comFrom == 1) {
                        buttonText.add(getString(R.string.edit_type_send));
                        buttonText.add(getString(R.string.edit_type_save));
                    } else if (comFrom == 2) {
                        buttonText.add(getString(R.string.edit_type_send));
                        buttonText.add(getString(R.string.edit_type_save));
                        buttonText.add(getString(R.string.edit_type_delete));
                    }
                    ActionSheet.ActionSheetBuilder builder = ActionSheet.init(LeaveApplyAct.this);
                    builder.cancelButtonTitle = getString(R.string.edit_type_cancel);
                    builder.otherButtonTitles = buttonText.toArray(new String[buttonText.size()]);
                    builder.itemClickListener = new ActionSheet.OnItemClickListener() {
                        @Override
                        public void onitemClick(ActionSheet actionSheet, int position) {
                            // The item is matched by its label, because the sheet's position
                            // indexes buttonText, whose contents depend on comFrom. This position
                            // parameter shadows the field of the same name.
                            if (getString(R.string.edit_type_save).equals(buttonText.get(position))) {
                                if (verifySubmit()) {
                                    saveType = "bc";
                                    // When server attachments were removed, the delete runs first
                                    // and the save is started from onGetLeaveRemoveSuccess, using
                                    // the same fields verifySubmit has just filled in.
                                    if (deletedList.size() > 0) {
                                        getPresenter().deleteLeaves(deletedList);
                                    } else {
                                        getPresenter().saveLeave(selectedType.getDm(), selectedProcess.getLcid(), leaveTime,
                                            leaveTimeUnit, startTime, endTime, leaveReason, restTime, saveType,sffsdx,selectedAuditor.getZgh(),etMessageContent.getText().toString(),opt, imagePaths);
                                    }
                                }
                            } else if (getString(R.string.edit_type_send).equals(buttonText.get(position))) {
                                if (verifySubmit()) {
                                    // "tj" is the send variant; apart from saveType, this branch
                                    // does the same as the save branch above.
                                    saveType = "tj";
                                    if (deletedList.size() > 0) {
                                        getPresenter().deleteLeaves(deletedList);
                                    } else {
                                        getPresenter().saveLeave(selectedType.getDm(), selectedProcess.getLcid(), leaveTime,
                                            leaveTimeUnit, startTime, endTime, leaveReason, restTime, saveType,sffsdx,selectedAuditor.getZgh(),etMessageContent.getText().toString(),opt, imagePaths);
                                    }
                                }
                            } else if (getString(R.string.edit_type_delete).equals(buttonText.get(position))) {
                                // The request behind the delete menu item; no save or validation
                                // runs on this path.
                                getPresenter().loadData(5);
                            }
                        }                        
                    };
                    builder.show();
                }else if (headRight.getText().toString().equals("确定")) {
                    if (verifySubmit()) {
                        saveType = "tj";
                        if (deletedList.size() > 0) {
                            getPresenter().deleteLeaves(deletedList);
                        } else {
                            getPresenter().saveLeave(selectedType.getDm(), selectedProcess.getLcid(), leaveTime,
                                leaveTimeUnit, startTime, endTime, leaveReason, restTime, saveType,sffsdx,selectedAuditor.getZgh(),etMessageContent.getText().toString(),opt, imagePaths);
                        }
                    }
                }
            }
        });

        // 选择类别
        layoutLeaveType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comFrom == 1) {
                    // 跳转到选择类型的页面
                    Intent intent = new Intent(mAppContext, LeaveTypeListAct.class);
                    // The full type list and the current choice go to the picker; the chosen type
                    // comes back in onActivityResult under request 116.
                    intent.putExtra("types", leaveTypes);
                    intent.putExtra("oldSelected", selectedType);

                    startActivityForResult(intent, 116);
                }
            }
        });

        // 时长改变时清空流程和审核部门
        etLeaveTime.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // leaveTime is empty until a process lookup or a submit captures it, so early
                // typing clears nothing. Once it is set, for example to "3", editing the field to
                // "35" clears the process and auditor, because they were matched to the old
                // duration.
                if (!StringUtils.isEmpty(leaveTime) && !leaveTime.equals(etLeaveTime.getText().toString())) {
                    clearProcess();
                }
            }
        });

        // 调休事件
        tvTakeplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This label is visible only when no rest time is available, so tapping it only
                // explains why.
                showToast("没有剩余调休时间了");
            }
        });

        // 选择时间类型
        layoutLeaveTimeUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comFrom == 1) {
                    SystemUtils.hideSoftInput(LeaveApplyAct.this, view);
                    // The picker opens with the current code preselected, and the callback stores
                    // both the code and its display text.
                    AppUtil.showValuesPickerDialog(new PickerCallback() {
                        @Override
                        public void onSelectValue(String itemValue, String displayValue) {
                            leaveTimeUnit = itemValue;
                            tvLeaveTimeUnit.setText(displayValue);
                        }

                    }, LeaveApplyAct.this, "时间类型选择", typePickerItems, leaveTimeUnit);
                }
            }
        });

        // 选择流程的时候需要先选择类型
        layoutLeaveFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comFrom == 1) {
                    if (selectedType == null) {
                        showToast("请先选择请假类型");
                    } else {
                        // Captured here so the TextWatcher can later notice a change.
                        // StringUtils.toInt falls back to 0, so "0" and non-numeric text are both
                        // rejected.
                        leaveTime = etLeaveTime.getText().toString();
                        if (StringUtils.isEmpty(leaveTime)) {
                            showToast("请填写请假时间");
                        } else {
                            if (StringUtils.toInt(leaveTime, 0) <= 0) {
                                showToast("请假时间需填写正整数");
                            } else {
                                // The presenter answers in onGetLeaveMatchSuccess, which opens the
                                // process list with request 119.
                                getPresenter().loadMatchProcess(selectedType.getDm(), leaveTimeUnit, leaveTime);
                            }
                        }
                    }
                }
            }
        });

        // 选择审核人的时候需要先选择流程
        layoutLeaveAuditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comFrom == 1) {
                    // A process is required, and it must carry at least one auditor, because those
                    // auditors fill the selection screen's list.
                    if (selectedProcess == null || selectedProcess.getAuditors().size() <= 0) {
                        showToast("请先选择请假流程！");
                    } else {
                        Intent intent = new Intent(LeaveApplyAct.this, LeaveAuditorSelectAct.class);
                        intent.putExtra("auditor", selectedAuditor);
                        intent.putExtra("auditors", leaveAuditors);

                        startActivityForResult(intent, 118);
                    }
                }
            }
        });

        layoutStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comFrom == 1) {
                    AppUtil.showDateTimePickerDialog(new DialogCallback() {
                        @Override
                        public void onSure(String datetime) {
                            // The picker returns a value with seconds while the labels hold
                            // minutes, so ":00" is added to the end label before comparing. Only a
                            // start later than the end is refused, which allows equal times.
                            boolean before = (DateUtils.compareDateTime(datetime, tvEndTime.getText().toString() + ":00") > 0);
                            if (before) {
                                showToast("开始时间不得晚于结束时间！");
                            } else {
                                // Dropping the last three characters removes ":ss", so a picked
                                // "09:30:00" is shown as "09:30", matching the "yyyy-MM-dd HH:mm"
                                // labels.
                                String time = datetime.substring(0, datetime.length() - 3);
                                tvStartTime.setText(time);
                            }
                        }

                        @Override
                        public boolean cancelable() {
                            return false;
                        }

                        @Override
                        public void onSure() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }, LeaveApplyAct.this, true, "选择时间", new Date());
                }
            }
        });
        layoutEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comFrom == 1) {
                    AppUtil.showDateTimePickerDialog(new DialogCallback() {
                        @Override
                        public void onSure(String datetime) {
                            // Mirror of the start check: the stored start label gets ":00" and
                            // must not be later than the picked end.
                            boolean before = (DateUtils.compareDateTime(tvStartTime.getText().toString() + ":00",
                                datetime) > 0);
                            if (before) {
                                showToast("结束时间不得早于开始时间！");
                            } else {
                                String time = datetime.substring(0, datetime.length() - 3);
                                tvEndTime.setText(time);
                            }
                        }

                        @Override
                        public boolean cancelable() {
                            return false;
                        }

                        @Override
                        public void onSure() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }, LeaveApplyAct.this, true, "选择时间", new Date());
                }
            }
        });
        
        // The choice is stored as a preference and turned into sffsdx as 1 or 0; every saveLeave
        // call in this class sends that value.
        cbSendMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemUtils.hideSoftInput(LeaveApplyAct.this, buttonView);
                AppSpUtil.setConfLeaveSendMSG(mAppContext,  isChecked);
                sffsdx = isChecked ? 1 : 0;
                setMessageShow(isChecked);
            }
        });

    }

    @Override
    protected void processLogic() {
        // The message template and preference key are handed to setMessageSwitch before any draft
        // or default values are set.
        setMessageSwitch(userName + "提交了请假申请，请查收","perf_leave_send_sms");
        // 草稿箱带过来的数据
        draftLeave = (Leave) getIntent().getSerializableExtra("leave");
        // A draft passed in the intent sets leaveId, the auditor, the process and the unit from
        // its fields before the default times below are written.
        if (draftLeave != null) {
            initDraftArgument();
        }

        Calendar calendar = Calendar.getInstance();
        Date curDate = calendar.getTime();
        // Default range: opened at 09:30, the start label shows today at 09:30 and the end label
        // shows the same clock time one day later.
        tvStartTime.setText(DateUtils.formatDate(curDate, "yyyy-MM-dd HH:mm"));
        calendar.add(Calendar.DATE, 1);
        Date appendDate = calendar.getTime();
        tvEndTime.setText(DateUtils.formatDate(appendDate, "yyyy-MM-dd HH:mm"));

        // 初始化时间单位选择
        initTypeSelect();

        // Mode decides the opt value sent with saveLeave: "insert" for mode 1 and "update" for
        // modes 2 and 3. Mode 3 also changes the header label, so a click submits directly.
        if (comFrom == 1) {
            opt = "insert";
        } else if (comFrom == 2) {
            opt = "update";
            headTitle.setText("我的草稿");
        }else if (comFrom == 3) {
            headRight.setText("确定");
            headTitle.setText("请假编辑");
            opt = "update";
        }

        // Two presenter loads; their answers arrive through the LeaveActionView callbacks of this
        // class.
        getPresenter().loadData(1);
        getPresenter().loadData(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
        // 照片返回处理
        case 34:
            // A null intent means the picker returned nothing, so the network images set aside in
            // onAddClick are put back at the front before returning.
            if (null == intent) {
                imagePaths.addAll(0, tempNetPath);
                showToast("取消选图");
                return;
            }
            if (RESULT_OK == resultCode) {
                List<ImageItem> list = (List<ImageItem>) intent.getSerializableExtra("select_result2");
                if (null == list) {
                    imagePaths.addAll(0, tempNetPath);
                    showToast("图片未找到");
                    return;
                }
                // 清理原路径
                imagePaths.clear();
                // 加载原来网络路径
                imagePaths.addAll(0, tempNetPath);
                // 加载从本地选取的路径
                imagePaths.addAll(list);

                // 刷新图片
                refreshAdapter();
            } else {
                imagePaths.addAll(0, tempNetPath);
                showToast("图片获取错误");
            }
            break;

        case 116:
            if (resultCode == RESULT_OK && intent != null) {
                // A new type invalidates the matched process and auditor, so both selections and
                // their lists are cleared, as in clearProcess.
                selectedType = (LeaveType) intent.getExtras().getSerializable("selectedType");
                if (selectedType != null) {
                    tvLeaveType.setText(selectedType.getMc());
                    // 清空流程和审核人
                    tvLeaveFlow.setText("");
                    tvLeaveAuditor.setText("");
                    leaveProcesses.clear();
                    leaveAuditors.clear();
                    selectedProcess = null;
                    selectedAuditor = null;
                }
            } else {
                showToast("取消选择");
            }
            break;

        case 117:
            if (resultCode == RESULT_OK && intent != null) {
                selectedProcess = (LeaveProcess) intent.getSerializableExtra("selectedProcess");
                if (selectedProcess != null) {
                    tvLeaveFlow.setText(selectedProcess.getLcmc());
                }
            } else {
                showToast("取消选择");
            }
            break;

        case 118:
            if (resultCode == RESULT_OK && intent != null) {
                selectedAuditor = (LeaveAuditor) intent.getSerializableExtra("auditor");

                tvLeaveAuditor.setText(selectedAuditor.getXm());
            } else {
                showToast("取消选择");
            }
            break;

        case 119:
            if (resultCode == RESULT_OK && intent != null) {
                // Choosing a process replaces the auditor list with that process's auditors. With
                // exactly one, it is selected at once; with more, for example three, the auditor
                // stays empty until the request 118 screen is used.
                selectedProcess = (LeaveProcess) intent.getSerializableExtra("selectedProcess");
                if (selectedProcess != null) {
                    tvLeaveFlow.setText(selectedProcess.getLcmc());
                    // 重置审核人
                    leaveAuditors.clear();
                    leaveAuditors.addAll(selectedProcess.getAuditors());
                    if (leaveAuditors.size() == 1) {
                        selectedAuditor = leaveAuditors.get(0);
                        tvLeaveAuditor.setText(selectedAuditor.getXm());
                    } else {
                        tvLeaveAuditor.setText("");
                        selectedAuditor = null;
                    }
                }
            } else {
                showToast("取消选择");
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;
        // The back key is always consumed here, so backCtrl alone decides whether to confirm or
        // close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isKeyDown = true;
            backCtrl();
        } else {
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }

    /**
     * Checks the fields in order: type, positive whole leave time, start, end, rest time within
     * the available amount, process, auditor and reason. It stops at the first failure with a
     * toast. Along the way it copies the view values into the fields that saveLeave sends.
     */
    private boolean verifySubmit() {
        if (selectedType == null) {
            showToast("请选择请假类型");
            return false;
        }

        leaveTime = etLeaveTime.getText().toString();
        if (StringUtils.isEmpty(leaveTime)) {
            showToast("请填写请假时间");
            return false;
        }else {
            if (StringUtils.toInt(leaveTime, 0) <= 0) {
                showToast("请假时间需填写正整数");
                return false;
            }
        }

        startTime = tvStartTime.getText().toString();
        endTime = tvEndTime.getText().toString();
        if (StringUtils.isEmpty(startTime)) {
            showToast("请选择开始时间");
            return false;
        }

        if (StringUtils.isEmpty(endTime)) {
            showToast("请选择结束时间");
            return false;
        }

        restTime = etRestTime.getText().toString();
        String hasTime = tvHasTime.getText().toString();

        if (!StringUtils.isEmpty(restTime)) {
            // 校验调休时间用
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(hasTime);
            String str = "";
            if (matcher.find()) {
                str = matcher.group(0);
            }
            if (Float.valueOf(restTime) > Float.valueOf(str)) {
                showToast("不能大于可用调休时间");
                return false;
            }
        }

        if (selectedProcess == null) {
            showToast("请选择请假流程");
            return false;
        }
        if (selectedAuditor == null) {
            showToast("请指定审核人");
            return false;
        }
        leaveReason = etLeaveReason.getText().toString();
        if (StringUtils.isEmpty(leaveReason)) {
            showToast("请填写请假理由");
            return false;
        }

        return true;
    }

    /**
     * Fills the form from a draft the presenter loaded. It locks the leave-time field and hides
     * the picker arrows, since pickers react only in mode 1.
     */
    private void initDraftData() {
        initDraftArgument();
        if (!StringUtils.isEmpty(leaveTimeUnit)) {
            // 01表示天 02表示小时
            if ("01".equals(leaveTimeUnit)) {
                tvLeaveTimeUnit.setText(timeText[0]);
            } else if ("02".equals(leaveTimeUnit)) {
                tvLeaveTimeUnit.setText(timeText[1]);
            }
        }

        if (!StringUtils.isEmpty(draftLeave.getSqly())) {
            // The stored reason may contain HTML, so it is turned into plain text with
            // HtmlTagHandler and trimmed before going into the reason field.
            leaveReason = Html.fromHtml(draftLeave.getSqly(),null , new HtmlTagHandler(this)).toString().trim();
        }

        tvLeaveType.setText(StringUtils.isEmpty(draftLeave.getLxmc()) ? "" : draftLeave.getLxmc());
        tvStartTime.setText(StringUtils.isEmpty(draftLeave.getKssj()) ? "" : draftLeave.getKssj());
        tvEndTime.setText(StringUtils.isEmpty(draftLeave.getJssj()) ? "" : draftLeave.getJssj());
        tvLeaveFlow.setText(StringUtils.isEmpty(draftLeave.getQjlc()) ? "" : draftLeave.getQjlc());
        tvLeaveAuditor.setText(StringUtils.isEmpty(draftLeave.getZdshrxm()) ? "" : draftLeave.getZdshrxm());
        etLeaveTime.setText(StringUtils.isEmpty(draftLeave.getQjsj()) ? "" : draftLeave.getQjsj());
        etLeaveTime.setEnabled(false);
        ivArrowOne.setVisibility(View.INVISIBLE);
        ivArrowTwo.setVisibility(View.INVISIBLE);
        ivArrowThree.setVisibility(View.INVISIBLE);
        ivArrowFour.setVisibility(View.INVISIBLE);
        ivArrowFive.setVisibility(View.INVISIBLE);
        ivArrowSix.setVisibility(View.INVISIBLE);
        if (!StringUtils.isEmpty(draftLeave.getSydx())) {
            // The last two characters are dropped, so a value such as "4小时" becomes "4" for the
            // rest-time input.
            String ts = draftLeave.getSydx().substring(0, draftLeave.getSydx().length() - 2);
            etRestTime.setText(ts);
            restTime = ts;
        }
        etLeaveReason.setText(StringUtils.isEmpty(leaveReason) ? "" : leaveReason);

        // 附件初始化加载
        if (!StringUtils.isEmpty(draftLeave.getFjList())) {
            // Each attachment uses its fjSrc as both path and compressPath. This lets the grid
            // show it, and lets onAddClick and onItemDelete treat it as a server image through the
            // "http" prefix.
            JSONArray jsonArray = JSONArray.parseArray(draftLeave.getFjList());
            for (Object object : jsonArray) {
                Attachment attachment = new Attachment((JSONObject) object);
                attachments.add(attachment);
                ImageItem imageItem = new ImageItem();
                imageItem.setPath(attachment.getFjSrc());
                imageItem.setCompressPath(attachment.getFjSrc());
                imagePaths.add(imageItem);
            }

            // 刷新图片
            refreshAdapter();
        }
    }

    private void initDraftArgument() {
        // 存在流程id，审核人，流程名称，草稿句柄保存
        leaveId = draftLeave.getJlid();
        getPresenter().saveMode = leaveId;

        // Process and auditor objects are built from the draft's fields, so verifySubmit passes
        // and the save can read getLcid and getZgh without re-picking.
        selectedAuditor = new LeaveAuditor();
        selectedAuditor.setZgh(draftLeave.getZdshr());
        selectedAuditor.setXm(draftLeave.getZdshrxm());
        tvLeaveAuditor.setText(draftLeave.getZdshrxm());

        selectedProcess = new LeaveProcess();
        selectedProcess.setLcid(draftLeave.getLcid());
        selectedProcess.setLcmc(draftLeave.getQjlc());
        // A fresh list holding only the draft's auditor replaces leaveAuditors and becomes that
        // process's auditor list.
        leaveAuditors = new ArrayList<LeaveAuditor>();
        leaveAuditors.add(selectedAuditor);
        selectedProcess.setAuditors(leaveAuditors);

        leaveTimeUnit = draftLeave.getQjfs();

        // The type is matched by code against leaveTypes as loaded so far. If none matches,
        // selectedType keeps its earlier value; if several match, the last one wins.
        for (LeaveType leaveType : leaveTypes) {
            if (leaveType.getDm().equals(draftLeave.getQjlx())) {
                selectedType = leaveType;
            }
        }
    }

    private void changeDefaultProcess() {
        // The first process that fits the current type becomes the default, and a match lookup
        // follows, which opens the process list through onGetLeaveMatchSuccess. When no process
        // fits, nothing changes.
        ArrayList<LeaveProcess> realProcesses = LeaveProcess.filterProcessByType(leaveProcesses, selectedType);
        if (realProcesses != null && realProcesses.size() > 0) {
            selectedProcess = realProcesses.get(0);
            tvLeaveFlow.setText(selectedProcess.getLcmc());
            getPresenter().loadMatchProcess(selectedType.getDm(), leaveTimeUnit, leaveTime);
        }
    }

    /**
     * Resets every choice that depends on the type or leave time; the TextWatcher calls it after
     * the duration changes.
     */
    private void clearProcess() {
        tvLeaveFlow.setText("");
        tvLeaveAuditor.setText("");
        leaveProcesses.clear();
        leaveAuditors.clear();
        selectedProcess = null;
        selectedAuditor = null;
    }

    private void initTypeSelect() {
        // Adds one picker item per unit pair. Items are appended, so a second call would list each
        // unit twice.
        for (int i = 0; i != 2; i++) {
            ValuesPickerItem model = new ValuesPickerItem();
            model.setItemValue(timeUnit[i]);
            model.setDisplayValue(timeText[i]);
            typePickerItems.add(model);
        }
        leaveTimeUnit = timeUnit[1];
        tvLeaveTimeUnit.setText(timeText[1]);
    }

    private void backCtrl() {
        // 校验是否数据改变
        leaveReason = etLeaveReason.getText().toString();

        // Any chosen process or auditor, or any typed reason, counts as unsaved input and brings
        // up the confirm dialog. A loaded draft always sets the process and auditor, so draft
        // screens always ask.
        if (selectedAuditor != null || selectedProcess != null || !StringUtils.isEmpty(leaveReason)) {
            CommonDialogUtils.showFinshActDilog(this, "");
        } else {
            finish();
        }
    }

    @Override
    public void onGetLeaveTypeSuccess(List<LeaveType> leaveTypesTemp) {
        leaveTypes.clear();
        leaveTypes.addAll(leaveTypesTemp);
        // The first type returned becomes the default choice. In mode 2 the label is left to the
        // draft data from initDraftData.
        selectedType = leaveTypesTemp.get(0);
        if (comFrom != 2) {
            tvLeaveType.setText(selectedType.getMc());
        }
    }

    @Override
    public void onGetLeaveProcesSSuccess(ArrayList<LeaveProcess> leaveProcesSsTemp) {
        leaveProcesses.clear();
        leaveProcesses.addAll(leaveProcesSsTemp);

        changeDefaultProcess();
    }

    @Override
    public void onGetLeaveRestSuccess(String restTime) {
        tvHasTime.setText("可用调休：" + restTime);
        try {
            // The number before the first "小" in the reply is read as the available hours. When it
            // is zero or less, the input is swapped for the explanatory label. If parsing fails,
            // the exception is swallowed and the input stays visible.
            float f = Float.valueOf(restTime.substring(0, restTime.indexOf("小")));
            if (f <= 0) {
                etRestTime.setVisibility(View.GONE);
                tvTakeplace.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            
        }
        
        // Outside mode 1 the leave time comes from the "qjsj" extra with its unit suffix cut off,
        // so "3天" gives "3" and "6小时" gives "6". Then the next presenter load starts.
        if (comFrom != 1) {
            leaveTime = getIntent().getStringExtra("qjsj");
            if (leaveTime.lastIndexOf("天") != -1) {
                leaveTime = leaveTime.substring(0,leaveTime.lastIndexOf("天"));
            }else{
                leaveTime = leaveTime.substring(0,leaveTime.lastIndexOf("小"));
            }
            getPresenter().loadData(6);
        }
    }

    @Override
    public void onGetLeaveDeleteSuccess() {
        Intent intent = new Intent();
        // The position received in the intent goes back to the caller with result code 69.
        intent.putExtra("position", position);
        setResult(69, intent);
        finish();
    }

    @Override
    public void onGetLeaveDraftSuccess(Leave leaveAction) {
        draftLeave = leaveAction;
        // A null draft ends the screen with a load-failure toast instead of leaving an empty form.
        if (draftLeave != null) {
            initDraftData();
        } else {
            showToast(getString(R.string.init_data_failure));
            finish();
        }
    }

    @Override
    public void onGetLeaveSaveSuccess() {
        Intent intent = new Intent();
        // A send returns 71, and mode 3 also adds auditState "shz". A save with "bc" returns 70.
        if (saveType.equals("tj")) {
            if (comFrom == 3) {
                intent.putExtra("auditState", "shz");
                setResult(71,intent);
            } else {
                setResult(71);
            }
        } else {
            setResult(70);
        }
        finish();
    }

    @Override
    public void onGetLeaveMatchSuccess(ArrayList<LeaveProcess> processes) {
        // An empty or null reply keeps the previous leaveProcesses, so the list screen still opens
        // with whatever was known before.
        if (processes != null && processes.size() > 0) {
            leaveProcesses.clear();
            leaveProcesses.addAll(processes);
        }

        Intent intent = new Intent(LeaveApplyAct.this, LeaveProcessListAct.class);
        intent.putExtra("processes", leaveProcesses);
        intent.putExtra("oldSelected", selectedProcess);
        startActivityForResult(intent, 119);
    }

    @Override
    public void onGetLeaveRemoveSuccess() {
        // Second step of a delete-then-save submit. It relies on the fields verifySubmit filled in
        // before deleteLeaves was called.
        getPresenter().saveLeave(selectedType.getDm(), selectedProcess.getLcid(), leaveTime,
            leaveTimeUnit, startTime, endTime, leaveReason, restTime, saveType,sffsdx,selectedAuditor.getZgh(),etMessageContent.getText().toString(),opt, imagePaths);
    }

    private void refreshAdapter() {
        gvImage.setDataList(imagePaths);
        gvImage.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(LeaveApplyAct.this, PhotoViewAct.class);
                // The viewer receives the same path list getStringImagePath builds, starting at
                // the tapped index.
                intent.putStringArrayListExtra("imgPaths", getStringImagePath(imagePaths));
                intent.putExtra("isView", true);
                intent.putExtra("currentIndex", position);
                intent.putExtra("imageRootDir", "medias/image/");
                startActivity(intent);
            }

            @Override
            public void onAddClick() {
                tempNetPath.clear();
                int count = 0;
                // The loop runs from the end so that removing an item does not shift the indexes
                // still to be visited.
                for (int i = imagePaths.size() - 1; i >= 0; i--) {
                    if (imagePaths.get(i).getCompressPath().startsWith("http")) {
                        // Added at the front, so tempNetPath keeps the grid's order and they go
                        // back unchanged when the picker returns.
                        tempNetPath.add(0, imagePaths.get(i));
                        imagePaths.remove(i);
                        count++;
                    }
                }
                Intent intent = new Intent(LeaveApplyAct.this, ImageSelectorAct.class);
                boolean isShowCamera = true;
                // The picker's limit leaves room for the server images kept aside: with three of
                // them, at most five new images can be picked.
                int maxSelectCount = 8 - count;
                intent.putExtra("show_camera", isShowCamera);
                intent.putExtra("max_select_count", maxSelectCount);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                // 原图存放目录
                intent.putExtra("imageRootDir", "medias/image/");
                // 已选照片
                intent.putExtra("default_list2", imagePaths);
                // 不显示是否查看原图选择
                intent.putExtra("select_show_original", false);
                // 指定压缩图片路径
                intent.putExtra("imageCompressDir", "medias/image/compress/");
                startActivityForResult(intent, 34);
            }

            @Override
            public void onItemDelete(int position) {
                imagePaths.remove(position);
                gvImage.removeIndexImage(position);
                // 标记删除的图片编号
                deletedList.clear();
                List<String> paths = new ArrayList<>();
                for (ImageItem imageItem : imagePaths) {
                    paths.add(imageItem.getCompressPath());
                }

                for (Attachment attachment : attachments) {
                    if (!paths.contains(attachment.getFjSrc()) && attachment.getFjSrc().startsWith("http")) {
                        deletedList.add(attachment.getFjid());
                    }
                }
            }
        });
    }

    /**
     * For each item, the compressed path is used unless it is empty, in which case the original
     * path is used; the order and count match imagePaths.
     */
    private ArrayList<String> getStringImagePath(ArrayList<ImageItem> imagePaths) {
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < imagePaths.size(); i++) {
            ImageItem item = imagePaths.get(i);
            String imagePath = item.getCompressPath();
            if (!StringUtils.isEmpty(imagePath)) {
                result.add(imagePath);
            } else {
                result.add(item.getPath());
            }
        }
        return result;
    }
}
