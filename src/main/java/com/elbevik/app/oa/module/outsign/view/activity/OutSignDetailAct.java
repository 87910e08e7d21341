/*
 * Shows one sign-in record loaded through OutSignDetailPresenter and lets the user reply to,
 * resend, forward or delete it. injectDependencies reads the intent extras into fields. initView
 * then uses those fields to set the title and request the detail. The presenter calls back
 * onDetailSuccess or onDetailError, refreshAdapter and showFileLayout to fill the views. The click
 * handlers read the presenter's public detail, attachments and fileUrls directly, so they depend
 * on a load having finished. Edits open OutSignEditAct for a result; onActivityResult passes codes
 * 70 or 71 back to the caller and closes, and a delete closes with 69.
 */
package com.elbevik.app.oa.module.outsign.view.activity;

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
import com.elbevik.android.common.util.ImageFileUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.common.util.HtmlTagHandler;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.attachment.view.activity.AttachmentDownloadAct;
import com.elbevik.app.oa.module.outsign.presenter.OutSignDetailContract;
import com.elbevik.app.oa.module.outsign.presenter.OutSignDetailPresenter;
import com.elbevik.app.oa.module.outsign.model.OutSignDetail;
import com.elbevik.app.oa.module.outsign.view.adapter.OutSignDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 签到详情
 */
public class OutSignDetailAct extends BaseAppMVPActivity<OutSignDetailPresenter> implements OutSignDetailContract.DetailView {
    /**
     * Each field below is filled from the id in its annotation by OutSignDetailAct_ViewBinding, so
     * the fields cannot be private and every id must exist in the layout.
     */
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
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
    @BindView(R.id.tv_msg_hide_detail)
    TextView tvHideDetail;
    @BindView(R.id.tv_msg_next)
    TextView tvNextSubject;
    @BindView(R.id.tv_msg_original_sender)
    TextView tvOriginalSender;
    @BindView(R.id.tv_msg_original_send_time)
    TextView tvOriginalSendTime;
    @BindView(R.id.tv_msg_original_subject)
    TextView tvOriginalSubject;
    @BindView(R.id.tv_msg_original_content)
    TextView tvOriginalContent;
    @BindView(R.id.tv_msg_original_receiver)
    TextView tvOriginalReceiver;
    @BindView(R.id.layout_msg_file)
    LinearLayout layoutFile;
    @BindView(R.id.layout_msg_information)
    LinearLayout layoutInformation;
    @BindView(R.id.layout_original_message)
    LinearLayout layoutOriginalMessage;
    @BindView(R.id.layout_msg_pre)
    LinearLayout layoutDetailPre;
    @BindView(R.id.layout_msg_next)
    LinearLayout layoutDetailNext;
    @BindView(R.id.tv_qdsj)
    TextView tvQDSJ;
    @BindView(R.id.tv_qddz)
    TextView tvQDDZ;

    @BindView(R.id.gv_image)
    CustomGridView gridView;
    /**
     * Created on the first refreshAdapter call over the presenter's attachments list and only
     * notified after that, so that list has to stay the same instance.
     */
    private OutSignDetailAdapter adapter;
    private String zgh;  //用户工号
    private String schoolCode; //学校code
    /**
     * Current record id: the previous and next handlers overwrite it, so later resend, forward and
     * delete actions apply to the record now on screen.
     */
    private String messageId; //消息id
    /**
     * Fallback receiver name for a reply, used when the loaded detail has an empty publisher name.
     */
    private String messageFbr;  //消息发布人
    /**
     * Read from the "gnmk" extra. "sjx" and "fjx" choose the title and the menu; any other value,
     * including null, gets the third title.
     */
    private String type; // 收件箱/发件箱/草稿箱

    @Override
    protected int getLayoutResId() {
        return R.layout.act_out_sign_detail;
    }


