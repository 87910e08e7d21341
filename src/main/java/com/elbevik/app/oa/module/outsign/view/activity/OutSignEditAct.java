/*
 * Activity screen for composing an out-of-office sign-in record. The user picks receivers, a
 * subject, a body and images, and a located address and time are filled in. All of it is handed to
 * OutSignSubmitPresenter to save as a draft or to send. initView branches on comeFrom, which
 * injectDependencies reads, into reply, contact, draft, forward or resend setup. Draft, forward
 * and resend ask the presenter for the stored detail, which comes back through onDetailSuccess.
 * The header action sheet validates input, deletes removed server attachments first when delList
 * is non-empty, and only then reaches syncOutsideSign through onRemoveSuccess.
 */
package com.elbevik.app.oa.module.outsign.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.ImageFileUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAEditableActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.common.util.CommonDialogUtils;
import com.elbevik.app.oa.common.util.HtmlTagHandler;
import com.elbevik.app.oa.common.widget.GridImageEditView;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.attachment.view.activity.AttachmentDownloadAct;
import com.elbevik.app.oa.module.attentdance.model.Attachment;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectAct;
import com.elbevik.app.oa.module.outsign.presenter.OutSignSubmitContract;
import com.elbevik.app.oa.module.outsign.presenter.OutSignSubmitPresenter;
import com.elbevik.app.oa.module.outsign.model.OutSignDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 外勤签到编辑：创建、回复、通讯录、草稿、转发、重发
 */
