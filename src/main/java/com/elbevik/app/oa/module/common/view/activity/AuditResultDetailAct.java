/*
 * Shows a read-only audit result taken entirely from intent extras: reviewer name, suggestion,
 * result code and an optional step name used as the title. The views are bound through ButterKnife
 * before initView runs. The result code is turned into a display label by a fixed lookup, and the
 * back button only closes the screen.
 */
package com.elbevik.app.oa.module.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;

public class AuditResultDetailAct extends BaseOAActivity {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.tv_notice_name)
    TextView tvAuditer;
    @BindView(R.id.tv_notice_audit_result)
    TextView tvAuditResult;
    @BindView(R.id.tv_notice_suggestion)
    TextView tvAuditSuggestion;

    String prefix = "/u3000/u3000";

    @Override
    protected int getLayoutResId() {
        return R.layout.act_audit_result_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setAuditState(getIntent().getStringExtra("auditresult"));

        tvAuditer.setText(getIntent().getStringExtra("auditname"));

        tvAuditSuggestion.setText(getIntent().getStringExtra("auditsuggestion"));

        // A missing or empty step name falls back to the fixed default title.
        String title = getIntent().getStringExtra("auditStepName");
        if (!StringUtils.isEmpty(title))
            headTitle.setText(title);
        else
            headTitle.setText("审核结果");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 处理审核状态
     */
    private void setAuditState(String state) {
        if (state.equals("wsh")) {
            tvAuditResult.setText("未审核");

        } else if (state.equals("tg")) {
            tvAuditResult.setText("已通过");

        } else if (state.equals("btg")) {
            tvAuditResult.setText("未通过");

        } else if (state.equals("th")) {
            tvAuditResult.setText("被退回");

        } else if (state.equals("xcs")) {
            tvAuditResult.setText("需重审");

        } else if (state.equals("swcl")) {
            tvAuditResult.setText("尚未处理");

        } else if (state.equals("wxwc")) {
            tvAuditResult.setText("维修完成");

        } else if (state.equals("zzwx")) {
            tvAuditResult.setText("正在处理");

        } else if (state.equals("wfwx")) {
            tvAuditResult.setText("无法维修");

        } else if (state.equals("fqsq")) {
            tvAuditResult.setText("发起申请");
        }
    }



}
