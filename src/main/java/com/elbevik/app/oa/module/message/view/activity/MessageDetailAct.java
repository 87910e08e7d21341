/*
 * Shows one message in detail and lets the user reply, reply to all, forward, resend or delete it,
 * with arrows and a subject link that load the neighbouring message in place. injectDependencies
 * copies the account identity and the intent extras into fields, initView asks
 * MessageDetailPresenter to load the message, and the View2 callbacks (updateUI,
 * refreshListAdapter, refreshGridAdapter, onDetailSuccess, onDelSuccess) draw the result. The
 * activity reads the presenter's public fields message, employees, files, otherFiles and
 * attachmentSrcs directly, so they are shared state. Edit screens are opened for a result, and
 * result codes 70 and 71 are passed back to this screen's caller.
 */
package com.elbevik.app.oa.module.message.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.common.util.HtmlTagHandler;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.attachment.view.activity.AttachmentDownloadAct;
import com.elbevik.app.oa.module.message.contract.MessageDetailContract;
import com.elbevik.app.oa.module.message.contract.MessageDetailPresenter;
import com.elbevik.app.oa.module.message.model.Message;
import com.elbevik.app.oa.module.attentdance.model.Attachment;
import com.elbevik.app.oa.module.message.view.adapter.MessageDetailFileAdapter;
import com.elbevik.app.oa.module.message.view.adapter.MessageDetailGridAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The contract's View2 callbacks are filled in by the presenter, and the click handlers read the
 * same presenter fields, so handlers must cope with message still being null before a load
 * finishes or after it fails.
 */
