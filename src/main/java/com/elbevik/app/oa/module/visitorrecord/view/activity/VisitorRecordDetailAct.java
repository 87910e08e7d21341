/*
 * Loads one visitor record by the "recordId" extra and fills a read-only detail screen, with a
 * call button for the visitor's phone. injectDependencies saves recordId before the presenter is
 * created, and initView must come after that because it starts loadDetail with that id. resetData
 * is the DetailView callback that writes the record into the views and puts placeholders in for
 * empty fields. The call button reads getPresenter().record at tap time, so it only acts once that
 * is set.
 */
package com.elbevik.app.oa.module.visitorrecord.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.visitorrecord.model.VisitorRecord;
import com.elbevik.app.oa.module.visitorrecord.mvp.VisitorRecordContract;
import com.elbevik.app.oa.module.visitorrecord.mvp.VisitorRecordDetailPresenter;

/**
 * 访客记录详情
 */

public class VisitorRecordDetailAct extends BaseAppMVPActivity<VisitorRecordDetailPresenter> implements VisitorRecordContract.DetailView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.tv_visitor_record_name)
    TextView tvInterview;
    @BindView(R.id.tv_visitor_record_interview_type)
    TextView tvInterviewType;
    @BindView(R.id.tv_visitor_record_state)
    TextView tvState;
    @BindView(R.id.tv_visitor_record_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.ib_visitor_record_phone_call)
    ImageButton ibPhoneCall;
    @BindView(R.id.tv_visitor_record_ID)
    TextView tvID;
    @BindView(R.id.tv_visitor_record_time)
    TextView tvTime;
    @BindView(R.id.tv_visitor_record_interviewee)
    TextView tvInterviewee;
    @BindView(R.id.tv_visitor_record_reason)
    TextView tvReason;
    private String recordId;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_visitor_record_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Fixed title, unlike the list screen, which takes its title from the intent.
        headTitle.setText("访客详情");
        getPresenter().loadDetail(recordId);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ibPhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens while the record is still null, for instance before the detail
                // has loaded; an empty lxfs gives a toast instead of a dial.
                if (getPresenter().record != null) {
                    if (!StringUtils.isEmpty(getPresenter().record.getLxfs())) {
                        SystemUtils.dial(VisitorRecordDetailAct.this, getPresenter().record.getLxfs());
                    } else {
                        ToastUtil.show(mAppContext, getString(R.string.phone_number_empty));
                    }
                }
            }
        });
    }

    @Override
    public VisitorRecordDetailPresenter injectDependencies() {
        // A missing extra leaves recordId null, and it is passed to loadDetail as it is.
        recordId = getIntent().getStringExtra("recordId");
        return new VisitorRecordDetailPresenter(this, mAppContext);
    }

    @Override
    public void showLoading(boolean flag) {
        if (flag) {
            LoadingDialog.show(this, false, getString(R.string.init_data_start));
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void resetData(VisitorRecord record) {
        if (record != null) {
            // Each field falls back to its own placeholder when StringUtils.isEmpty is true: "未填写"
            // or "未知" for the name lines, "无" for the ID and reason, and an empty string for
            // phone, time and interviewee.
            tvInterview.setText(!StringUtils.isEmpty(record.getXm()) ? record.getXm() : "未填写");
            tvInterviewType.setText(!StringUtils.isEmpty(record.getRylxmc()) ? record.getRylxmc() : "未知");
            tvPhoneNumber.setText(!StringUtils.isEmpty(record.getLxfs()) ? record.getLxfs() : "");
            // The call button is hidden by the same test that blanks the phone text, so it shows
            // only when there is a number to dial.
            ibPhoneCall.setVisibility(StringUtils.isEmpty(record.getLxfs()) ? View.GONE : View.VISIBLE);
            String zjhm = record.getZjhm();
            // Keeps all but the last four characters and then appends four asterisks, e.g.
            // "ABCDEFGH" becomes "ABCD****"; an ID of four characters or fewer shows only "****".
            tvID.setText(!StringUtils.isEmpty(zjhm) ? zjhm.substring(0, Math.max(0, zjhm.length() - 4)) + "****" : "无");
            tvTime.setText(!StringUtils.isEmpty(record.getSksj()) ? record.getSksj() : "");
            // The department from sfbmmc follows in parentheses, e.g. name "A" and department "B"
            // give "A(B)".
            tvInterviewee.setText(!StringUtils.isEmpty(record.getSfrxm()) ? record.getSfrxm() + "(" + record.getSfbmmc() + ")" : "");
            tvReason.setText(!StringUtils.isEmpty(record.getSy()) ? record.getSy() : "无");
            // Only "-1" selects the leaving-time label; every other value, empty included, selects
            // the entry-time label.
            if (!StringUtils.isEmpty(record.getCrzt()) && "-1".equals(record.getCrzt())) {
                tvState.setText("离校时间");
            } else {
                tvState.setText("入校时间");
            }
        } else {
            // A null record blanks the text fields but leaves tvState and the call button's
            // visibility as they were.
            tvInterview.setText("");
            tvInterviewType.setText("");
            tvPhoneNumber.setText("");
            tvID.setText("");
            tvTime.setText("");
            tvInterviewee.setText("");
            tvReason.setText("");
        }
    }
}
