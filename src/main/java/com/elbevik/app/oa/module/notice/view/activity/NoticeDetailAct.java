/*
 * Shows one notice's details and attachments, and on the audit list lets the user open the audit
 * screen and pass its outcome back to the caller. Intent extras read in injectDependencies supply
 * the school code, zgh, notice id and list type. processLogic uses these to pick the header and
 * ask the presenter to load the notice. updateUI, refreshListAdapter, refreshGridAdapter and
 * onRequestSuccess implement the view contract and render what was loaded. The adapters and the
 * grid and list click handlers read the presenter's own lists (validFiles, invalidFiles,
 * fileSources), so the screen and the presenter share that state. A successful audit closes this
 * screen with result code 72.
 */
package com.elbevik.app.oa.module.notice.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.HtmlTagHandler;
import com.elbevik.app.oa.module.attachment.view.activity.AttachmentDownloadAct;
import com.elbevik.app.oa.module.notice.model.Notice;
import com.elbevik.app.oa.module.attentdance.model.Attachment;
import com.elbevik.app.oa.module.notice.mvp.NoticeDetailContract;
import com.elbevik.app.oa.module.notice.mvp.NoticeDetailPresenter;
import com.elbevik.app.oa.module.notice.view.adapter.NoticeDateilGridAdapter;
import com.elbevik.app.oa.module.notice.view.adapter.NoticeDetailFileAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 公告详情
 */
