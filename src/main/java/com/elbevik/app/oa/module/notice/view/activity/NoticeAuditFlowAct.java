/*
 * Shows a submitted notice's sender, start and end times, a collapsible body text and the list of
 * its audit steps. NoticeFlowPresenter loads these using the school code and notice id from the
 * intent. The presenter calls back onRequestSuccess or onRequestError for the notice and
 * refreshAdapter for the steps, whose list it keeps in flows. Tapping a step that has an opinion
 * opens AuditResultDetailAct. When the caller allowed editing, the header button opens
 * NoticeApplyAct; if that screen reports code 71, this one returns code 72 with state "shz" and
 * closes.
 */
package com.elbevik.app.oa.module.notice.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.common.view.activity.AuditResultDetailAct;
import com.elbevik.app.oa.module.notice.mvp.NoticeFlowContract;
import com.elbevik.app.oa.module.notice.mvp.NoticeFlowPresenter;
import com.elbevik.app.oa.module.notice.model.Notice;
import com.elbevik.app.oa.module.notice.model.NoticeFlow;
import com.elbevik.app.oa.module.notice.view.adapter.NoticeFlowAdapter;

/**
 * 描述：通知公告审核流程
 */
@SuppressLint("SimpleDateFormat")
public class NoticeAuditFlowAct extends BaseAppMVPActivity<NoticeFlowPresenter> implements NoticeFlowContract.NoticeFlowView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.rl_notice_detail_control)
    RelativeLayout layoutExpandDetail;
    @BindView(R.id.tv_notice_sender)
    TextView tvSender;
    @BindView(R.id.tv_notice_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_notice_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_notice_detail)
    TextView tvDetailControl;
    @BindView(R.id.tv_notice_expand_detail)
    TextView tvExpandDetial;
    @BindView(R.id.lv_notice_process)
    CustomListView lvNp;

    private String schoolCode;
    private String zgh;
    private String noticeId;
    /**
     * Tracks whether the body text is shown; each tap on the detail row flips it.
     */
    private boolean isExpanded = false;

    private String startTime;
    private String endTime;
    /**
     * Body text of the loaded notice, set to empty after a failed load; it is copied into the view
     * each time the detail is expanded.
     */
    private String applyDetail;
    /**
     * Set from the intent in injectDependencies and read in initView to show or hide the edit
     * button.
     */
    private boolean isEditable;

    /**
     * Created on the first refreshAdapter call and reused after that.
     */
    private NoticeFlowAdapter mAdapter;

    // 展示审核详情
    private PopupWindow mOperationPopWin;
    private View mOperationPopView;
    private TextView tvPopTitle;
    private EditText etPopContent;
    private Button btnPopSubmit;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_audit_process;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("我的申请");
        // The button starts hidden and is shown with the edit label only for an editable notice.
        headRight.setVisibility(View.GONE);

        if (isEditable) {
            headRight.setVisibility(View.VISIBLE);
            headRight.setText("编辑");
        } else {
            headRight.setVisibility(View.GONE);
        }

        // Relies on schoolCode and noticeId having been read from the intent in
        // injectDependencies.
        getPresenter().loadAuditFlow(AppUtils.getApiRoot(mAppContext), schoolCode, noticeId);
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
                // Hands the notice the presenter loaded to the edit screen; request code 65 is
                // matched again in onActivityResult.
                Intent intent = new Intent(NoticeAuditFlowAct.this, NoticeApplyAct.class);
                intent.putExtra("notice", getPresenter().notice);
                startActivityForResult(intent, 65);
            }
        });

        layoutExpandDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding copies applyDetail into the view every time, so a body that loads
                // after the first toggle still shows up.
                if (!isExpanded) {
                    tvDetailControl.setText(applyDetail);
                    tvDetailControl.setVisibility(View.VISIBLE);
                    tvExpandDetial.setText("收起详情");
                    isExpanded = true;
                } else {
                    tvDetailControl.setVisibility(View.GONE);
                    tvExpandDetial.setText("展开详情");
                    isExpanded = false;
                }
            }
        });

        lvNp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the presenter's flows list, which is the same list the
                // adapter displays.
                NoticeFlow flow = getPresenter().flows.get(position);

                // Only steps that carry an opinion (shyj) open the detail screen; taps on other
                // steps do nothing.
                if (flow != null && !StringUtils.isEmpty(flow.getShyj())) {
                    Intent intent = new Intent(NoticeAuditFlowAct.this, AuditResultDetailAct.class);
                    intent.putExtra("auditname", flow.getShrxm());
                    intent.putExtra("auditresult", flow.getShzt());
                    intent.putExtra("auditsuggestion", flow.getShyj());
                    intent.putExtra("auditStepName", flow.getBzmc());
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 65:
                // Only result code 71 from the edit screen is acted on. It is passed on to this
                // screen's caller as code 72 with auditState "shz".
                if (resultCode == 71) {
                    Intent intent = new Intent();
                    intent.putExtra("auditState", "shz");
                    setResult(72, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Builds the read-only popup on the first call and then toggles it: a call while it is showing
     * dismisses it, and any other call shows it centred over the root layout.
     */
    public void initMenuPopWin(String detail) {
        if (mOperationPopWin == null) {
            mOperationPopView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_center_pop_notice_audit, null);
            // The window fills the screen and takes focus; with a background set and outside
            // touches allowed, a tap outside closes it.
            mOperationPopWin = new PopupWindow(mOperationPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mOperationPopWin.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_white)));
            mOperationPopWin.setAnimationStyle(R.style.ModePopupAnimation);
            mOperationPopWin.setOutsideTouchable(true);

            btnPopSubmit = (Button) mOperationPopView.findViewById(R.id.btn_dialog_submit);
            tvPopTitle = (TextView) mOperationPopView.findViewById(R.id.tv_dialog_title);
            etPopContent = (EditText) mOperationPopView.findViewById(R.id.et_dialog_content);

            tvPopTitle.setText("审核内容");
            // The text is written only when the window is first built; later calls show it
            // unchanged.
            etPopContent.setText(detail);
            // Turning off clicks and focus makes the field read-only.
            etPopContent.setClickable(false);
            etPopContent.setFocusable(false);
            btnPopSubmit.setText("确定");
            btnPopSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOperationPopWin.dismiss();
                }
            });
        }

        if (mOperationPopWin.isShowing()) {
            mOperationPopWin.dismiss();
        } else {
            mOperationPopWin.showAtLocation((View) findViewById(R.id.layout_notice_audit_process), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public NoticeFlowPresenter injectDependencies() {
        schoolCode = getIntent().getStringExtra("schoolCode");
        zgh = getIntent().getStringExtra("zgh");
        noticeId = getIntent().getStringExtra("noticeId");
        isEditable = getIntent().getBooleanExtra("isEditable", false);
        return new NoticeFlowPresenter(this, mAppContext);
    }

    @Override
    public void refreshAdapter() {
        // The first call hands the presenter's flows list to a new adapter, and later calls only
        // notify it. The presenter must therefore keep updating that same list instance.
        if (mAdapter == null) {
            mAdapter = new NoticeFlowAdapter(this, getPresenter().flows);
            lvNp.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(boolean visibility) {
        if (visibility) {
            LoadingDialog.show(this, false, getString(R.string.init_data_start));
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestSuccess(Notice notice) {
        startTime = notice.getFbsj();
        endTime = notice.getJzsj();
        // The sender shows as the name followed by the department in full-width brackets: name A
        // and department B give "A（B）". An empty name leaves the whole line empty.
        tvSender.setText(StringUtils.isEmpty(notice.getFbrxm()) ? "" : notice.getFbrxm() + "（" + notice.getFbbmmc() + "）");
        tvStartTime.setText(StringUtils.isEmpty(startTime) ? "" : startTime);
        tvEndTime.setText(StringUtils.isEmpty(endTime) ? "" : endTime);
        applyDetail = notice.getTznr();
    }

    @Override
    public void onRequestError() {
        // Clears the header fields and the body so that nothing from an earlier load remains, then
        // shows the failure toast.
        tvSender.setText("");
        tvStartTime.setText("");
        tvEndTime.setText("");
        applyDetail = "";
        ToastUtil.showToast(mAppContext, getString(R.string.init_data_failure));
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

}