public class MessageDetailAct extends BaseAppMVPActivity<MessageDetailPresenter> implements MessageDetailContract.View2 {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_msg_subject)
    TextView tvSubject;
    @BindView(R.id.tv_msg_content)
    TextView tvContent;
    @BindView(R.id.tv_msg_sender)
    TextView tvSender;
    @BindView(R.id.tv_msg_reciever)
    TextView tvReciever;
    @BindView(R.id.tv_msg_send_time)
    TextView tvSendTime;
    @BindView(R.id.layout_original_message)
    LinearLayout layoutOriginalMessage;
    @BindView(R.id.tv_msg_original_sender)
    TextView tvOriginalSender;
    @BindView(R.id.tv_msg_original_receiver)
    TextView tvOriginalReceiver;
    @BindView(R.id.tv_msg_original_send_time)
    TextView tvOriginalSendTime;
    @BindView(R.id.tv_msg_original_content)
    TextView tvOriginalContent;
    @BindView(R.id.tv_msg_original_subject)
    TextView tvOriginalSubject;

    @BindView(R.id.gridView)
    CustomGridView gridview;
    @BindView(R.id.line_have_lvgv)
    View lvAndGvLine;
    @BindView(R.id.lv_line)
    View lvLine;
    @BindView(R.id.lv_message_attachment)
    CustomListView listview;
    @BindView(R.id.layout_msg_pre)
    LinearLayout layoutDetailPre;
    @BindView(R.id.layout_msg_next)
    LinearLayout layoutDetailNext;
    @BindView(R.id.layout_msg_information)
    LinearLayout layoutInformation;
    @BindView(R.id.layout_msg_file)
    LinearLayout layoutFile;
    @BindView(R.id.tv_msg_hide_detail)
    TextView tvHideDetail;
    @BindView(R.id.tv_msg_next)
    TextView tvNextSubject;
    private MessageDetailGridAdapter messageDetailGridAdapter;
    private MessageDetailFileAdapter messageDetailFileAdapter;
    private String schoolCode;
    private String zgh;
    /**
     * Id of the message currently shown; starts as the intent extra and is replaced by every
     * previous or next navigation, so reloads, forward and resend always act on the message on
     * screen.
     */
    private String messageId;
    /**
     * Fallback sender name and code from the intent, used by reply and reply-all only when the
     * loaded message leaves getFbr or getFsr empty.
     */
    private String senderName;
    private String senderCode;
    /**
     * Folder type from the intent; "sjx" and "fjx" are the only values that choose a title, a menu
     * and its click handling.
     */
    private String type;
    /**
     * Comma-joined receiver names and codes with duplicates removed, built by updateUI and reused
     * by createAllMembers for reply-all.
     */
    private String recieverNames;
    private String recieverCodes;
    /**
     * Reply-all names and codes, written only by createAllMembers just before replyMessage(0)
     * reads them.
     */
    private String allNames;
    private String allCodes;
    @Override
    protected int getLayoutResId() {
        return R.layout.act_message_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs the base setup first, so the bound views used below already exist.
        super.initView(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("操作");
        // Lets the content text scroll inside its own view.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The attachment section stays hidden until onDetailSuccess reports files for the loaded
        // message.
        layoutFile.setVisibility(View.GONE);
        // type is assigned only in injectDependencies, so that must have run before this; for a
        // null or unknown type neither branch runs and the title is left as the layout set it.
        if ("sjx".equals(type)) {
            headTitle.setText("收件夹");
        } else if ("fjx".equals(type)) {
            headTitle.setText("发件夹");
        }
        // Starts the load; the results come back through updateUI and onDetailSuccess.
        getPresenter().loadDetail(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, type, messageId);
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
                // The order of entries here fixes the index values checked in onitemClick below,
                // so adding or moving an entry means changing both places.
                List<String> strList = new ArrayList<String>();
                if ("sjx".equals(type)){
                    strList.add("回复");
                    strList.add("回复所有");
                    strList.add("转发");
                    strList.add("删除");
                } else {
                    strList.add("重发");
                    strList.add("转发");
                    strList.add("删除");
                }
                ActionSheet.ActionSheetBuilder builder = ActionSheet.init(MessageDetailAct.this);
                builder.cancelButtonTitle = "取消";
                builder.otherButtonTitles = strList.toArray(new String[strList.size()]);
                builder.itemClickListener = new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int index) {
                        // Index handling exists only for "sjx" and "fjx"; for "sjx", 0 replies to
                        // the sender, 1 replies to all, 2 forwards and 3 deletes.
                        if ("sjx".equals(type)){
                            if (index == 0) {
                                //回复
                                replyMessage(1);
                            } else if (index == 1){
                                //回复所有
                                replyMessage(0);
                            } else if (index == 2){
                                //转发
                                fowardMessage();
                            }else if (index == 3){
                                //删除
                                if (getPresenter().message == null) {
                                    showToast("操作失败，请稍后再试");
                                    return;
                                }
                                getPresenter().deleteMessage(AppUtils.getApiRoot(mAppContext), zgh, getPresenter().message.getXxid(), type);
                            }
                        } else if ("fjx".equals(type)) {
                            // For "fjx" the list has three entries: 0 resends, 1 forwards and 2
                            // deletes.
                            if (index == 0){
                                //重发
                                resendMessage();
                            } else if (index == 1){
                                //转发
                                fowardMessage();
                            }else if (index == 2){
                                //删除
                                if (getPresenter().message == null) {
                                    showToast("操作失败，请稍后再试");
                                    return;
                                }
                                getPresenter().deleteMessage(AppUtils.getApiRoot(mAppContext), zgh, getPresenter().message.getXxid(), type);
                            }
                        }

                    }
                };
                builder.show();
            }
        });
        layoutDetailPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing message and an empty previous id are both treated as being at the
                // first message.
                if (getPresenter().message == null) {
                    showToast("已经是第一篇了");
                    return;
                }
                if (StringUtils.isEmpty(getPresenter().message.getPreid())) {
                    showToast("已经是第一篇了");
                    return;
                }
                // messageId is updated before loading, so later forward, resend or a reload use
                // the message that is about to be shown.
                messageId = getPresenter().message.getPreid();
                getPresenter().loadDetail(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, type, messageId);
            }
        });
        layoutDetailNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter().message == null) {
                    showToast("已经是最后一篇了");
                    return;
                }
                if (StringUtils.isEmpty(getPresenter().message.getSufid())) {
                    showToast("已经是最后一篇了");
                    return;
                }
                // Same as the previous arrow but following getSufid; an empty value means there is
                // no later message.
                messageId = getPresenter().message.getSufid();
                getPresenter().loadDetail(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, type, messageId);
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageDetailAct.this, PhotoViewAct.class);
                // The clicked grid position is used as an index into attachmentSrcs, so that list
                // must hold the image paths in the same order as the files list the grid adapter
                // shows.
                intent.putStringArrayListExtra("imgPaths", (ArrayList<String>) getPresenter().attachmentSrcs);
                intent.putExtra("isView", true);
                intent.putExtra("currentIndex", position);
                intent.putExtra("imageRootDir", "medias/image/");
                startActivity(intent);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes otherFiles, the same list instance refreshListAdapter handed to
                // the file adapter, so the row and the file always match.
                Attachment messageFile = getPresenter().otherFiles.get(position);
                Intent intent = new Intent(mAppContext, AttachmentDownloadAct.class);
                intent.putExtra("fileName", messageFile.getFjymc());
                intent.putExtra("fileUrl", messageFile.getFjSrc());
                intent.putExtra("folder", "notice");
                startActivity(intent);

            }
        });
        tvHideDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown is true only while the view and all its ancestors are visible, so the
                // toggle follows what the user actually sees.
                if (layoutInformation.isShown()) {
                    tvHideDetail.setText("显示详情");
                    layoutInformation.setVisibility(View.GONE);
                } else {
                    tvHideDetail.setText("隐藏详情");
                    layoutInformation.setVisibility(View.VISIBLE);
                }
            }
        });
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press so no other long-click handling runs
                // after the copy dialog opens.
                AppUtil.showCopyDialog(MessageDetailAct.this, headTitle, tvContent.getText().toString());
                return true;
            }
        });
        tvOriginalContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppUtil.showCopyDialog(MessageDetailAct.this, headTitle, tvOriginalContent.getText().toString());
                return true;
            }
        });
        tvNextSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This link is labelled by updateUI from getSufbt and then getPrebt, and the
                // target below is picked in the same order from getSufid and getPreid, so the
                // label and the destination agree.
                if (getPresenter().message == null) {
                    showToast("已经是最后一篇了");
                    return;
                }
                // Only when both neighbour ids are empty is there nowhere to go; either one alone
                // is enough to move.
                if (StringUtils.isEmpty(getPresenter().message.getSufid())
                        && StringUtils.isEmpty(getPresenter().message.getPreid())) {
                    showToast("已经是最后一篇了");
                    return;
                }
                // Only this path empties the image path list before loading the linked message.
                messageId = !StringUtils.isEmpty(getPresenter().message.getSufid())
                        ? getPresenter().message.getSufid() : getPresenter().message.getPreid();
                // 重置附件列表
                getPresenter().attachmentSrcs.clear();
                getPresenter().loadDetail(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, type, messageId);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes this screen before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 103, 86 and 104 match those used in replyMessage, fowardMessage and
        // resendMessage; any other request code is ignored.
        switch (requestCode) {
            case 103:
                //回复
                if (resultCode == 71) {
                    setResult(71);
                    finish();
                } else if (resultCode == 70){
                    setResult(70);
                    finish();
                } else {
                    showToast("取消回复");
                }
                break;
            case 86:
                //转发
                if (resultCode == 71) {
                    setResult(71);
                    finish();
                } else if (resultCode == 70){
                    setResult(70);
                    finish();
                } else {
                    showToast("取消转发");
                }
                break;
            case 104:
                //重发
                if (resultCode == 71) {
                    setResult(71);
                    finish();
                } else if (resultCode == 70){
                    setResult(70);
                    finish();
                } else {
                    showToast("取消重发");
                }
                break;
        }

    }

    /**
     * 收邮件回复所有：发件人（不是自己时）+收件人
     */
    private void createAllMembers() {
        // Names and codes are built in two parallel builders so the n-th name always lines up with
        // the n-th code.
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilderCodes = new StringBuilder();
        String sender = "";
        // Must only be called after the message has loaded, as replyMessage ensures; the sender
        // code comes from getFsr, falling back to the intent's senderCode.
        if (!StringUtils.isEmpty(getPresenter().message.getFsr())) {
            sender = getPresenter().message.getFsr();
        } else {
            sender = senderCode;
        }
        // The sender is left out when it is the logged-in employee; only the sender is compared,
        // and the receiver list is appended exactly as updateUI built it.
        if (!sender.equals(AccountLogic.getEmployeeNo(mAppContext))) {
            String senderNames = "";
            if (!StringUtils.isEmpty(getPresenter().message.getFbr())) {
                senderNames = getPresenter().message.getFbr();
            } else {
                senderNames = senderName;
            }
            stringBuilder.append(senderNames);
            stringBuilderCodes.append(sender);
        }
        // Receivers are added only when both the names and the codes are non-empty, which keeps
        // the two strings the same length in entries.
        if (!StringUtils.isEmpty(recieverNames) && !StringUtils.isEmpty(recieverCodes)) {
            stringBuilder.append("," + recieverNames);
            stringBuilderCodes.append("," + recieverCodes);
        }
        // A leading comma appears only when the sender was skipped; for example, if the sender is
        // the user and the receivers are "B,C" with codes "b,c", the builders hold ",B,C" and
        // ",b,c", and the result is "B,C" and "b,c".
        if (stringBuilder.toString().startsWith(",")) {
            allNames = stringBuilder.substring(1).toString();
            allCodes = stringBuilderCodes.substring(1).toString();
        } else {
            allNames = stringBuilder.toString();
            allCodes = stringBuilderCodes.toString();
        }
    }

    /**
     * 收件夹的邮件回复
     */
    private void replyMessage(int type){
        // The int parameter named type hides the folder-type field inside this method: 1 replies
        // to the sender only and 0 replies to everyone.
        if (getPresenter().message == null) {
            showToast("操作失败，请稍后再试");
            return;
        }
        Intent intent = new Intent(mAppContext, MessageEditAct.class);
        intent.putExtra("comeFrom", "reply");
        if (type == 1){
            String senderNames = "";
            // Name and code each fall back to the intent values separately, so one may come from
            // the message and the other from the intent.
            if (!StringUtils.isEmpty(getPresenter().message.getFbr())) {
                senderNames = getPresenter().message.getFbr();
            } else {
                senderNames = senderName;
            }
            intent.putExtra("receiverTxt", senderNames);
            String sender = "";
            if (!StringUtils.isEmpty(getPresenter().message.getFsr())) {
                sender = getPresenter().message.getFsr();
            } else {
                sender = senderCode;
            }
            intent.putExtra("receiverCode", sender);
        } else if (type == 0){
            // Fills allNames and allCodes from the current message and the receivers computed by
            // the last updateUI.
            createAllMembers();
            intent.putExtra("receiverTxt", allNames);
            intent.putExtra("receiverCode", allCodes);
        }
        // Reply passes the loaded message's getXxid and subject, while forward and resend pass the
        // messageId field and the folder type instead.
        intent.putExtra("messageId", getPresenter().message.getXxid());
        intent.putExtra("subject", getPresenter().message.getXxbt());
        // Request code 103 routes the editor's result to the reply case in onActivityResult.
        startActivityForResult(intent, 103);
    }

    /**
     * 邮件转发
     */
    private void fowardMessage(){
        // Opens the editor in "forward" mode for the current messageId; request code 86 routes its
        // result to the forward case.
        Intent intent = new Intent(this, MessageEditAct.class);
        intent.putExtra("comeFrom", "forward");
        intent.putExtra("messageId", messageId);
        intent.putExtra("type", type);
        startActivityForResult(intent, 86);
    }

    /**
     * 重发邮件
     */
    private void resendMessage(){
        // Opens the editor in "resend" mode; request code 104 routes its result to the resend
        // case.
        Intent intent = new Intent(this, MessageEditAct.class);
        intent.putExtra("comeFrom", "resend");
        intent.putExtra("type",type);
        intent.putExtra("messageId", messageId);
        startActivityForResult(intent, 104);
    }

    @Override
    public MessageDetailPresenter injectDependencies() {
        // Fills the fields that initView and the click handlers read, then builds the presenter
        // with this activity as its view.
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        messageId = getIntent().getStringExtra("messageId");
        senderName = getIntent().getStringExtra("senderName");
        senderCode = getIntent().getStringExtra("senderCode");
        type = getIntent().getStringExtra("type");
        return new MessageDetailPresenter(this, mAppContext);
    }

    @Override
    public void refreshListAdapter() {
        // The adapter is created once and bound to the presenter's otherFiles list; later calls
        // only notify, so the presenter must change that same list instance rather than replace
        // it, or the list will keep showing the old contents.
        if (messageDetailFileAdapter == null) {
            messageDetailFileAdapter = new MessageDetailFileAdapter(this, getPresenter().otherFiles);
            listview.setAdapter(messageDetailFileAdapter);
        } else {
            messageDetailFileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshGridAdapter() {
        // Same rule for the image grid: the adapter keeps the presenter's files list it was
        // created with.
        if (messageDetailGridAdapter == null) {
            messageDetailGridAdapter = new MessageDetailGridAdapter(this, getPresenter().files);
            gridview.setAdapter(messageDetailGridAdapter);
        } else {
            messageDetailGridAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void updateUI(Message message, ArrayList<Employee> employees) {
        if (message != null) {
            tvSubject.setText(message.getXxbt());
            if (!StringUtils.isEmpty(message.getXxnr())) {
                // HtmlTagHandler takes part in parsing, but toString drops every span, so the
                // content view shows plain text without styling or links.
                Spanned html = Html.fromHtml(message.getXxnr(), null, new HtmlTagHandler(this));
                tvContent.setText(html.toString());
            } else {
                tvContent.setText("");
            }
            tvSender.setText(!StringUtils.isEmpty(message.getFbr()) ? message.getFbr() : "");
            StringBuffer sbText = new StringBuffer();
            StringBuffer sbSn = new StringBuffer();
            HashSet<String> seenCodes = new HashSet<>();

            // Receivers are deduplicated by employee number, and the first name seen is kept.
            // Example: codes a,b,a give "a,b" and two names.
            for (int i = 0; i != getPresenter().employees.size(); i++) {
                Employee employee = getPresenter().employees.get(i);
                String code = employee.getZgh();
                if (!seenCodes.contains(code)) {
                    sbText.append(employee.getXm() + ",");
                    sbSn.append(employee.getZgh() + ",");
                    seenCodes.add(code);
                }
            }
            // Each entry was appended with a trailing comma, so only the last one is trimmed; for
            // example "A,B," becomes "A,B", and an empty builder stays "".
            if (sbText.toString().endsWith(",")) {
                recieverNames = sbText.substring(0, sbText.length() - 1).toString();
            } else {
                recieverNames = sbText.toString();
            }

            if (sbSn.toString().endsWith(",")) {
                recieverCodes = sbSn.substring(0, sbSn.length() - 1).toString();
            } else {
                recieverCodes = sbSn.toString();
            }
            tvReciever.setText(recieverNames);

            tvSendTime.setText(!StringUtils.isEmpty(message.getTjsj()) ? message.getTjsj() : "");
            // The original-message block appears only when getYxfbr is non-empty; the other
            // original fields are shown as they come.
            if (!StringUtils.isEmpty(message.getYxfbr())) {
                layoutOriginalMessage.setVisibility(View.VISIBLE);
                tvOriginalSender.setText(message.getYxfbr());
                tvOriginalReceiver.setText(message.getYjsr());
                tvOriginalSendTime.setText(message.getYxsj());
                tvOriginalSubject.setText(message.getYxbt());
                tvOriginalContent.setText(message.getYxnr());
            } else {
                layoutOriginalMessage.setVisibility(View.GONE);
            }


            // The link prefers the later message and falls back to the earlier one, matching the
            // order tvNextSubject's click handler uses.
            if (!StringUtils.isEmpty(message.getSufbt())) {
                tvNextSubject.setText("下一篇：" + message.getSufbt());
            } else if (!StringUtils.isEmpty(message.getPrebt())) {
                tvNextSubject.setText("上一篇：" + message.getPrebt());
            } else {
                tvNextSubject.setText("下一篇：没有内容了！");
            }
        } else {
            // On a null message the main fields are cleared and the attachment section hidden,
            // while the receiver text and the receiver fields keep their previous values.
            layoutFile.setVisibility(View.GONE);
            tvSubject.setText("");
            tvContent.setText("");
            tvSender.setText("");
            tvSendTime.setText("");
            showToast("操作失败，请稍后再试");
        }
    }

    @Override
    public void onDetailSuccess(List<Attachment> files,
                                List<Attachment> fileList, List<Attachment> imageFiles) {
        // Chooses the layout from three lists: when there are files but no images only the list
        // shows, when there are images but no other files only the grid shows, and when both exist
        // both show.
        if (!StringUtils.isEmpty(files)) {
            layoutFile.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(imageFiles)) {
                gridview.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                lvAndGvLine.setVisibility(View.VISIBLE);
                // The adapters are used directly here, so refreshListAdapter and
                // refreshGridAdapter must have created them before this callback runs for the
                // branch that needs them.
                messageDetailFileAdapter.notifyDataSetChanged();
            } else {
                if (StringUtils.isEmpty(fileList)) {
                    gridview.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    lvAndGvLine.setVisibility(View.VISIBLE);
                    messageDetailGridAdapter.notifyDataSetChanged();
                } else {
                    // In the both-lists branch lvAndGvLine is not touched and keeps whatever
                    // visibility it had before.
                    gridview.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.VISIBLE);
                    messageDetailFileAdapter.notifyDataSetChanged();
                    messageDetailGridAdapter.notifyDataSetChanged();
                }
            }
            // The divider between list and grid appears only when both are filled; for example,
            // two images and no other files leave it hidden while the grid shows alone.
            if (!StringUtils.isEmpty(fileList) && !StringUtils.isEmpty(imageFiles)) {
                lvLine.setVisibility(View.VISIBLE);
            } else {
                lvLine.setVisibility(View.GONE);
            }
        } else {
            layoutFile.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDelSuccess() {
        showToast("删除成功");
        // Result code 69 tells the caller a delete happened; the screen then closes because its
        // message is gone.
        setResult(69);
        finish();
    }
}