public class NoticeDetailAct extends BaseAppMVPActivity<NoticeDetailPresenter> implements NoticeDetailContract.NoticeDetailView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_notice_subject)
    TextView tvSubject;
    @BindView(R.id.tv_notice_content)
    TextView tvContent;
    @BindView(R.id.layout_file)
    LinearLayout layoutFile;
    @BindView(R.id.gv_line)
    View gvLine;

    @BindView(R.id.gv_notice_image)
    CustomGridView gridview;

    @BindView(R.id.lv_line)
    View lvLine;
    @BindView(R.id.lv_notice_file)
    CustomListView listview;

    @BindView(R.id.tv_gwmx)
    TextView tvGwmx;
    @BindView(R.id.tv_notice_dept)
    TextView tvSendDept;
    @BindView(R.id.tv_notice_sender)
    TextView tvSender;
    @BindView(R.id.tv_notice_start_time)
    TextView tvSendTime;
    @BindView(R.id.tv_notice_end_time)
    TextView tvDeadline;

    private String schoolCode;
    private String zgh;
    /**
     * Read only for the mysh list type, where it decides whether the audit button shows.
     */
    private boolean isAuditable;
    private String listType;
    private String noticeId;
    /**
     * Plain-text form of the notice body, kept from updateUI so onRequestSuccess can tell whether
     * there is any body to show.
     */
    private String content;
    /**
     * Created on the first refresh call and reused after that; onRequestSuccess assumes it already
     * exists.
     */
    private NoticeDetailFileAdapter noticeDetailFileAdapter;
    private NoticeDateilGridAdapter noticeDateilGridAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The audit button starts hidden, and only processLogic makes it visible, only for the
        // audit list with isAuditable set.
        headRight.setVisibility(View.GONE);
        tvGwmx.setText("通知明细");
        // Lets the body text scroll inside its own bounds instead of being clipped.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mAppContext, NoticeAuditAct.class);
                mIntent.putExtra("noticeId", noticeId);
                // isLastAudit and bzjb are sent only when the notice is loaded and has an isEnd
                // value. isLastAudit is true only for "1", so "0" or any other value gives false.
                if (getPresenter().notice != null && !StringUtils.isEmpty(getPresenter().notice.getIsEnd())) {
                    mIntent.putExtra("isLastAudit", getPresenter().notice.getIsEnd().equals("1"));
                    mIntent.putExtra("bzjb", getPresenter().notice.getBzjb());
                }
                mIntent.putExtra("schoolCode", schoolCode);
                mIntent.putExtra("zgh", zgh);
                // Request code 73 is matched in onActivityResult to read the audit outcome.
                NoticeDetailAct.this.startActivityForResult(mIntent, 73);
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent mIntent = new Intent(NoticeDetailAct.this, PhotoViewAct.class);
                // Passes the presenter's fileSources with the tapped position as the start index.
                // The cast needs that list to be an ArrayList at runtime, or it throws
                // ClassCastException.
                mIntent.putStringArrayListExtra("imgPaths", (ArrayList<String>) getPresenter().fileSources);
                mIntent.putExtra("isView", true);
                mIntent.putExtra("currentIndex", position);
                mIntent.putExtra("imageRootDir", "medias/image/");
                startActivity(mIntent);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row position indexes invalidFiles, the same list the file adapter was built
                // on, so the rows and the list must keep the same order.
                Attachment noticeFile = getPresenter().invalidFiles.get(position);

                Intent mIntent = new Intent(mAppContext, AttachmentDownloadAct.class);
                mIntent.putExtra("fileName", noticeFile.getFjymc());
                mIntent.putExtra("fileUrl", noticeFile.getFjSrc());
                mIntent.putExtra("folder", "notice");
                startActivity(mIntent);
            }
        });
    }

    @Override
    protected void processLogic() {
        // mysh is the audit list, mysq the applications list, and any other value the plain notice
        // list.
        if (listType.equals("mysh")) {
            headTitle.setText("我的审核");

            // Defaults to false, so the audit button stays hidden unless the caller sets the
            // extra.
            isAuditable = getIntent().getBooleanExtra("isAuditable", false);
            if (isAuditable) {
                headRight.setText("审核");
                headRight.setVisibility(View.VISIBLE);
            } else headRight.setVisibility(View.GONE);
        } else if (listType.equals("mysq")) {
            headTitle.setText("我的申请");
        } else {
            headTitle.setText("通知公告");
        }
        // The fields used here were set in injectDependencies; the API root comes from the app
        // context.
        getPresenter().loadNoticeDetail(AppUtils.getApiRoot(mAppContext), schoolCode, zgh, noticeId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning without RESULT_OK or without data shows a cancel toast. RESULT_OK with
            // auditOk false leaves this screen open and shows no message.
            case 73: {
                if (null != data && resultCode == RESULT_OK) {
                    boolean auditOk = data.getBooleanExtra("auditOk", false);
                    String auditState = data.getStringExtra("auditState");
                    if (auditOk) {
                        // Forwards the audit state under result code 72 to whoever started this
                        // screen, then closes it.
                        Intent mIntent = new Intent();
                        mIntent.putExtra("auditState", auditState);
                        setResult(72, mIntent);
                        finish();
                    }
                } else
                    ToastUtil.showToast(mAppContext, "取消审核");
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public NoticeDetailPresenter injectDependencies() {
        // Extras are copied into fields before the presenter is built. processLogic relies on
        // them, and listType must be non-null there because equals is called on it.
        schoolCode = getIntent().getStringExtra("schoolCode");
        zgh = getIntent().getStringExtra("zgh");
        noticeId = getIntent().getStringExtra("noticeId");
        listType = getIntent().getStringExtra("listType");
        return new NoticeDetailPresenter(this, mAppContext);
    }

    @Override
    public void refreshListAdapter() {
        // The adapter is built once on the presenter's invalidFiles list. Later calls only notify
        // it and never hand over a new list.
        if (noticeDetailFileAdapter == null) {
            noticeDetailFileAdapter = new NoticeDetailFileAdapter(this, getPresenter().invalidFiles);
            listview.setAdapter(noticeDetailFileAdapter);
        } else {
            noticeDetailFileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshGridAdapter() {
        // The same create-once pattern as the file list, built on the presenter's validFiles.
        if (noticeDateilGridAdapter == null) {
            noticeDateilGridAdapter = new NoticeDateilGridAdapter(this, getPresenter().validFiles);
            gridview.setAdapter(noticeDateilGridAdapter);
        } else {
            noticeDateilGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateUI(Notice notice) {
        if (null != notice) {
            // Parses the HTML body with the custom tag handler. toString then drops all styling,
            // and trim removes leading and trailing whitespace, leaving plain text for the
            // TextView.
            content = Html.fromHtml(notice.getTznr(), null, new HtmlTagHandler(this)).toString().trim();

            tvSubject.setText(
                    !StringUtils.isEmpty(
                            notice.getTzmc()) ? notice.getTzmc() : "");
            tvContent.setText(!StringUtils.isEmpty(content) ? content : "");
            tvSendDept.setText(
                    !StringUtils.isEmpty(notice.getFbbmmc()) ? notice.getFbbmmc() : "");
            tvSender.setText(!StringUtils.isEmpty(notice.getFbrxm()) ? notice.getFbrxm() : "");
            tvSendTime.setText(!StringUtils.isEmpty(notice.getFbsj()) ? notice.getFbsj() : "");
            // Unlike the other fields, an empty deadline shows a no-deadline label instead of a
            // blank.
            tvDeadline.setText(
                    !StringUtils.isEmpty(notice.getJzsj()) ? notice.getJzsj() : "没有期限");
        } else {
            // A null notice blanks every field but leaves content unchanged.
            tvSubject.setText("");
            tvContent.setText("");
            tvSendDept.setText("");
            tvSender.setText("");
            tvSendTime.setText("");
            tvDeadline.setText("");
        }
    }


    @Override
    public void onRequestSuccess(List<Attachment> files, List<Attachment> imageFiles, List<Attachment> otherFiles) {
        // Hides the whole attachment block only when there are no files and the body text is
        // empty. content comes from updateUI, so that call must have run first for this check to
        // see the current body.
        if (StringUtils.isEmpty(files) && StringUtils.isEmpty(content)) {
            layoutFile.setVisibility(View.GONE);
        } else {
            layoutFile.setVisibility(View.VISIBLE);
            // With no images, only the file list shows; with images and no other files, only the
            // grid shows; with both, both show. Each notify call needs its refresh method to have
            // built that adapter first, because the adapter field is null until then.
            if (StringUtils.isEmpty(imageFiles)) {
                gvLine.setVisibility(View.GONE);
                gridview.setVisibility(View.GONE);

                lvLine.setVisibility(View.VISIBLE);
                listview.setVisibility(View.VISIBLE);
                noticeDetailFileAdapter.notifyDataSetChanged();
            } else {
                if (StringUtils.isEmpty(otherFiles)) {
                    gvLine.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.VISIBLE);
                    lvLine.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                    noticeDateilGridAdapter.notifyDataSetChanged();
                } else {
                    lvLine.setVisibility(View.VISIBLE);
                    gvLine.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.VISIBLE);
                    noticeDetailFileAdapter.notifyDataSetChanged();
                    noticeDateilGridAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