    @Override
    protected void initView(Bundle paramBundle) {
        super.initView(paramBundle);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("操作");
        // Lets long content scroll inside the TextView instead of growing it.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Putting the constant first keeps a null type from throwing; null falls through to the
        // last branch.
        if ("sjx".equals(type)) {
            headTitle.setText("收到签到");
        } else if ("fjx".equals(type)) {
            headTitle.setText("发出签到");
        } else {
            headTitle.setText("草稿箱");
        }
        // Depends on injectDependencies having filled schoolCode, zgh, type and messageId before
        // this first load.
        getPresenter().loadDetail(schoolCode, zgh, type, messageId);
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
                // Only position 0 differs between the two menus (reply for "sjx", resend
                // otherwise); positions 1 and 2 are forward and delete in both.
                List<String> items = new ArrayList<>();
                if ("sjx".equals(type)) {
                    items.add("回复");
                    items.add("转发");
                    items.add("删除");
                } else {
                    items.add("重发");
                    items.add("转发");
                    items.add("删除");
                }
                ActionSheet.ActionSheetBuilder builder = ActionSheet.init(OutSignDetailAct.this);
                builder.cancelButtonTitle = "取消";
                builder.cancelableOnTouchOutside = true;
                builder.otherButtonTitles = items.toArray(new String[items.size()]);
                builder.itemClickListener = new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int i) {
                        // The index follows the order of items. For a type other than "sjx" or
                        // "fjx", position 0 does nothing.
                        if (i == 0) {
                            if ("sjx".equals(type)) {
                                // Reply takes the receiver code, id and subject from the loaded
                                // detail, so it is refused until a load has succeeded.
                                if (getPresenter().detail == null) {
                                    showToast("操作失败，请稍后再试");
                                    return;
                                }
                                Intent intent = new Intent(mAppContext, OutSignEditAct.class);
                                intent.putExtra("comeFrom", "reply");
                                // If the detail has an empty fbr, the messageFbr from the
                                // launching intent is used instead.
                                intent.putExtra("receiverTxt", !StringUtils.isEmpty(getPresenter().detail.getFbr()) ? getPresenter().detail.getFbr() : messageFbr);
                                intent.putExtra("receiverCode", getPresenter().detail.getFsr());
                                intent.putExtra("messageId", getPresenter().detail.getQdid());
                                intent.putExtra("subject", getPresenter().detail.getQdbt());
                                // Request codes 103, 104 and 86 are matched in onActivityResult to
                                // choose the cancel toast.
                                startActivityForResult(intent, 103);
                            } else if ("fjx".equals(type)) {
                                //重发
                                Intent intent = new Intent(OutSignDetailAct.this, OutSignEditAct.class);
                                intent.putExtra("comeFrom", "resend");
                                intent.putExtra("type", type);
                                intent.putExtra("messageId", messageId);
                                startActivityForResult(intent, 104);
                            }
                        } else if (i == 1) {
                            // 转发
                            Intent intent = new Intent(OutSignDetailAct.this, OutSignEditAct.class);
                            intent.putExtra("comeFrom", "forward");
                            intent.putExtra("messageId", messageId);
                            intent.putExtra("type", type);
                            startActivityForResult(intent, 86);
                        } else if (i == 2) {
                            // 删除
                            getPresenter().deleteOutSign(zgh, messageId, type);
                        }
                    }
                };
                builder.show();
            }
        });
        layoutDetailPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous id comes from the last loaded detail. An empty id only shows a
                // toast and leaves messageId unchanged.
                if (!StringUtils.isEmpty(getPresenter().detail.getPreid())) {
                    messageId = getPresenter().detail.getPreid();
                    getPresenter().loadDetail(schoolCode, zgh, type, messageId);
                } else {
                    showToast("已经是第一篇了");
                }
            }
        });
        layoutDetailNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(getPresenter().detail.getSufid())) {
                    messageId = getPresenter().detail.getSufid();
                    getPresenter().loadDetail(schoolCode, zgh, type, messageId);
                } else {
                    showToast("已经是最后一篇了");
                }
            }
        });
        tvHideDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown decides the state. The label is then set to name the action that the
                // next tap will perform.
                if (layoutInformation.isShown()) {
                    tvHideDetail.setText("显示详情");
                    layoutInformation.setVisibility(View.GONE);
                } else {
                    tvHideDetail.setText("隐藏详情");
                    layoutInformation.setVisibility(View.VISIBLE);
                }

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the presenter's attachments, the same list the adapter shows.
                // fileName is the text after the last '/'; suffix is the text after the last '.',
                // lowercased. For example, "x/a/Report.PDF" gives "Report.PDF" and "pdf". With no
                // '.', the suffix is the whole path.
                String path = getPresenter().attachments.get(position).getFjSrc();
                int lastIndex = path.lastIndexOf("/");
                String fileName = path.substring(lastIndex + 1);
                Intent intent = null;
                String suffix = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
                if (ImageFileUtil.isImage(suffix)) {
                    intent = new Intent(OutSignDetailAct.this, PhotoViewAct.class);
                    // The viewer gets the whole fileUrls list and the clicked position as
                    // currentIndex, so fileUrls must line up with attachments entry by entry and
                    // must be an ArrayList for this cast.
                    intent.putStringArrayListExtra("imgPaths", (ArrayList<String>) getPresenter().fileUrls);
                    intent.putExtra("isView", true);
                    intent.putExtra("currentIndex", position);
                    intent.putExtra("imageRootDir", "medias/image/");

                } else {
                    // Non-image files go to the download screen with deletion disabled.
                    intent = new Intent(OutSignDetailAct.this, AttachmentDownloadAct.class);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileUrl", path);
                    intent.putExtra("canDelete", false);
                }
                startActivity(intent);
            }
        });
        // 长按复制
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the copy dialog is the only response.
                AppUtil.showCopyDialog(OutSignDetailAct.this, headTitle, tvContent.getText().toString());
                return true;
            }
        });
        tvOriginalContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppUtil.showCopyDialog(OutSignDetailAct.this, headTitle, tvOriginalContent.getText().toString());
                return true;
            }
        });
        tvNextSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This moves to the next item, or to the previous item when the label shows the
                // previous title.
                if (!StringUtils.isEmpty(getPresenter().detail.getSufid())) {
                    messageId = getPresenter().detail.getSufid();
                    getPresenter().loadDetail(schoolCode, zgh, type, messageId);
                } else if (!StringUtils.isEmpty(getPresenter().detail.getPrebt())
                        && !StringUtils.isEmpty(getPresenter().detail.getPreid())) {
                    messageId = getPresenter().detail.getPreid();
                    getPresenter().loadDetail(schoolCode, zgh, type, messageId);
                } else {
                    showToast("已经是最后一篇了");
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For each request code, results 70 and 71 are passed back as this activity's own result
        // and the screen closes. Any other result, such as a cancelled edit, keeps this screen
        // open and shows a toast.
        switch (requestCode) {
            case 103: // 回复
                if (resultCode == 70) {
                    setResult(70);
                    finish();
                } else if (resultCode == 71) {
                    setResult(71);
                    finish();
                } else {
                    ToastUtil.show(mAppContext, "取消回复");
                }
                break;
            case 104: // 重发
                if (resultCode == 70) {
                    setResult(70);
                    finish();
                } else if (resultCode == 71) {
                    setResult(71);
                    finish();
                } else {
                    ToastUtil.show(mAppContext, "取消重发");
                }
                break;
            case 86: // 转发
                if (resultCode == 71) {
                    setResult(71);
                    finish();
                } else if (resultCode == 70) {
                    setResult(70);
                    finish();
                } else {
                    ToastUtil.show(mAppContext, "取消转发");
                }

                break;
        }
    }


    @Override
    public OutSignDetailPresenter injectDependencies() {
        // The record kind arrives under the "gnmk" key, not "type". These extras are read here so
        // they are set before initView uses them.
        zgh = getIntent().getStringExtra("zgh");
        schoolCode = getIntent().getStringExtra("schoolCode");
        messageId = getIntent().getStringExtra("messageId");
        messageFbr = getIntent().getStringExtra("messageFbr");
        type = getIntent().getStringExtra("gnmk");
        return new OutSignDetailPresenter(this, mAppContext);
    }

    @Override
    public void refreshAdapter() {
        // The first call binds a new adapter; later calls only notify it, which relies on the
        // presenter updating the same attachments list in place.
        if (adapter == null) {
            adapter = new OutSignDetailAdapter(this, getPresenter().attachments);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            LoadingDialog.show(this, false, getString(R.string.init_data_start));
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void showFileLayout(boolean isShow) {
        if (isShow) {
            layoutFile.setVisibility(View.VISIBLE);
        } else {
            layoutFile.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetailSuccess(ArrayList<Employee> list, OutSignDetail detail) {
        // Every view is set from the new detail, so moving to the previous or next record replaces
        // what the last record showed.
        tvSubject.setText(detail.getQdbt());
        tvQDSJ.setText(detail.getQdsj());
        tvQDDZ.setText(detail.getQddz());
        if (!StringUtils.isEmpty(detail.getQdnr())) {
            // Html.fromHtml with HtmlTagHandler turns the markup into text. toString then drops
            // the spans, so plain text is shown, trimmed of surrounding whitespace.
            Spanned html = Html.fromHtml(detail.getQdnr(), null, new HtmlTagHandler(this));
            tvContent.setText(html.toString().trim());
        } else {
            tvContent.setText("");
        }
        tvSender.setText(!StringUtils.isEmpty(detail.getFbr()) ? detail.getFbr() : "");
        StringBuffer sb = new StringBuffer();
        // Names are joined with full-width commas and the trailing comma is cut. For example, A
        // and B give "A，B，" and then "A，B". An empty list gives "".
        for (int i = 0; i != list.size(); i++) {
            sb.append(list.get(i).getXm() + "，");
        }
        String receiver;
        if (sb.toString().endsWith("，")) {
            receiver = sb.substring(0, sb.length() - 1).toString();
        } else {
            receiver = sb.toString();
        }
        tvReciever.setText(receiver);
        tvSendTime.setText(!StringUtils.isEmpty(detail.getTjsj()) ? detail.getTjsj() : "");
        // The original-message section appears only when yxfbr is non-empty; its other fields are
        // copied as given, even when empty.
        if (!StringUtils.isEmpty(detail.getYxfbr())) {  //原始消息内容
            layoutOriginalMessage.setVisibility(View.VISIBLE);
            tvOriginalSender.setText(detail.getYxfbr());
            tvOriginalReceiver.setText(detail.getYjsr());
            tvOriginalSendTime.setText(detail.getYxsj());
            tvOriginalSubject.setText(detail.getYxqdbt());
            tvOriginalContent.setText(detail.getYxqdnr());
        } else {
            layoutOriginalMessage.setVisibility(View.GONE);
        }
        // The label prefers the next title and falls back to the previous one. The tvNextSubject
        // click handler follows the same order, so the label names where a tap will go.
        if (!StringUtils.isEmpty(detail.getSufbt())) { // 下一篇
            tvNextSubject.setText("下一篇：" + detail.getSufbt());
        } else {
            if (!StringUtils.isEmpty(detail.getPrebt())) {
                tvNextSubject.setText("上一篇：" + detail.getPrebt());
            } else {
                tvNextSubject.setText("下一篇：没有内容了");
            }
        }
    }

    @Override
    public void onDetailError() {
        // Only these views are cleared. Receiver, sign times, the original section and the
        // navigation label keep the values from the previous load.
        layoutFile.setVisibility(View.GONE);
        tvSubject.setText("");
        tvContent.setText("");
        tvSender.setText("");
        tvSendTime.setText("");
        ToastUtil.show(mAppContext, "操作失败，请稍后再试");
    }

    @Override
    public void onDelSuccess() {
        ToastUtil.show(mAppContext, "删除成功");
        // Result 69 is set before closing, separate from the 70 and 71 that are passed back after
        // edits.
        setResult(69);
        this.finish();
    }
}
