/*
 * Shows the detail of one leave record and lets the user open related screens from it.
 * injectDependencies builds a LeaveDetailPresenter from the schoolCode, zgh and leaveId extras,
 * processLogic asks it to load, and onGetLeaveDetailSuccess fills the text fields, the flow list
 * and the attachment grid. The flows and imagePath lists are created here and handed to their
 * adapters, so they are changed in place and then announced with notifyDataSetChanged. When
 * editing is allowed, the apply screen can be opened, and its result code 71 is passed up to this
 * screen's caller as 72.
 */
package com.elbevik.app.oa.module.leave.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.attentdance.model.Attachment;
import com.elbevik.app.oa.module.common.view.activity.AuditResultDetailAct;
import com.elbevik.app.oa.module.leave.mvp.LeaveDetailContract;
import com.elbevik.app.oa.module.leave.mvp.LeaveDetailPresenter;
import com.elbevik.app.oa.module.leave.model.Leave;
import com.elbevik.app.oa.module.leave.model.LeaveFlow;
import com.elbevik.app.oa.module.leave.view.adapter.LeaveFlowAdapter;
import com.elbevik.app.oa.module.leave.view.adapter.LeaveGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeaveApplyDetailAct extends BaseAppMVPActivity<LeaveDetailPresenter> implements LeaveDetailContract.LeaveDetailView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.layout_memo)
    LinearLayout layoutMemo;

    @BindView(R.id.tv_leave_type)
    TextView tvType;
    @BindView(R.id.tv_leave_start)
    TextView tvStart;
    @BindView(R.id.tv_leave_end)
    TextView tvEnd;

    @BindView(R.id.lv_leave_process)
    CustomListView lvFlows;
    @BindView(R.id.gv_leave_image)
    CustomGridView gvImage;
    @BindView(R.id.divider_line)
    View dividerLine;

    private String schoolCode;
    private String zgh;
    private String leaveId;
    /**
     * leaveProcess, leaveTime and isEditable are read in processLogic and passed on unchanged to
     * LeaveApplyAct or LeaveDetailAct.
     */
    private String leaveProcess;
    private String leaveTime;
    private boolean isEditable;
    /**
     * Null until the presenter delivers a record; the edit button passes whatever value it holds
     * at tap time.
     */
    private Leave leave;
    private LeaveFlowAdapter mAdapter;
    /**
     * The same list instance is given to mAdapter in initView, so it is refilled rather than
     * replaced.
     */
    private List<LeaveFlow> flows = new ArrayList<>();
    /**
     * Grows by one entry per parsed attachment, in step with imagePath.
     */
    private List<Attachment> attachments = new ArrayList<>();
    /**
     * Created as an ArrayList so that the cast in the grid click handler holds; it is also the
     * list gridAdapter renders.
     */
    private List<String> imagePath = new ArrayList<>();
    private LeaveGridAdapter gridAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_apply_detail;
    }

    @Override
    public LeaveDetailPresenter injectDependencies() {
        // The extras are read here because the presenter takes them in its constructor; a missing
        // extra arrives as null.
        schoolCode = getIntent().getStringExtra("schoolCode");
        zgh = getIntent().getStringExtra("zgh");
        leaveId = getIntent().getStringExtra("leaveId");
        return new LeaveDetailPresenter(this, mAppContext, schoolCode, zgh, leaveId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("我的申请");
        headRight.setVisibility(View.GONE);
        // The adapter keeps a reference to imagePath, so paths added later appear after
        // notifyDataSetChanged.
        gridAdapter = new LeaveGridAdapter(this, imagePath, 0);
        gvImage.setAdapter(gridAdapter);
        mAdapter = new LeaveFlowAdapter(this, flows);
        lvFlows.setAdapter(mAdapter);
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
                Intent intent = new Intent(mAppContext, LeaveApplyAct.class);
                intent.putExtra("leave", leave);
                intent.putExtra("qjsj", leaveTime);
                intent.putExtra("type", 3);
                // Request code 65 is the value onActivityResult checks before relaying the edit
                // result.
                startActivityForResult(intent, 65);
            }
        });
        layoutMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, LeaveDetailAct.class);
                intent.putExtra("leaveId", leaveId);
                intent.putExtra("leaveProcess", leaveProcess);
                intent.putExtra("qjsj", leaveTime);
                intent.putExtra("schoolCode", schoolCode);
                intent.putExtra("zgh", zgh);
                intent.putExtra("isEditable", isEditable);
                startActivity(intent);
            }
        });
        lvFlows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only steps with a non-empty shyj open the result screen; taps on other rows do
                // nothing.
                if (!StringUtils.isEmpty(flows.get(position).getShyj())) {
                    Intent intent = new Intent(LeaveApplyDetailAct.this, AuditResultDetailAct.class);
                    intent.putExtra("auditname", flows.get(position).getXm());
                    intent.putExtra("auditresult", flows.get(position).getShzt());
                    intent.putExtra("auditsuggestion", flows.get(position).getShyj());
                    intent.putExtra("auditStepName", flows.get(position).getBzmc());
                    startActivity(intent);
                }
            }
        });
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LeaveApplyDetailAct.this, PhotoViewAct.class);
                // The viewer gets the whole path list plus the tapped position, so it opens on
                // that image and can page through the rest.
                intent.putStringArrayListExtra("imgPaths", (ArrayList<String>) imagePath);
                intent.putExtra("isView", true);
                intent.putExtra("currentIndex", position);
                intent.putExtra("imageRootDir", "medias/image/");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic() {
        // These three extras are not needed to build the presenter, so they are read only once the
        // view exists.
        leaveProcess = getIntent().getStringExtra("leaveProcess");
        leaveTime = getIntent().getStringExtra("qjsj");
        isEditable = getIntent().getBooleanExtra("isEditable", false);
        // initView always hides the edit button; it comes back only when the caller passes
        // isEditable true, with false as the default.
        if (isEditable) {
            headRight.setText("编辑");
            headRight.setVisibility(View.VISIBLE);
        }
        getPresenter().loadDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 65:
                // For example, if the edit screen finishes with 71 and data carrying auditState,
                // this screen sets result 72 with the same auditState and closes. Any other code
                // leaves it open.
                if (resultCode == 71 && data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("auditState", data.getStringExtra("auditState"));
                    setResult(72, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Clears the three text fields so a failed load shows blanks instead of earlier values.
     */
    private void resetFiled() {
        tvType.setText("");
        tvStart.setText("");
        tvEnd.setText("");
    }

    @Override
    public void onSyncStart() {
        LoadingDialog.show(this, false, getString(R.string.init_data_start));
    }

    @Override
    public void onGetLeaveDetailSuccess(Leave leave) {
        this.leave = leave;
        if (this.leave != null) {
            // An empty flow list leaves the rows already shown in place.
            if (this.leave.getFlows().size() > 0) {
                flows.clear();
                flows.addAll(this.leave.getFlows());
                mAdapter.notifyDataSetChanged();
            }
            // fjList holds JSON array text. Each element is cast to JSONObject, so a non-object
            // element would fail the cast. With two objects, two paths are added and the grid
            // shows two images below the now-visible divider.
            if (!StringUtils.isEmpty(this.leave.getFjList())) {
                dividerLine.setVisibility(View.VISIBLE);
                for (Object obj : JSONArray.parseArray(this.leave.getFjList())) {
                    Attachment attachment = new Attachment((JSONObject) obj);
                    attachments.add(attachment);
                    imagePath.add(attachment.getFjSrc());
                }
                gridAdapter.notifyDataSetChanged();
            }
            // A null or empty field is shown as an empty string.
            tvType.setText(!StringUtils.isEmpty(this.leave.getLxmc()) ? this.leave.getLxmc() : "");
            tvStart.setText(!StringUtils.isEmpty(this.leave.getKssj()) ? this.leave.getKssj(): "");
            tvEnd.setText(!StringUtils.isEmpty(this.leave.getJssj()) ? this.leave.getJssj(): "");
        } else {
            // A null record clears the fields and shows the failure message instead of filling
            // anything.
            resetFiled();
            showToast(getString(R.string.init_data_failure));
        }
    }

}
