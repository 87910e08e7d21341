/*
 * Shows one leave request with its applicant, department, times, reason, attachment thumbnails and
 * list of approval steps, and lets an auditor open the audit screen. injectDependencies reads the
 * request keys from the launching intent and builds a LeaveFlowPresenter from them. initView wires
 * the adapters to the presenter's flows and attachmentUrls lists and asks it to loadDetail; the
 * presenter then calls back showData, refreshAdapter, refreshGridAdapter or resetFiled. initView
 * reads isAuditable and the presenter, so injectDependencies must run first. When the audit screen
 * reports success, the new audit state is passed to this screen's caller and the screen closes.
 */
package com.elbevik.app.oa.module.leave.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.common.view.activity.AuditResultDetailAct;
import com.elbevik.app.oa.module.leave.model.Leave;
import com.elbevik.app.oa.module.leave.mvp.LeaveFlowContract;
import com.elbevik.app.oa.module.leave.mvp.LeaveFlowPresenter;
import com.elbevik.app.oa.module.leave.view.adapter.LeaveFlowAdapter;
import com.elbevik.app.oa.module.leave.view.adapter.LeaveGridAdapter;

import java.util.ArrayList;

public class LeaveDetailAct extends BaseAppMVPActivity<LeaveFlowPresenter> implements LeaveFlowContract.LeaveFlowView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.lv_leave_process)
    CustomListView lvFlows;
    @BindView(R.id.gv_leave_image)
    CustomGridView gvImage;

    @BindView(R.id.tv_leave_username)
    TextView tvUsername;
    @BindView(R.id.tv_leave_dept)
    TextView tvDept;
    @BindView(R.id.tv_leave_publish_time)
    TextView tvFbsj;
    @BindView(R.id.tv_leave_type)
    TextView tvType;
    @BindView(R.id.tv_leave_time)
    TextView tvTime;
    @BindView(R.id.tv_leave_dxsj_time)
    TextView tvDxsj;
    @BindView(R.id.tv_leave_content)
    TextView tvContent;
    @BindView(R.id.tv_leave_start)
    TextView tvStart;
    @BindView(R.id.tv_leave_end)
    TextView tvEnd;

    private LeaveFlowAdapter mAdapter;

    private LeaveGridAdapter gridAdapter;

    /**
     * Request keys copied from the intent in injectDependencies; leaveId, schoolCode, zgh and bzid
     * are forwarded unchanged to the audit screen.
     */
    private String leaveId;
    private String leaveTime;
    private String schoolCode;
    private String zgh;
    private String bzid;
    /**
     * Cached from showData so the header title can be built from them.
     */
    private String applicant;
    private String leaveType;
    private String auditState;

    /**
     * Decides whether the header button offers auditing; false when the intent has no
     * "isAuditable" extra.
     */
    private boolean isAuditable;

    /**
     * Request code that onActivityResult matches to recognise the audit screen's reply.
     */
    final int REQUESTI_CODE_AUDIT = 16;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_detail;
    }

    @Override
    public LeaveFlowPresenter injectDependencies() {
        // qjsj is only displayed in the time field and the title; it is not passed to the
        // presenter.
        leaveTime = getIntent().getStringExtra("qjsj");
        schoolCode = getIntent().getStringExtra("schoolCode");
        zgh = getIntent().getStringExtra("zgh");
        leaveId = getIntent().getStringExtra("leaveId");
        bzid = getIntent().getStringExtra("bzid");
        isAuditable = getIntent().getBooleanExtra("isAuditable", false);
        return new LeaveFlowPresenter(this, mAppContext, schoolCode, zgh, leaveId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("请假详情");
        headRight.setVisibility(View.GONE);

        // Both adapters hold the presenter's own lists, so the presenter fills them and only asks
        // this view to refresh.
        mAdapter = new LeaveFlowAdapter(this, getPresenter().flows);
        lvFlows.setAdapter(mAdapter);

        gridAdapter = new LeaveGridAdapter(this, getPresenter().attachmentUrls, 0);
        gvImage.setAdapter(gridAdapter);

        if (isAuditable) {
            headRight.setText("审核");
            headRight.setVisibility(View.VISIBLE);
        } else {
            headRight.setVisibility(View.GONE);
        }

        // Loading starts after both adapters exist, because the presenter's callbacks refresh
        // them.
        getPresenter().loadDetail();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, LeaveAuditAct.class);
                intent.putExtra("leaveId", leaveId);
                intent.putExtra("schoolCode", schoolCode);
                intent.putExtra("zgh", zgh);
                intent.putExtra("bzid", bzid);
                // The reply arrives in onActivityResult under REQUESTI_CODE_AUDIT.
                startActivityForResult(intent, REQUESTI_CODE_AUDIT);
            }
        });

        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LeaveDetailAct.this, PhotoViewAct.class);
                // The cast requires the presenter's attachmentUrls to be an ArrayList, otherwise
                // it throws ClassCastException.
                intent.putStringArrayListExtra("imgPaths", (ArrayList<String>) getPresenter().attachmentUrls);
                intent.putExtra("isView", true);
                // The viewer gets the full list plus the tapped index, so it opens at that image
                // with the others available; imageRootDir is a fixed path.
                intent.putExtra("currentIndex", position);
                intent.putExtra("imageRootDir", "medias/image/");
                startActivity(intent);
            }
        });

        lvFlows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only steps with a non-empty shyj open the result detail screen; taps on other
                // steps do nothing.
                if (!StringUtils.isEmpty(getPresenter().flows.get(position).getShyj())) {
                    Intent intent = new Intent(LeaveDetailAct.this, AuditResultDetailAct.class);
                    intent.putExtra("auditname", getPresenter().flows.get(position).getXm());
                    intent.putExtra("auditresult", getPresenter().flows.get(position).getShzt());
                    intent.putExtra("auditsuggestion", getPresenter().flows.get(position).getShyj());
                    intent.putExtra("auditStepName", getPresenter().flows.get(position).getBzmc());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTI_CODE_AUDIT:
                // Missing data or any result other than RESULT_OK is treated as a cancel and only
                // shows a toast.
                if (data == null || resultCode != RESULT_OK) {
                    showToast("取消审核");
                } else {
                    // If auditOk is false or absent, the screen stays open with no message.
                    if (data.getBooleanExtra("auditOk", false)) {
                        auditState = data.getStringExtra("auditState");
                        Intent intent = new Intent();
                        intent.putExtra("auditState", auditState);
                        // The caller receives result code 72 with the new auditState; the code's
                        // meaning is not defined here.
                        setResult(72, intent);
                        finish();
                    }
                    break;
                }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void resetFiled() {
        // Called when loading fails: blanks the text fields so no stale values remain, then shows
        // the failure message.
        tvUsername.setText("");
        tvDept.setText("");
        tvFbsj.setText("");
        tvType.setText("");
        tvTime.setText("");
        tvContent.setText("");
        tvStart.setText("");
        tvEnd.setText("");

        showToast(getString(R.string.init_data_failure));
    }

    @Override
    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshGridAdapter() {
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void showData(Leave leave) {
        applicant = leave.getSqrxm();
        leaveType = leave.getLxmc();

        // Each field falls back to an empty string when its value is empty, so text from an
        // earlier call is always replaced.
        tvUsername.setText(!StringUtils.isEmpty(applicant) ? applicant : "");
        // The department is wrapped in parentheses, e.g. Finance becomes (Finance).
        tvDept.setText(!StringUtils.isEmpty(leave.getSqrbmmc()) ? "(" + leave.getSqrbmmc() + ")" : "");
        tvFbsj.setText(!StringUtils.isEmpty(leave.getSqsj()) ? leave.getSqsj() : "");
        tvType.setText(!StringUtils.isEmpty(leaveType) ? leaveType : "");
        tvTime.setText(!StringUtils.isEmpty(leaveTime) ? leaveTime : "");
        if (!StringUtils.isEmpty(leave.getSydx())) {
            // sydx is shown inside full-width parentheses after a fixed prefix; an empty value
            // clears the field.
            tvDxsj.setText("（调休" + leave.getSydx() + "）");
        } else {
            tvDxsj.setText("");
        }
        tvContent.setText(!StringUtils.isEmpty(leave.getSqly()) ? leave.getSqly() : "");
        tvStart.setText(!StringUtils.isEmpty(leave.getKssj()) ? leave.getKssj() : "");
        tvEnd.setText(!StringUtils.isEmpty(leave.getJssj()) ? leave.getJssj() : "");

        // Joins applicant, type and leaveTime with " ·" separators, e.g. X, Sick, 2 gives "X ·Sick
        // ·2"; empty parts keep their separators, so all empty gives " · ·".
        headTitle.setText((!StringUtils.isEmpty(applicant) ? applicant : "") + " ·"
                + (!StringUtils.isEmpty(leaveType) ? leaveType : "") + " ·"
                + (!StringUtils.isEmpty(leaveTime) ? leaveTime : ""));
    }
}
