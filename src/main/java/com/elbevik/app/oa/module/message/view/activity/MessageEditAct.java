/*
 * Runs the Android compose screen for an internal message, in one of five modes chosen by the
 * "comeFrom" intent extra: reply, contact, draft, forward or resend. injectDependencies reads
 * account and intent values and creates the presenter. processLogic then either fills receivers
 * and subject from extras or asks the presenter to load a stored message, which comes back through
 * view callbacks such as upDateUI, checkAttachmentFail and refreshAdapter. The header action sheet
 * checks the input and sets submitType. It then either asks the presenter to remove deleted
 * attachments first, after which onRemoveSuccess continues, or goes straight to syncMessage. Image
 * picking, receiver picking and the attachment viewer report back through onActivityResult, which
 * keeps imagePath, tempNetPath, deletedAttachment and the presenter's employee list in step.
 */
package com.elbevik.app.oa.module.message.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.android.common.util.ImageFileUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.oa.AppUtils;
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
import com.elbevik.app.oa.module.message.contract.MessageEditContract;
import com.elbevik.app.oa.module.message.contract.MessageEditPresenter;
import com.elbevik.app.oa.module.message.model.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the view side of MessageEditContract.View2: the presenter calls the public callbacks
 * below, and this class calls the presenter's request methods and reads and writes its
 * attachments, employees and submitType fields.
 */
public class MessageEditAct extends BaseOAEditableActivity<MessageEditPresenter> implements MessageEditContract.View2 {

