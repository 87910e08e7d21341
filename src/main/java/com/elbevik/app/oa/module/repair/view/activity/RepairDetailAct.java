/*
 * Shows one repair record. injectDependencies reads the intent extras. initView then asks the
 * presenter to load the record by schoolCode, zgh and repairId. The presenter calls back
 * refreshUI, refreshAdapter and refreshPhotoAdapter to fill the text fields, the flow list and the
 * photo grid. Both list adapters read the presenter's flows and photoPaths lists, and the click
 * handlers index those same lists. A header button, shown only for certain states, opens
 * RepairProcessAct. When that screen returns result code 72, the audit state is forwarded to this
 * screen's caller and the screen closes.
 */
package com.elbevik.app.oa.module.repair.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.common.view.activity.AuditResultDetailAct;
import com.elbevik.app.oa.module.repair.model.Repair;
import com.elbevik.app.oa.module.repair.model.RepairFlow;
import com.elbevik.app.oa.module.repair.presenter.RepairDetailContract;
import com.elbevik.app.oa.module.repair.presenter.RepairDetailPresenter;
import com.elbevik.app.oa.module.repair.view.adapter.RepairFlowAdapter;
import com.elbevik.app.oa.module.repair.view.adapter.RepairGridAdapter;

import java.util.ArrayList;

/**
 * Function: 报修详情
 */