public class OutSignEditAct extends BaseOAEditableActivity<OutSignSubmitPresenter>
        implements OutSignSubmitContract.SubmitView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_message_receiver)
    TextView tvReceivers;
    @BindView(R.id.tv_message_subject)
    TextView tvSubject;
    @BindView(R.id.et_message_subject)
    EditText etSubject;
    @BindView(R.id.et_message_body)
    EditText etContent;
    @BindView(R.id.gridView)
    GridImageEditView gvImage;
    @BindView(R.id.ib_message_add_receiver)
    ImageButton ibAddReciever;
    @BindView(R.id.layout_message_add_receiver)
    RelativeLayout layoutAddReciever;

    @BindView(R.id.layout_message_only_attachment)
    LinearLayout layoutAttachment;
    @BindView(R.id.iv_attachment_icon)
    ImageView ivAttachmentIcon;
    @BindView(R.id.tv_attachment_filename)
    TextView tvFileName;

    @BindView(R.id.ib_attendance_sign_lbs)
    ImageButton ibAttendanceSignLbs;
    @BindView(R.id.layout_attendance_sign_time)
    LinearLayout layoutAttendancSignTime;
    @BindView(R.id.tv_attendance_sign_time)
    TextView tvAttendanceSignTime;
    @BindView(R.id.layout_attendance_sign_addr)
    RelativeLayout layoutAttendancSignAddr;
    @BindView(R.id.tv_attendance_sign_addr)
    TextView tvAttendanceSignAddr;

    /**
     * employeeCodes is the comma-joined receiver list and employeeNames the "、"-joined display
     * text, both rebuilt by mergeAndDisplayContacts; an empty employeeCodes blocks sending and
     * decides whether backCtrl asks before leaving.
     */
    private String employeeNames, employeeCodes;
    /**
     * Read in injectDependencies; "reply", "contact", "draft", "forward" and "resend" are handled,
     * and "draft" alone adds the delete button and routes saving through saveDraft instead of
     * saveOutSign.
     */
    private String comeFrom;
    private String schoolCode;
    private String zgh;
    /**
     * Taken from the intent in reply, draft, forward and resend modes and passed to loadDetail,
     * deleteAttachment, deleteDraft and both save calls; it stays null for a fresh or
     * contact-started record.
     */
    private String messageId;
    /**
     * Set to "hf", "zf" or "cf" in initView for reply, forward and resend, and passed only to
     * saveOutSign; it stays null for contact and draft entry.
     */
    private String modifyType;
    private String userName;

    private Employee employeeFromContact;
    private int position; // 删除后回传的列表位置
    /**
     * Filled by onItemDelete without duplicates and joined by concatenateString into the id list
     * that deleteAttachment receives before saving.
     */
    private List<String> delList = new ArrayList<>(); // 已删除的网络附件id

    /**
     * The grid's backing list, mixing server images (compress path starting with "http") and local
     * picks; onAddClick caps the total at 8.
     */
    private ArrayList<ImageItem> imagePaths = new ArrayList<>();
    /**
     * Holds the server images that onAddClick takes out of imagePaths while the picker is open;
     * every branch of request 34 puts them back at the front.
     */
    private ArrayList<ImageItem> tempNetPath = new ArrayList<>();
    private String content; // 签到内容
    private String subject; // 签到主题
    /**
     * Filled by verifyAndSubmitMessage, so deleteAttachment's success callback sends the same
     * reminder text that was validated.
     */
    private String smsContent;
    /**
     * Read from the intent by initDraftParams and passed unchanged to loadDetail.
     */
    private String type; // 草稿类型

    /**
     * 保存草稿(0) or 提交(1)
     */
    private int submitType = 1;

    private MyLocationListener mLocationListener;
    private LocationClient locationClient;
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;// 定位模式
    private String tempcoor = "gcj02";// 坐标类型
    /**
     * Taken from the location fix and passed with keyword to both address pickers.
     */
    private String city; // 地址定位城市
    private String keyword; // 位置检索关键字
    /**
     * True only when the fix carries a non-empty street; both address pickers stay inert until
     * then.
     */
    private boolean isLocationSuc; // 是否定位成功

    @Override
    protected int getLayoutResId() {
        return R.layout.act_out_sign_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The client is built and its listener registered before start(); a fix is requested only
        // when hasNetwork() is true, so offline the time and address stay as laid out unless a
        // detail load fills them.
        initBDLocation();
        if (hasNetwork()) {
            locationClient.start();
            locationClient.requestLocation();
        }

        headTitle.setText("创建外勤签到");
        headRight.setText("操作");
        headRight.setVisibility(View.VISIBLE);

        initSmsViews();
        // userName here is the one assigned in injectDependencies.
        setMessageSwitch(userName + "提交了一条外勤签到,请查收", "perf_out_sign_send_sms");
        // A null or empty comeFrom shows a toast and finishes; a non-empty value outside the five
        // handled ones falls through with no setup, leaving a blank create screen.
        if (!StringUtils.isEmpty(comeFrom)) {
            if (comeFrom.equals("reply")) { // 回复进入
                modifyType = "hf";
                initReplyParams();
            } else if (comeFrom.equals("contact")) { // 通讯录进入
                initContactParams();
            } else if (comeFrom.equals("draft")) { // 草稿进入
                initDraftParams("修改草稿");
            } else if (comeFrom.equals("forward")) { // 转发进入
                modifyType = "zf";
                getPresenter().submitType = modifyType; // known before the detail loads: no receivers prefilled
                initDraftParams("外勤签到转发");
            } else if (comeFrom.equals("resend")) { // 重发进入
                modifyType = "cf";
                // Resend locks the receivers like reply does, but the subject stays editable.
                layoutAddReciever.setClickable(false);
                ibAddReciever.setVisibility(View.GONE);
                initDraftParams("外勤签到重发");
            }
        } else {
            showToast("参数comeFrom传入错误");
            finish();
        }
    }


    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow and the hardware back key (onKeyDown) both go through
                // backCtrl.
                backCtrl();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtils.hideSoftInput(OutSignEditAct.this, view);
                // The list is final so the sheet's listener can map the tapped position back to
                // its label; for example position 2 is "删除" only in draft mode.
                final List<String> buttonText = new ArrayList<String>();
                // Delete is offered only for drafts, because only they have a stored record that
                // deleteDraft removes.
                if ("draft".equals(comeFrom)) {
                    buttonText.add("发送");
                    buttonText.add("保存");
                    buttonText.add("删除");
                } else {
                    buttonText.add("发送");
                    buttonText.add("保存");
                }

                ActionSheet.ActionSheetBuilder builder = ActionSheet.init(OutSignEditAct.this);
                builder.cancelButtonTitle = "取消";
                builder.otherButtonTitles = buttonText.toArray(new String[buttonText.size()]);
                builder.itemClickListener = new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int position) {
                        // Save and send differ only in submitType (0 or 1). Each validates first;
                        // if delList holds ids, such as ["4","9"], deleteAttachment gets "4,9" and
                        // saving resumes in onRemoveSuccess, otherwise syncOutsideSign runs at
                        // once.
                        if (buttonText.get(position).equals("保存")) {
                            submitType = 0;
                            if (verifyAndSubmitMessage()) {
                                if (delList.size() > 0) {
                                    String removeIds = concatenateString(delList);
                                    getPresenter().deleteAttachment(schoolCode, messageId, removeIds);
                                } else {
                                    syncOutsideSign(smsContent);
                                }
                            }
                        } else if (buttonText.get(position).equals("发送")) {
                            submitType = 1;
                            if (verifyAndSubmitMessage()) {
                                if (delList.size() > 0) {
                                    String removeIds = concatenateString(delList);
                                    getPresenter().deleteAttachment(schoolCode, messageId, removeIds);
                                } else {
                                    syncOutsideSign(smsContent);
                                }
                            }
                        } else if (buttonText.get(position).equals("删除")) {
                            // Success arrives in onDeleteSuccess, which returns result 69 and
                            // closes the screen.
                            getPresenter().deleteDraft(zgh, schoolCode, messageId);
                        }
                    }
                };
                builder.show();
            }
        });

        layoutAddReciever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current comma-joined codes and the type "department"; the selection
                // comes back under request 73.
                Intent intent = new Intent(OutSignEditAct.this, ContactsSelectAct.class);
                intent.putExtra("employeeCodes", employeeCodes);
                intent.putExtra("type", "department");
                startActivityForResult(intent, 73);
            }
        });

        // Toggling stores the choice through AppSpUtil and mirrors it into sffsdx as 1 or 0, which
        // both save calls send.
        cbSendMessage
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton,
                                                 boolean toggle) {
                        SystemUtils.hideSoftInput(OutSignEditAct.this, compoundButton);
                        AppSpUtil.setOutSignSendSMS(mAppContext, toggle);
                        sffsdx = toggle ? 1 : 0;
                        setMessageShow(toggle);
                    }
                });

        layoutAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent attachment = new Intent(OutSignEditAct.this,
                        AttachmentDownloadAct.class);
                // Reads index 0 of the presenter's attachments, so that list must hold an entry
                // whenever this row is clickable; the file name is the text after the last "/",
                // e.g. ".../doc/plan.pdf" gives "plan.pdf". The viewer answers under request 65.
                String url = getPresenter().attachments.get(0).getFjSrc(); // 取第一个附件的地址
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                attachment.putExtra("fileName", fileName);
                attachment.putExtra("fileUrl", url);
                attachment.putExtra("canDelete", true);
                startActivityForResult(attachment, 65);
            }
        });

        layoutAttendancSignAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address row opens the nearby-place list only after a fix with a street, and
                // it also reveals the search button.
                if (isLocationSuc) {
                    ibAttendanceSignLbs.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(OutSignEditAct.this, LocationSelectAct.class);
                    intent.putExtra("city", city);
                    intent.putExtra("keyword", keyword);
                    startActivityForResult(intent, 38);
                }
            }
        });

        // Both pickers share request code 38; onActivityResult tells their answers apart by the
        // comeFrom extra.
        ibAttendanceSignLbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocationSuc) {
                    // the city search, which takes the city and the keyword
                    Intent intent = new Intent(OutSignEditAct.this, OutSignLBSAct.class);
                    intent.putExtra("city", city);
                    intent.putExtra("keyword", keyword);
                    startActivityForResult(intent, 38);
                }
            }
        });

        etSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each subject edit rewrites the reminder text from the template, e.g. subject
                // "Visit" gives userName + "提交了关于Visit的外勤签到,请查收", replacing whatever was typed
                // there.
                etMessageContent.setText(userName + "提交了关于" + editable.toString() + "的外勤签到,请查收");
            }
        });

    }

    private void initReplyParams() { // 回复参数初始化
        headTitle.setText("回复外勤签到");
        layoutAddReciever.setClickable(false);
        ibAddReciever.setVisibility(View.GONE);
        // Reply keeps the original subject and receivers fixed; no detail is loaded, so the body
        // starts empty.
        etSubject.setFocusable(false);
        etSubject.setClickable(false);

        messageId = getIntent().getStringExtra("messageId");
        subject = getIntent().getStringExtra("subject");
        employeeCodes = getIntent().getStringExtra("receiverCode");
        employeeNames = getIntent().getStringExtra("receiverTxt");

        tvSubject.setText("主题:回复:");
        etSubject.setText(subject);
        tvReceivers.setText(employeeNames);
    }

    private void initContactParams() { // 通讯录参数初始化
        Intent intent = getIntent();
        employeeFromContact = (Employee) intent.getSerializableExtra("employee");
        // Without an "employee" extra the receivers stay empty, and verifyAndSubmitMessage blocks
        // sending until some are chosen.
        if (employeeFromContact != null) {
            employeeCodes = employeeFromContact.getZgh();
            employeeNames = employeeFromContact.getXm();
            tvReceivers.setText(employeeNames);
        }
    }

    private void initDraftParams(String title) { // 草稿参数初始化
        // comeFrom is read from the intent again, the same extra injectDependencies read; the
        // detail arrives later through onDetailSuccess or onDetailError, using the schoolCode and
        // zgh set in injectDependencies.
        comeFrom = getIntent().getStringExtra("comeFrom");
        messageId = getIntent().getStringExtra("messageId");
        type = getIntent().getStringExtra("type");

        headTitle.setText(title);
        getPresenter().loadDetail(schoolCode, zgh, type, messageId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes are 34 for the image picker, 65 for the attachment viewer, 73 for
        // contacts and 38 for both address pickers.
        switch (requestCode) {
            case 34: // 选图回调
                // Every branch restores tempNetPath at the front so server images keep their order
                // ahead of local picks, e.g. [net1, net2] plus picks [p1] gives [net1, net2, p1];
                // only the success branch refreshes the grid.
                if (data == null) {
                    imagePaths.addAll(0, tempNetPath);
                    ToastUtil.show(mAppContext, "取消选图");
                    return;
                }
                if (resultCode == RESULT_OK) {
                    List<ImageItem> paths = (List<ImageItem>) data.getSerializableExtra("select_result2");
                    if (paths != null) {
                        imagePaths.clear();
                        imagePaths.addAll(0, tempNetPath);
                        imagePaths.addAll(paths);
                        refreshAdapter();
                    } else {
                        imagePaths.addAll(0, tempNetPath);
                        ToastUtil.show(mAppContext, "图片未找到");
                    }
                } else {
                    imagePaths.addAll(0, tempNetPath);
                    ToastUtil.show(mAppContext, "图片获取错误");
                }
                break;
            case 65: // 附件回调
                // RESULT_OK with no data clears every image. With an imgPaths list, it keeps only
                // the items whose compress or original path matches an entry, in the order the
                // list returns, e.g. [b] from [a, b, c] leaves [b]. Result code 69 swaps from the
                // single-attachment row back to the grid.
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        imagePaths.clear();
                        refreshAdapter();
                    } else {
                        ArrayList<String> imgPaths = data.getStringArrayListExtra("imgPaths");
                        List<ImageItem> newImgPaths = new ArrayList<>();
                        if (imgPaths != null) {
                            for (int i = 0; i < imgPaths.size(); i++) {
                                for (int k = 0; k < imagePaths.size(); k++) {
                                    if (imgPaths.get(i).equals(imagePaths.get(k).getCompressPath()) ||
                                            imgPaths.get(i).equals(imagePaths.get(k).getPath())) {
                                        newImgPaths.add(imagePaths.get(k));
                                    }
                                }
                            }
                            imagePaths.clear();
                            imagePaths.addAll(newImgPaths);
                            refreshAdapter();
                        }
                    }
                } else if (resultCode == 69) {
                    gvImage.setVisibility(View.VISIBLE);
                    layoutAttachment.setVisibility(View.GONE);
                }
                break;
            case 73: // 接收者回调
                // The selection replaces the presenter's receivers outright, so an empty selection
                // clears them; a cancel keeps the old ones.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<Employee> employees = (ArrayList<Employee>) data.getSerializableExtra("selectedEmployees");
                    getPresenter().employees.clear();
                    if (employees != null && employees.size() > 0) {
                        getPresenter().employees.addAll(employees);
                    }
                    mergeAndDisplayContacts();
                } else {
                    ToastUtil.show(mAppContext, "取消选择");
                }
                break;
            case 38: // 地址定位回调
                if (resultCode == RESULT_OK && data != null) {
                    // the city search answers with the place's name (comeFrom "lbs"), the nearby list with its address
                    String address = data.getStringExtra("lbs".equals(data.getStringExtra("comeFrom")) ? "addressName" : "address");
                    tvAttendanceSignAddr.setText(address);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshAdapter(){ // 刷新adapter
        // The grid gets the imagePaths list itself and a fresh listener; the callbacks read
        // imagePaths when clicked, so they see its current content.
        gvImage.setDataList(imagePaths);
        gvImage.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent toView = new Intent(OutSignEditAct.this, PhotoViewAct.class);
                // The preview gets one path per item, with the compress path preferred (see
                // getStringImagePath).
                toView.putStringArrayListExtra("imgPaths", getStringImagePath(imagePaths));
                toView.putExtra("isView", true);
                toView.putExtra("currentIndex", position);
                toView.putExtra("imageRootDir", "medias/image/");
                startActivity(toView);
            }

            @Override
            public void onAddClick() {
                // The loop walks from the end so removals don't shift unvisited indices, and
                // insert-at-0 keeps the original order. For example [net1, local1, net2] leaves
                // imagePaths [local1] and tempNetPath [net1, net2], and the picker may add 8 - 2 =
                // 6. Each item needs a non-null compress path.
                tempNetPath.clear();
                int deleteCount = 0;
                for (int i = imagePaths.size() - 1; i >= 0; i--) {
                    if (imagePaths.get(i).getCompressPath().startsWith("http")){
                        tempNetPath.add(0, imagePaths.get(i));
                        deleteCount ++;
                        imagePaths.remove(i);
                    }
                }
                Intent intent = new Intent(OutSignEditAct.this, ImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 8 - deleteCount);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("imageRootDir", "medias/image/");
                intent.putExtra("default_list2", imagePaths);
                intent.putExtra("select_show_original", false);
                intent.putExtra("imageCompressDir", "medias/image/compress/");
                startActivityForResult(intent, 34);
            }

            @Override
            public void onItemDelete(int position) {
                // The item is removed from the list and the grid first. Any server attachment
                // whose fjSrc starts with "http", is no longer among the remaining compress paths
                // and is not yet in delList then has its fjid recorded once. Deleting a local pick
                // adds nothing, since its path matches no attachment.
                imagePaths.remove(position);
                gvImage.removeIndexImage(position);

                List<String> imgPathsList = new ArrayList<String>();
                Iterator<ImageItem> it = imagePaths.iterator();
                while (it.hasNext()) {
                    ImageItem item = it.next();
                    imgPathsList.add(item.getCompressPath());
                }
                for (Attachment attachment : getPresenter().attachments) {
                    if (!imgPathsList.contains(attachment.getFjSrc()) && 
                            attachment.getFjSrc().startsWith("http") && !delList.contains(attachment.getFjid())) {
                        delList.add(attachment.getFjid());
                    }
                }
            }
        });
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            LoadingDialog.show(this, false, getString(R.string.message_submit_ing));
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onSubmitSuccess() { // 提交or保存草稿
        // Result 70 reports a saved draft and 71 a sent record, so the caller can tell them apart.
        if (submitType == 0) {
            ToastUtil.show(mAppContext, "草稿已保存");
            setResult(70);
        } else {
            ToastUtil.show(mAppContext, "提交成功");
            setResult(71);
        }
        finish();
    }

    @Override
    public void checkAttachmentType(String filePath) { // 检查附件类型
        // For "/x/y/photo.JPG" this gives fileName "photo.JPG" and suffix "jpg". A path with no
        // "." makes lastIndexOf return -1, so the suffix is the whole path lowercased. An image
        // becomes a grid item whose compress path and path both equal filePath, which
        // syncOutsideSign later matches against fjSrc; any other type hides the grid and shows a
        // single row with a suffix-based icon.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        String suffix = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
        if (ImageFileUtil.isImage(suffix)) {
            gvImage.setVisibility(View.VISIBLE);
            layoutAttachment.setVisibility(View.GONE);
            ImageItem item = new ImageItem();
            item.setCompressPath(filePath);
            item.setPath(filePath);
            imagePaths.add(item);
            refreshAdapter();
        } else {
            gvImage.setVisibility(View.GONE);
            layoutAttachment.setVisibility(View.VISIBLE);
            int iconRes = AppUtil.getAttachmentsType(suffix, "small");
            tvFileName.setText(fileName);
            ivAttachmentIcon.setImageResource(iconRes);
        }
    }

    @Override
    public void mergeAndDisplayContacts() { // 接收人去重并显示
        // HashSet.add returns false for a repeated zgh, so the first occurrence wins and order is
        // kept. For example A(1), B(2), A(1) becomes [A, B], with codes "1,2" and names "A、B". An
        // empty list yields "" for both, and the presenter's list is replaced with the
        // deduplicated one.
        StringBuffer employeeCodesSb = new StringBuffer();
        StringBuffer employeeNamesSb = new StringBuffer();
        ArrayList<Employee> mergeEmployees = new ArrayList<>();
        Set<String> hashSet = new HashSet<>();
        // 去重
        for (Employee employee : getPresenter().employees) {
            if (hashSet.add(employee.getZgh())) {
                mergeEmployees.add(employee);
            }
        }
        getPresenter().employees.clear();
        getPresenter().employees.addAll(mergeEmployees);

        for (Employee employee : mergeEmployees) {
            employeeCodesSb.append(employee.getZgh() + ",");
            employeeNamesSb.append(employee.getXm() + "、");
        }
        employeeCodes = "";
        employeeNames = "";
        if (employeeCodesSb.toString().endsWith(",")) {
            employeeCodes = employeeCodesSb.substring(0, employeeCodesSb.length() - 1);
        } else {
            employeeCodes = employeeCodesSb.toString();
        }

        if (employeeNamesSb.toString().endsWith("、")) {
            employeeNames = employeeNamesSb.substring(0, employeeNamesSb.length() - 1);
        } else {
            employeeNames = employeeNamesSb.toString();
        }

        tvReceivers.setText(employeeNames);
    }

    @Override
    public void onDetailSuccess(OutSignDetail data) { // 草稿箱:详情数据回调
        // The stored subject, time and address replace what is on screen. The body is HTML, turned
        // into plain trimmed text through Html.fromHtml with HtmlTagHandler.
        subject = data.getQdbt();
        etSubject.setText(StringUtils.isEmpty(subject) ? "" : subject);

        tvAttendanceSignTime.setText(data.getQdsj());
        tvAttendanceSignAddr.setText(data.getQddz());

        if (!StringUtils.isEmpty(data.getQdnr())) {
            content = Html.fromHtml(data.getQdnr(), null, new HtmlTagHandler(OutSignEditAct.this)).toString().trim();
            etContent.setText(content);
        } else {
            etContent.setText("");
        }
    }

    @Override
    public void onDetailError() {
        // Failure blanks the subject, body and receivers, so verifyAndSubmitMessage will refuse to
        // send until they are entered again.
        etSubject.setText("");
        etContent.setText("");
        tvReceivers.setText("");
        ToastUtil.show(mAppContext, getString(R.string.init_data_failure));
    }

    @Override
    public void onDeleteSuccess() { // 草稿箱:删除回调
        // Result 69 carries the list position read in injectDependencies, which defaults to 0 when
        // the intent omits it.
        ToastUtil.show(mAppContext, "删除成功");

        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(69, intent);
        finish();
    }

    @Override
    public void onRemoveSuccess() { // 删除附件回调
        // This continues the save started in the action sheet, using the reminder text captured
        // during validation.
        syncOutsideSign(smsContent);
    }

    private boolean verifyAndSubmitMessage() {
        // Takes a snapshot of the fields for the save calls. When the reminder text is empty, a
        // fallback is built from the subject, e.g. "Visit" gives userName +
        // "提交了一条关于Visit的外勤签到,请查收". Receivers are checked before the body, so only the first
        // missing item is reported; the subject is never required.
        subject = etSubject.getText().toString();
        content = etContent.getText().toString();
        smsContent = etMessageContent.getText().toString();

        if (StringUtils.isEmpty(smsContent)) {
            smsContent = StringUtils.isEmpty(subject) ? userName + "提交了一条外勤签到,请查收"
                    : userName + "提交了一条关于" + subject + "的外勤签到,请查收";
        }

        if (StringUtils.isEmpty(employeeCodes)) {
            ToastUtil.show(mAppContext, "请选择收件人");
            return false;
        } else if (StringUtils.isEmpty(content)) {
            ToastUtil.show(mAppContext, "请填写内容");
            return false;
        } else {
            return true;
        }
    }

    private void syncOutsideSign(String msgContent) { // 同步外勤签到
        // Drafts go to saveDraft with the whole imagePaths list. Other modes also build
        // attachmentId, and address and time are read from the text views at this moment, so
        // whatever the fix or picker last wrote, including "定位失败", is sent.
        if ("draft".equals(comeFrom)) {
            getPresenter().saveDraft(zgh, schoolCode, messageId,
                    sffsdx, msgContent, subject, content,
                    tvAttendanceSignAddr.getText().toString(), tvAttendanceSignTime.getText().toString(),
                    employeeCodes, submitType, imagePaths);
        } else {
            String attachmentId = null;
            if (imagePaths.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (ImageItem bean : imagePaths) {
                    // Only items without both files on the device, which includes any "http" path,
                    // are matched by fjSrc to their fjid. For example, two remote images with
                    // fjids 5 and 9 plus a local pick give "5,9". With no images attachmentId
                    // stays null, and with only local ones it is "".
                    File cFile = new File(bean.getCompressPath());
                    File oFile = new File(bean.getPath());
                    if (!(cFile.exists() && oFile.exists())) {
                        for (Attachment attachment : getPresenter().attachments) {
                            if (attachment.getFjSrc().equals(bean.getCompressPath())) {
                                sb.append(attachment.getFjid() + ",");
                            }
                        }
                    }
                }
                if (sb.toString().endsWith(",")) {
                    attachmentId = sb.substring(0, sb.length() - 1);
                } else {
                    attachmentId = sb.toString();
                }
            }

            getPresenter().saveOutSign(zgh, schoolCode, messageId,
                    sffsdx, msgContent, subject, content,
                    tvAttendanceSignAddr.getText().toString(), tvAttendanceSignTime.getText().toString(),
                    employeeCodes, submitType, comeFrom, modifyType, attachmentId, imagePaths);
        }
    }

    @Override
    public OutSignSubmitPresenter injectDependencies() {
        // These values are assigned here before the presenter is built; initView's branching on
        // comeFrom and every presenter call depend on them.
        userName = AccountLogic.getLoginUser(mAppContext).getXm();
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        comeFrom = getIntent().getStringExtra("comeFrom");
        position = getIntent().getIntExtra("position", 0);
        return new OutSignSubmitPresenter(this, mAppContext);
    }

    //**************************************************************************************************
    //----------------------------------------提醒内容弹窗------------------------------------------------
    View mMsgPopView;
    PopupWindow mMsgPopWin;
    Button btnMsgPopSubmit;
    TextView tvMsgPopTitle;
    EditText etMsgPopContent;

    private void initSavePopWin() {
        // The popup is built once on first use and reused; each call then toggles it shown or
        // hidden. It is prefilled from AppSpUtil.getMessageSMSContent, and its button refuses
        // empty text with a toast.
        if (mMsgPopWin == null) {
            mMsgPopView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_center_pop_notice_audit, null);
            mMsgPopWin = new PopupWindow(mMsgPopView, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT, true);
            mMsgPopWin.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_white)));
            mMsgPopWin.setAnimationStyle(R.style.ModePopupAnimation);
            mMsgPopWin.setOutsideTouchable(true);

            btnMsgPopSubmit = (Button) mMsgPopView.findViewById(R.id.btn_dialog_submit);
            tvMsgPopTitle = (TextView) mMsgPopView.findViewById(R.id.tv_dialog_title);
            etMsgPopContent = (EditText) mMsgPopView.findViewById(R.id.et_dialog_content);

            tvMsgPopTitle.setText("设置提醒内容");
            String smsTxt = AppSpUtil.getMessageSMSContent(mAppContext);
            etMsgPopContent.setText(smsTxt);

            btnMsgPopSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String noticeTxt = etMsgPopContent.getText().toString();
                    if (StringUtils.isEmpty(noticeTxt)) {
                        ToastUtil.show(mAppContext, "请输入提醒内容");
                    } else {
                        mMsgPopWin.dismiss();
                    }
                }
            });
        }
        if (mMsgPopWin.isShowing()) {
            mMsgPopWin.dismiss();
        } else {
            // Anchored at R.id.layout_message_edit, which must exist in the current layout for the
            // popup to appear centred.
            mMsgPopWin.showAtLocation((View) findViewById(R.id.layout_message_edit), Gravity.CENTER, 0, 0);
        }
    }

    // 返回键，若已写内容退出时给出提示，否则直接退出
    private void backCtrl() {
        // The screen closes at once only when receivers, subject, body and images are all empty,
        // so contact entry, with its prefilled receiver, always gets the confirmation dialog.
        subject = etSubject.getText().toString();
        content = etContent.getText().toString();
        if (StringUtils.isEmpty(employeeCodes) && StringUtils.isEmpty(subject)
                && StringUtils.isEmpty(content) && imagePaths.size() == 0) {
            finish();
        } else {
            CommonDialogUtils.showFinshActDilog(this, "");
        }
    }

    /**
     * Joins the ids with commas, e.g. ["3", "7"] gives "3,7"; an empty list gives "".
     */
    private String concatenateString(List<String> strs) {
        StringBuffer sb = new StringBuffer();
        for (String id : strs) {
            sb.append(id + ",");
        }
        return sb.toString().endsWith(",") ? sb.substring(0, sb.length() - 1) : sb.toString();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered and the client stopped before super.onDestroy, so no fix
        // reaches this activity after it is gone.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(mLocationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so only backCtrl decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backCtrl();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // **************************地址定位************************************
    private void initBDLocation() {
        // The listener is given both the activity and the client so it can stop the client after
        // delivering a fix.
        locationClient = new LocationClient(getApplicationContext());
        mLocationListener = new MyLocationListener(this, locationClient);
        locationClient.registerLocationListener(mLocationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode); // 设置定位模式
        option.setCoorType(tempcoor); // 设置坐标类型
        // A scan span of 0 together with the listener's stop() gives one fix per start; address,
        // street and the POI list are requested so city and keyword can be filled.
        option.setScanSpan(0);
        option.setIsNeedAddress(true); // 需要地址信息
        option.setOpenGps(true); // 打开gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationPoiList(true);
        option.setAddrType("all");
        locationClient.setLocOption(option);
    }

    /**
     * 位置定位回调
     */
    public void onLocationListener(final BDLocation location) {
        // 尝试获取地址信息
        if (location == null) {
            // A null fix marks the address red as failed, hides the search button and stamps the
            // current time.
            ToastUtil.show(mAppContext, "咦，定位失败，我要上传照片证明我来过~");
            tvAttendanceSignAddr.setTextColor(Color.parseColor("#FF0000"));
            tvAttendanceSignAddr.setText("定位失败");
            ibAttendanceSignLbs.setVisibility(View.GONE);
            tvAttendanceSignTime.setText(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        } else {
            tvAttendanceSignAddr.setTextColor(Color.parseColor("#666666"));
            tvAttendanceSignTime.setText(location.getTime());
            if (StringUtils.isEmpty(location.getAddrStr())) {
                // With no address string, GPS, network and offline fixes show raw coordinates,
                // e.g. "39.9 116.3"; any other type is treated as failed.
                if (location.getLocType() != BDLocation.TypeGpsLocation
                        && location.getLocType() != BDLocation.TypeNetWorkLocation
                        && location.getLocType() != BDLocation.TypeOffLineLocation) {
                    ToastUtil.show(mAppContext, "咦,定位失败,我要上传照片证明我来过~");
                    tvAttendanceSignAddr.setTextColor(Color.parseColor("#FF0000"));
                    tvAttendanceSignAddr.setText("定位失败");
                    ibAttendanceSignLbs.setVisibility(View.GONE);
                } else {
                    tvAttendanceSignAddr.setTextColor(Color.parseColor("#666666"));
                    tvAttendanceSignAddr.setText(location.getLatitude() + " " + location.getLongitude());
                    ibAttendanceSignLbs.setVisibility(View.GONE);
                }
            } else {
                tvAttendanceSignAddr.setText(location.getAddrStr());
                ibAttendanceSignLbs.setVisibility(View.VISIBLE);
            }

            // This overrides the time set above, falling back to now when the fix carries no time.
            tvAttendanceSignTime.setText(StringUtils.isEmpty(location.getTime()) ? DateUtils.formatNow("yyyy-MM-dd HH:mm:ss") :
                    location.getTime());
            city = location.getCity();
            keyword = location.getStreet();
            // A fix with an address but no street still leaves both pickers inert.
            isLocationSuc = !StringUtils.isEmpty(location.getStreet());

            // 定位失败类型提示
            if (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation) {
                // Only server error, network exception and criteria exception get a specific
                // toast; other unsuccessful types get none here.
                if (location.getLocType() == BDLocation.TypeServerError) {
                    showToast("服务端网络定位失败");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    showToast("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    showToast("无法获取有效定位依据导致定位失败");
                }
            }
        }
    }

    /**
     * Static nested listener holding explicit references. After handing each fix to the activity
     * it stops the client, so one start yields one callback.
     */
    public static class MyLocationListener implements BDLocationListener {
        private OutSignEditAct activity;
        private LocationClient locationClient;

        public MyLocationListener(OutSignEditAct activity, LocationClient locationClient) {
            this.activity = activity;
            this.locationClient = locationClient;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (activity != null) {
                activity.onLocationListener(location);
            }
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    }

    /**
     * Prefers each item's compress path and falls back to the original path when it is empty,
     * keeping the list order for the viewer's index.
     */
    private ArrayList<String> getStringImagePath(ArrayList<ImageItem> imagePaths) {
        ArrayList<String> stringImagePath = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            ImageItem item = imagePaths.get(i);
            String compressPath = item.getCompressPath();
            if (!StringUtils.isEmpty(compressPath)) {
                stringImagePath.add(compressPath);
            } else {
                stringImagePath.add(item.getPath());
            }
        }
        return stringImagePath;
    }
}