    private EditText etMsgPopContent;
    private Button btnMsgPopSubmit;
    private TextView tvMsgPopTitle;
    private View mMsgPopView;
    /**
     * Built lazily by initSavePopWin together with the three popup widgets above, so all four stay
     * null until that method first runs.
     */
    private PopupWindow mMsgPopWin;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.et_message_body)
    EditText etContent;
    @BindView(R.id.et_message_subject)
    EditText etSubject;
    @BindView(R.id.tv_message_receiver)
    TextView tvReceivers;
    @BindView(R.id.ib_message_add_receiver)
    ImageButton ibAddReciever;

    @BindView(R.id.layout_message_add_receiver)
    RelativeLayout layoutAddReciever;
    @BindView(R.id.tv_message_subject)
    TextView tvSubject;

    @BindView(R.id.layout_message_only_attachment)
    LinearLayout layoutAttachment;
    @BindView(R.id.tv_attachment_filename)
    TextView tvFileName;
    @BindView(R.id.iv_attachment_icon)
    ImageView ivAttachmentIcon;
    @BindView(R.id.gridView)
    GridImageEditView gvImage;

    /**
     * Prepended to the receiver names each time tvReceivers is filled, in initReplyParams,
     * initContactParams and mergeAndDisplayContacts.
     */
    final String RECEIVER_PREFIX = "　　　　";

    /**
     * Set only in reply, forward and resend modes; syncMessage passes it as the request type in
     * exactly those modes and passes null otherwise.
     */
    private String modifyType;
    private String subject;
    private String content;
    private String userName;
    private String schoolCode;
    private String smsContent;
    private String type;
    private String messageId;
    private String comeFrom;
    private int position;

    /**
     * Current user's employee number from injectDependencies, sent with the load, delete and
     * submit requests.
     */
    private String zgh;
    /**
     * Receivers as a comma-joined string of codes; when empty, verifyAndSubmitMessage refuses to
     * submit and backCtrl treats the screen as untouched.
     */
    private String employeeCodes;
    private String employeeNames;
    private Employee employeeFromContact;
    /**
     * Images shown in the grid. Items whose compress path starts with "http" come from the server;
     * the others are local picks.
     */
    private ArrayList<ImageItem> imagePath = new ArrayList<>();
    /**
     * Holds the server images taken out of imagePath while the image selector is open; every
     * branch of the result handler puts them back at the front.
     */
    private ArrayList<ImageItem> tempNetPath = new ArrayList<>();
    /**
     * Ids of server attachments the user removed; while it is non-empty, a save or send first asks
     * the presenter to delete them.
     */
    private List<String> deletedAttachment = new ArrayList<>();
    /**
     * Also picks the loading text, the success and error toasts, and the result code (70 or 71)
     * set in onSubmitSuccess.
     */
    private int submitType = 1; // 0：保存   1：提交

    @Override
    protected int getLayoutResId() {
        return R.layout.act_message_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("写邮件");
        headRight.setText("操作");
        headRight.setVisibility(View.VISIBLE);
        initSmsViews();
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
                // Rebuilt on every tap: draft mode adds a delete option, and the reminder-settings
                // option always comes last.
                final List<String> buttonText = new ArrayList<>();
                if ("draft".equals(comeFrom)) {
                    buttonText.add("发送");
                    buttonText.add("保存");
                    buttonText.add("删除");
                } else {
                    buttonText.add("发送");
                    buttonText.add("保存");
                }
                buttonText.add("提醒设置");
                ActionSheet.ActionSheetBuilder sheetBuilder = ActionSheet.init(MessageEditAct.this);
                sheetBuilder.cancelButtonTitle = "取消";
                sheetBuilder.otherButtonTitles = buttonText.toArray(new String[buttonText.size()]);
                sheetBuilder.itemClickListener = new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int index) {

                        // Dispatches on the label rather than the index, because the index of the
                        // last option is 3 with delete present and 2 without it.
                        if (buttonText.get(index).equals("保存")) {
                            // Set before validation so that showLoading and onSubmitSuccess, which
                            // run later, see the save mode.
                            MessageEditAct.this.submitType = 0;
                            if (verifyAndSubmitMessage()) {
                                // Save removes attachments first only in draft mode. The
                                // presenter's onRemoveSuccess callback then calls syncMessage, so
                                // the message is stored after the removal finishes.
                                if (comeFrom.equals("draft") && getPresenter().attachments.size() != 0
                                        && deletedAttachment.size() != 0) {
                                    // For example, ids ["a","b"] become "a,b".
                                    String deleteIds = concatenateString(deletedAttachment);
                                    getPresenter().deleteAttachment(AppUtils.getApiRoot(mAppContext),
                                            schoolCode, messageId, deleteIds);
                                } else {
                                    syncMessage();
                                }

                            }
                        } else if (buttonText.get(index).equals("发送")) {
                            MessageEditAct.this.submitType = 1;
                            if (verifyAndSubmitMessage()) {
                                // Send removes pending attachments first in every mode, not just
                                // drafts, and follows the same onRemoveSuccess path into
                                // syncMessage.
                                if (getPresenter().attachments.size() != 0 &&
                                        deletedAttachment.size() != 0) {
                                    String deleteIds = concatenateString(deletedAttachment);
                                    getPresenter().deleteAttachment(AppUtils.getApiRoot(mAppContext),
                                            schoolCode, messageId, deleteIds);
                                } else {
                                    syncMessage();
                                }
                            }
                        } else if (buttonText.get(index).equals("删除")) {
                            // Deletes the stored message; on success onDelSuccess finishes the
                            // screen with result 69.
                            getPresenter().deleteEdit(AppUtils.getApiRoot(mAppContext), zgh, schoolCode, messageId);
                        } else if (buttonText.get(index).equals("提醒设置")) {
                            startActivity(new Intent(mAppContext, MessageSettingsAct.class));
                        }
                    }
                };
                sheetBuilder.show();
            }

        });

        layoutAddReciever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageEditAct.this, ContactsSelectAct.class);
                intent.putExtra("employeeCodes", employeeCodes);
                intent.putExtra("type", "department");
                // The picker's result comes back under request code 73 in onActivityResult; the
                // current codes go along in the "employeeCodes" extra.
                startActivityForResult(intent, 73);
            }
        });

        // Stores the choice as a preference and sets sffsdx to 1 or 0; syncMessage sends sffsdx as
        // a string.
        cbSendMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemUtils.hideSoftInput(MessageEditAct.this, buttonView);
                AppSpUtil.setMessageSendSMS(mAppContext, isChecked);
                sffsdx = isChecked ? 1 : 0;
                setMessageShow(isChecked);
            }
        });

        layoutAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageEditAct.this, AttachmentDownloadAct.class);
                // Only reachable once checkAttachmentFail has shown this row for a non-image, and
                // it reads the first presenter attachment. A src of "dir/a.pdf" gives the file
                // name "a.pdf".
                String src = getPresenter().attachments.get(0).getFjSrc();
                String filename = src.substring(src.lastIndexOf("/") + 1);
                intent.putExtra("fileName", filename);
                intent.putExtra("fileUrl", src);
                intent.putExtra("canDelete", true);
                // Request code 65; the handler treats result code 69 from this screen as a
                // deletion.
                startActivityForResult(intent, 65);
            }
        });

        etSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The reminder text is rebuilt from userName and the subject on every subject
                // edit, replacing whatever was typed there.
                etMessageContent.setText(userName + "发送了关于" +
                        s.toString() + "的站内信,请查收");
            }
        });

    }

    @Override
    protected void processLogic() {
        // Sets the default reminder text and preference key before any mode is applied.
        setMessageSwitch(userName + "发送了站内信,请查收", "perf_message_send_sms");

        // A missing or empty comeFrom ends the screen with a toast; an unknown non-empty value is
        // left with no mode setup.
        if (!StringUtils.isEmpty(comeFrom)) {

            if (comeFrom.equals("reply")) {
                // Reply mode fills everything from intent extras and sends no load request.
                modifyType = "hf";
                initReplyParams();

            } else if (comeFrom.equals("contact")) {
                initContactParams();

            } else if (comeFrom.equals("draft")) {
                initDraftParams("修改草稿");

            } else if (comeFrom.equals("forward")) {
                modifyType = "zf";
                // Forward mode also hands "zf" to the presenter's submitType field here.
                getPresenter().submitType = modifyType;
                initDraftParams("站内信转发");

            } else if (comeFrom.equals("resend")) {
                modifyType = "cf";
                // Resend mode locks the receiver row, as reply mode does, before loading the
                // stored message.
                layoutAddReciever.setClickable(false);
                ibAddReciever.setVisibility(View.GONE);
                initDraftParams("站内信重发");

            }

        } else {
            showToast("参数comeFrom传入错误");
            finish();
        }

    }

    private void initReplyParams() {
        // Receivers and subject come from the message being answered, so the user cannot change
        // them.
        layoutAddReciever.setClickable(false);
        ibAddReciever.setVisibility(View.GONE);
        etSubject.setFocusable(false);
        etSubject.setClickable(false);

        messageId = getIntent().getStringExtra("messageId");
        subject = getIntent().getStringExtra("subject");
        employeeCodes = getIntent().getStringExtra("receiverCode");
        employeeNames = getIntent().getStringExtra("receiverTxt");

        tvSubject.setText("主题：回复：");
        etSubject.setText(subject);
        tvReceivers.setText(RECEIVER_PREFIX
                + employeeNames);

    }

    private void initContactParams() {
        // When the "employee" extra is missing, receivers stay empty and the user must pick them.
        employeeFromContact = (Employee) getIntent().getSerializableExtra("employee");
        if (null != employeeFromContact) {
            employeeCodes = employeeFromContact.getZgh();
            employeeNames = employeeFromContact.getXm();
            tvReceivers.setText(RECEIVER_PREFIX
                    + employeeNames);
        }
    }

    private void initDraftParams(String headerTitle) {
        // Reads comeFrom from the intent again and loads the stored message by type and messageId;
        // the presenter answers through the view callbacks such as upDateUI.
        comeFrom = getIntent().getStringExtra("comeFrom");
        messageId = getIntent().getStringExtra("messageId");
        type = getIntent().getStringExtra("type");
        headTitle.setText(headerTitle);
        getPresenter().loadDetail(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, type,
                messageId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 34: {
                // Every branch of this case puts tempNetPath back at the start of imagePath,
                // because onAddClick removed those items before opening the selector.
                if (data == null) {
                    //没有选取图片
                    imagePath.addAll(0, tempNetPath);
                    ToastUtil.showToast(mAppContext, "取消选图");
                } else {
                    if (resultCode == Activity.RESULT_OK) {
                        List<ImageItem> mTempInputs = (List<ImageItem>) data.getSerializableExtra("select_result2");
                        //选取图片成功
                        if (mTempInputs == null) {
                            imagePath.addAll(0, tempNetPath);
                            ToastUtil.showToast(mAppContext, "图片未找到");
                        } else {
                            // The list is rebuilt as the server images first, followed by the
                            // selector's returned items. The grid is refreshed only in this
                            // branch.
                            imagePath.clear();
                            imagePath.addAll(0, tempNetPath);
                            imagePath.addAll(mTempInputs);
                            refreshAdapter();
                        }
                    } else {
                        //选取图片未成功
                        imagePath.addAll(0, tempNetPath);
                        ToastUtil.showToast(mAppContext, "图片获取错误");
                    }
                }
            }
            break;

            case 73: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    // Replaces the presenter's list wholesale. A null or empty result leaves it
                    // empty, and mergeAndDisplayContacts then clears the receivers.
                    ArrayList<Employee> employees = (ArrayList<Employee>) data.getSerializableExtra("selectedEmployees");
                    getPresenter().employees.clear();
                    if (null != employees && employees.size() > 0) {
                        getPresenter().employees.addAll(employees);
                    }
                    mergeAndDisplayContacts();
                } else {
                    showToast("取消选择");
                }
            }
            break;

            case 65: {
                if (resultCode != Activity.RESULT_OK) {
                    // Result 69 from the attachment screen records the first attachment's id as
                    // the only pending deletion and switches from the attachment row back to the
                    // image grid.
                    if (resultCode == 69) {
                        deletedAttachment.clear();
                        deletedAttachment.add(getPresenter().attachments.get(0).getFjid());
                        gvImage.setVisibility(View.VISIBLE);
                        layoutAttachment.setVisibility(View.GONE);
                    }
                }
            }
            default:
                break;
        }
    }

    /**
     * For each item, uses the compressed path when it is non-empty and the original path
     * otherwise, keeping the grid's order so "currentIndex" points to the same image.
     */
    private ArrayList<String> getStringImagePath(ArrayList<ImageItem> paths) {
        ArrayList<String> stringPaths = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            ImageItem imageItem = paths.get(i);
            String item = imageItem.getCompressPath();
            if (!StringUtils.isEmpty(item)) {
                stringPaths.add(item);
            } else {
                stringPaths.add(imageItem.getPath());
            }

        }
        return stringPaths;
    }

    @Override
    public void refreshAdapter() {
        // Sets the data and a fresh click listener on every call, so each refresh rebinds the
        // callbacks to the current imagePath.
        gvImage.setDataList(imagePath);
        gvImage.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {

            @Override
            public void onItemClick(int pisition) {
                Intent intent = new Intent(MessageEditAct.this, PhotoViewAct.class);
                intent.putStringArrayListExtra("imgPaths",
                        MessageEditAct.this.getStringImagePath(imagePath));
                intent.putExtra("isView", true);
                intent.putExtra("currentIndex", pisition);
                intent.putExtra("imageRootDir", "medias/image/");
                MessageEditAct.this.startActivity(intent);
            }

            @Override
            public void onAddClick() {
                // Walks backwards so that removal does not shift unvisited indexes, inserting at 0
                // to keep order. Example: [http A, local B, http C] leaves imagePath [B] and
                // tempNetPath [A, C], with count 2.
                tempNetPath.clear();
                int count = 0;
                for (int i = imagePath.size() - 1; i >= 0; i--) {
                    if (imagePath.get(i).getCompressPath().startsWith("http")) {
                        tempNetPath.add(0, imagePath.get(i));
                        imagePath.remove(i);
                        count++;
                    }
                }
                Intent intent = new Intent(MessageEditAct.this, ImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                // Server images count against the limit of 8, so with 2 of them the selector
                // allows 6.
                intent.putExtra("max_select_count", 8 - count);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("imageRootDir", "medias/image/");
                intent.putExtra("default_list2", imagePath);
                intent.putExtra("select_show_original", false);
                intent.putExtra("imageCompressDir", "medias/image/compress/");
                startActivityForResult(intent, 34);
            }

            @Override
            public void onItemDelete(final int pisition) {
                // Removes the item from both the list and the grid so they stay aligned by index.
                imagePath.remove(pisition);
                gvImage.removeIndexImage(pisition);

                // Any server attachment whose http source no longer matches a remaining compress
                // path gets its id queued for removal, at most once.
                List<String> paths = new ArrayList<>();
                for (ImageItem imageItem : imagePath){
                    paths.add(imageItem.getCompressPath());
                }
                for (Attachment attachment : getPresenter().attachments){
                    if (!paths.contains(attachment.getFjSrc())
                            && attachment.getFjSrc().startsWith("http")
                            && !deletedAttachment.contains(attachment.getFjid())){
                        deletedAttachment.add(attachment.getFjid());
                    }
                }

            }

        });
    }

    @Override
    public void showLoading(boolean loading, int type) {
        if (loading) {
            // Request types 85 and 102 show the deleting text; any other type shows save or submit
            // text according to submitType.
            if (type == 85 || type == 102) {
                LoadingDialog.show(this, false, getString(R.string.message_del_ing));
            } else {
                if (submitType == 0) {
                    LoadingDialog.show(this, false, getString(R.string.message_save_ing));
                } else {
                    LoadingDialog.show(this, false, getString(R.string.message_submit_ing));
                }
            }


        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onSubmitSuccess() {

        // Result 70 marks a save and 71 marks a send for the calling screen.
        if (submitType == 0) {
            ToastUtil.showToast(mAppContext, getString(R.string.message_save_success));
            setResult(70);
        } else {
            ToastUtil.showToast(mAppContext, "提交成功");
            setResult(71);
        }

        finish();
    }

    @Override
    public void onSubmitError() {
        if (submitType == 0) {
            ToastUtil.showToast(mAppContext, "保存失败");
        } else {
            ToastUtil.showToast(mAppContext, "提交失败");
        }

    }

    @Override
    public void checkAttachmentFail(String src) {
        // Example: "dir/photo.JPG" gives the file name "photo.JPG" and the postfix "jpg". Image
        // files join the grid as server items, whose compress path is the http source that
        // onAddClick and onItemDelete test. Other files take over the single attachment row
        // instead.
        String filename = src.substring(src.lastIndexOf("/") + 1);
        String postfix = src.substring(src.lastIndexOf(".") + 1).toLowerCase();
        if (ImageFileUtil.isImageFile(postfix)) {
            gvImage.setVisibility(View.VISIBLE);
            layoutAttachment.setVisibility(View.GONE);
            ImageItem imageItem = new ImageItem();
            imageItem.setCompressPath(src);
            imageItem.setCreateTime(src);
            imagePath.add(imageItem);
            refreshAdapter();
        } else {
            gvImage.setVisibility(View.GONE);
            layoutAttachment.setVisibility(View.VISIBLE);
            int imageId = AppUtil.getAttachmentsType(postfix, "small");
            tvFileName.setText(filename);
            ivAttachmentIcon.setImageResource(imageId);
        }
    }

    @Override
    public void upDateUI(Message messageDetail) {
        // A null detail clears the subject, body and receivers and shows a load-failure toast.
        if (null == messageDetail) {
            etSubject.setText("");
            etContent.setText("");
            tvReceivers.setText("");
            ToastUtil.showToast(mAppContext, getString(R.string.init_data_failure));
        } else {
            subject = messageDetail.getXxbt();
            if (!StringUtils.isEmpty(subject)) {
                etSubject.setText(subject);
            } else {
                etSubject.setText("");
            }
            if (!StringUtils.isEmpty(messageDetail.getXxnr())) {
                // The stored body is HTML, so it is rendered to plain text with the custom tag
                // handler and trimmed before editing.
                content = Html.fromHtml(messageDetail.getXxnr(), null, new HtmlTagHandler(this)).toString().trim();
                etContent.setText(content);
            } else {
                etContent.setText("");
            }

        }
    }

    @Override
    public void mergeAndDisplayContacts() {
        StringBuffer codeBuffer = new StringBuffer();
        StringBuffer nameBuffer = new StringBuffer();
        ArrayList<Employee> employees = new ArrayList<>();
        Set<String> employeeIds = new HashSet<>();
        // Removes duplicates by getZgh, keeping the first occurrence: HashSet.add returns false
        // for a code it already holds. The deduplicated list is then written back into the
        // presenter.
        for (Employee employee : getPresenter().employees) {
            if (employeeIds.add(employee.getZgh())) {
                employees.add(employee);
            }
        }

        getPresenter().employees.clear();
        getPresenter().employees.addAll(employees);

        // Example: employees (z1, Ann) and (z2, Bo) give the codes "z1,z2" and the names "Ann、Bo".
        // An empty list gives two empty strings, and the label shows only the prefix.
        for (Employee employee : getPresenter().employees) {
            codeBuffer.append(employee.getZgh()).append(",");
            nameBuffer.append(employee.getXm()).append("、");
        }

        employeeCodes = "";
        employeeNames = "";

        if (codeBuffer.toString().endsWith(",")) {
            employeeCodes = codeBuffer.substring(0, codeBuffer.length() - 1);
        } else {
            employeeCodes = codeBuffer.toString();
        }

        if (nameBuffer.toString().endsWith("、")) {
            employeeNames = nameBuffer.substring(0, nameBuffer.length() - 1);
        } else {
            employeeNames = nameBuffer.toString();
        }
        tvReceivers.setText(RECEIVER_PREFIX
                + employeeNames);
    }

    @Override
    public void onDelSuccess() {
        ToastUtil.showToast(mAppContext, "删除成功");
        Intent intent = new Intent();
        // Returns the list position taken from the intent, which defaults to 0, so the caller can
        // find the deleted entry.
        intent.putExtra("position", position);
        setResult(69, intent);
        finish();
    }

    @Override
    public void onRemoveSuccess() {
        // Reached after the attachment removal requested from the action sheet, so the message is
        // stored only after that request succeeds.
        syncMessage();
    }

    private boolean verifyAndSubmitMessage() {
        // Reads the current fields and fills in a default reminder text when it is empty. It
        // passes only when receivers and body are both non-empty; the subject may be blank.
        subject = etSubject.getText().toString();
        content = etContent.getText().toString();
        smsContent = etMessageContent.getText().toString();

        boolean isPass = false;
        if (StringUtils.isEmpty(smsContent)) {
            smsContent = "您有一封新的站内信，请查收";
        }
        if (StringUtils.isEmpty(employeeCodes)) {
            ToastUtil.showToast(mAppContext, "请选择收件人");
        } else if (StringUtils.isEmpty(content)) {
            ToastUtil.showToast(mAppContext, "请填写内容");
        } else {
            isPass = true;
        }
        return isPass;
    }

    private void syncMessage() {
        // Drafts are updated with submitEdit. The other modes use saveEdit, which also receives
        // modifyType, or null when in contact mode, and the presenter's existing attachments.
        if ("draft".equals(comeFrom)) {
            getPresenter().submitEdit(AppUtils.getApiRoot(mAppContext), messageId, schoolCode, zgh, employeeCodes, subject, content, sffsdx + "", smsContent, submitType, imagePath);
        } else {
            String type = null;
            if (comeFrom.equals("forward") || comeFrom.equals("resend") || comeFrom.equals("reply")) {
                type = modifyType;
            }
            getPresenter().saveEdit(AppUtils.getApiRoot(mAppContext), messageId, zgh, schoolCode, employeeCodes, subject, content, sffsdx + "", smsContent, submitType, type, imagePath, getPresenter().attachments);
        }
    }

    @Override
    public MessageEditPresenter injectDependencies() {
        // Fills the account and intent fields that processLogic, syncMessage and onDelSuccess
        // read, then builds the presenter with this view.
        userName = AccountLogic.getLoginUser(mAppContext).getXm();
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        comeFrom = getIntent().getStringExtra("comeFrom");
        position = getIntent().getIntExtra("position", 0);

        return new MessageEditPresenter(this, mAppContext);
    }

    private void initSavePopWin() {
        // The popup and its listener are built once; later calls reuse them and only toggle
        // visibility.
        if (null == mMsgPopWin) {
            mMsgPopView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_center_pop_notice_audit,
                    null);
            mMsgPopWin = new PopupWindow(mMsgPopView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            mMsgPopWin.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_white)));
            mMsgPopWin.setAnimationStyle(R.style.ModePopupAnimation);
            mMsgPopWin.setOutsideTouchable(true);
            btnMsgPopSubmit = (Button) mMsgPopView.findViewById(R.id.btn_dialog_submit);
            tvMsgPopTitle = (TextView) mMsgPopView.findViewById(R.id.tv_dialog_title);
            etMsgPopContent = (EditText) mMsgPopView.findViewById(R.id.et_dialog_content);
            tvMsgPopTitle.setText("设置提醒内容");
            String content = AppSpUtil.getMessageSMSContent(mAppContext);
            etMsgPopContent.setText(content);

            btnMsgPopSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty reminder text keeps the popup open with a toast; any other text
                    // closes it.
                    if (StringUtils.isEmpty(etMsgPopContent.getText().toString())) {
                        ToastUtil.showToast(mAppContext, "请输入提醒内容");
                    } else {
                        mMsgPopWin.dismiss();
                    }
                }
            });
        }
        if (mMsgPopWin.isShowing()) {
            mMsgPopWin.dismiss();
        } else {
            mMsgPopWin.showAtLocation((View) findViewById(R.id.layout_message_edit),
                    Gravity.CENTER, 0, 0);
        }
    }

    private void backCtrl() {
        subject = etSubject.getText().toString();
        content = etContent.getText().toString();
        // Leaves at once only when receivers, subject, body and images are all empty; otherwise a
        // confirmation dialog is shown.
        if (StringUtils.isEmpty(employeeCodes)
                && StringUtils.isEmpty(subject)
                && StringUtils.isEmpty(content)
                && imagePath.size() == 0) {
            finish();
        } else {
            CommonDialogUtils.showFinshActDilog(this, "");
        }
    }

    private String concatenateString(List<String> items) {
        // Joins the items with commas and drops the trailing comma; an empty list returns an empty
        // string.
        String str = null;
        StringBuffer buffer = new StringBuffer();
        for (String item : items) {
            buffer.append(item).append(",");
        }
        if (buffer.toString().endsWith(",")) {
            str = buffer.substring(0, buffer.length() - 1);
        } else {
            str = buffer.toString();
        }
        return str;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same path as the header back button and is consumed here, so
        // the default finish does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backCtrl();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