public class RepairDetailAct extends BaseAppMVPActivity<RepairDetailPresenter> implements
        RepairDetailContract.RepairDetailView {

    @BindView(R.id.ib_head_back)
    ImageButton       headBack;
    @BindView(R.id.tv_head_center_title)
    TextView          headTitle;
    @BindView(R.id.btn_head_right)
    Button            headRight;
    @BindView(R.id.lv_repair_process)
    ListView          lvRp;
    @BindView(R.id.tv_repair_title)
    TextView          tvTitle;
    @BindView(R.id.tv_repair_content)
    TextView          tvContent;
    @BindView(R.id.tv_repair_reporter)
    TextView          tvReporter; //报修人姓名
    @BindView(R.id.tv_repair_owner)
    TextView          tvOwner;    //责任人姓名
    @BindView(R.id.tv_repair_telphone)
    TextView          tvTelphone; //报修人电话
    @BindView(R.id.tv_repair_reporter_department)
    TextView          tvReporterDepartment; //报修人部门
    @BindView(R.id.tv_repair_compensation)
    TextView          tvConpensation; //赔偿
    @BindView(R.id.tv_repair_place)
    TextView          tvPlace;    //报修地点
    @BindView(R.id.gv_repair_image)
    CustomGridView    gvImage;

    private RepairFlowAdapter mAdapter;
    private RepairGridAdapter gridAdapter;

    private String schoolCode;
    private String zgh;
    private String repairId;
    private String processState;        //报修当前状态
    private String listType;            //处理类型

    @Override
    protected int getLayoutResId() {
        return R.layout.act_repair_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headRight.setVisibility(View.GONE);
        headTitle.setText("物品报修详情");
        // The button appears only when processState is "swcl" or "zzwx" and listType is "mycl".
        // For example, "zzwx" with "mycl" shows "处理", while "swcl" with any other listType leaves
        // the button hidden.
        if (!StringUtils.isEmpty(processState) && (
                processState.equals("swcl")
                        || processState.equals("zzwx"))
                && listType.equals("mycl")) {
            headRight.setText("处理");
            headRight.setVisibility(View.VISIBLE);
        }
        // This call uses fields that only injectDependencies sets, so it depends on that method
        // having run first.
        getPresenter().loadRepairDetail(schoolCode, zgh, repairId);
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
                Intent intent = new Intent(mAppContext, RepairProcessAct.class);
                intent.putExtra("repairId", repairId);
                // Request code 65 is the one onActivityResult matches.
                startActivityForResult(intent, 65);
            }
        });
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RepairDetailAct.this, PhotoViewAct.class);
                // The cast succeeds only if photoPaths is an ArrayList at runtime. The viewer also
                // receives the tapped index and the image root path.
                intent.putStringArrayListExtra("imgPaths",
                        (ArrayList<String>) getPresenter().photoPaths);
                intent.putExtra("isView", true);
                intent.putExtra("currentIndex", position);
                intent.putExtra("imageRootDir", "medias/image/");
                RepairDetailAct.this.startActivity(intent);
            }
        });
        lvRp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the presenter's flows list, which is also the list
                // given to RepairFlowAdapter. The detail screen opens only when getClnr is
                // non-empty.
                RepairFlow flow = getPresenter().flows.get(position);
                String auditSuggestion = flow.getClnr();
                if (!StringUtils.isEmpty(auditSuggestion)) {
                    Intent intent = new Intent(RepairDetailAct.this, AuditResultDetailAct.class);
                    intent.putExtra("auditresult", flow.getClzt());
                    intent.putExtra("auditname", flow.getCzrxm());
                    intent.putExtra("auditsuggestion", flow.getClnr());
                    RepairDetailAct.this.startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 65:
                // Only the pair of request 65 and result 72 is handled. It passes "auditState"
                // back under the same code 72 and finishes. super is called for every result.
                if (resultCode == 72) {
                    String processResult = data.getStringExtra("auditState");
                    Intent intent = new Intent();
                    intent.putExtra("auditState", processResult);
                    setResult(72, intent);
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public RepairDetailPresenter injectDependencies() {
        // A missing extra leaves its field null.
        schoolCode = getIntent().getStringExtra("schoolCode");
        zgh = getIntent().getStringExtra("zgh");
        repairId = getIntent().getStringExtra("repairId");
        processState = getIntent().getStringExtra("processState");
        listType = getIntent().getStringExtra("listType");
        return new RepairDetailPresenter(this, mAppContext);
    }

    @Override
    public void refreshAdapter() {
        // The first call builds the adapter over the presenter's flows. Later calls only notify it
        // and do not pass the list again.
        if (mAdapter == null) {
            mAdapter = new RepairFlowAdapter(this, getPresenter().flows);
            lvRp.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshPhotoAdapter() {
        // This follows the same create-once-then-notify pattern as refreshAdapter, using
        // photoPaths.
        if (gridAdapter == null) {
            gridAdapter = new RepairGridAdapter(this, getPresenter().photoPaths, 0);
            gvImage.setAdapter(gridAdapter);
        } else {
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            // true shows the loading dialog with the init-data text, and false dismisses it.
            LoadingDialog.show(this, false, getString(R.string.init_data_start));
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void refreshUI(Repair repair) {
        if (repair != null) {
            //物品报修名称
            tvTitle.setText(!StringUtils.isEmpty(repair.getBxwpmc()) ? repair.getBxwpmc() : "");
            //报修地点
            if (!StringUtils.isEmpty(repair.getDdlx()) && repair.getDdlx()
                    .equals("qt")) { //判断报修类型
                tvPlace.setText(
                        !StringUtils.isEmpty(repair.getJtdd()) ? repair.getJtdd()
                                : "");
            } else {
                tvPlace.setText(!StringUtils.isEmpty(repair.getBjmc()) ? repair.getBjmc() : "");
            }
            //赔偿
            if (!StringUtils.isEmpty(repair.getSfpc()) && repair.getSfpc()
                    .equals("1")) { //判断是否需要赔偿
                tvConpensation.setText(repair.getPcje());
            } else {
                tvConpensation.setText("无需赔偿");
            }
            //内容
            tvContent.setText(!StringUtils.isEmpty(repair.getBxnr()) ? repair.getBxnr() : "");
            //报修人姓名
            tvReporter.setText(!StringUtils.isEmpty(repair.getBxrxm()) ? repair.getBxrxm() : "");
            //责任人姓名
            tvOwner.setText(!StringUtils.isEmpty(repair.getZrr()) ? repair.getZrr() : "");
            //报修人部门
            tvReporterDepartment.setText(
                    !StringUtils.isEmpty(repair.getBxrbmmc()) ? "（" + repair.getBxrbmmc() + "）"
                            : "");
            //报修人电话
            tvTelphone.setText(
                    !StringUtils.isEmpty(repair.getSjhm()) ? repair.getSjhm() : "无");

        } else {
            // A null record clears the text fields and shows "无" for the phone. Place and
            // compensation keep whatever text they already had.
            tvTitle.setText("");
            tvTelphone.setText("无");
            tvContent.setText("");
            tvReporter.setText("");
            tvOwner.setText("");
            tvReporterDepartment.setText("");
        }

    }

}
