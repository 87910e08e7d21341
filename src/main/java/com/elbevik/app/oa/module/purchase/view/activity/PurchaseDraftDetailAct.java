/*
 * Shows a saved purchase draft and lets the user submit or delete it. injectDependencies takes the
 * employee number, the school code and the jlid of the Purchase extra. initView then asks the
 * presenter for the draft's detail, which returns through initDetail and fills the labelled text
 * rows. The header's right button opens an action sheet whose options call the presenter's
 * submitApply or removeDraft with the same jlid.
 */
package com.elbevik.app.oa.module.purchase.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.purchase.mvp.PurchaseDetailContract;
import com.elbevik.app.oa.module.purchase.mvp.PurchaseDetailPresenter;
import com.elbevik.app.oa.module.purchase.model.Purchase;
import com.elbevik.app.oa.module.purchase.model.PurchaseDetail;

public class PurchaseDraftDetailAct extends BaseAppMVPActivity<PurchaseDetailPresenter> implements PurchaseDetailContract.DetailView
{
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tvZGH)
    TextView tvZGH;
    @BindView(R.id.tvXM)
    TextView tvXM;
    @BindView(R.id.tvXB)
    TextView tvXB;
    @BindView(R.id.tvSZBM)
    TextView tvSZBM;
    @BindView(R.id.tvSQMC)
    TextView tvSQMC;
    @BindView(R.id.tvWPMC)
    TextView tvWPMC;
    @BindView(R.id.tvGGXH)
    TextView tvGGXH;
    @BindView(R.id.tvSL)
    TextView tvSL;
    @BindView(R.id.tvGJ)
    TextView tvGJ;
    @BindView(R.id.tvSYBM)
    TextView tvSYBM;
    @BindView(R.id.tvSYR)
    TextView tvSYR;
    @BindView(R.id.tvSQSY)
    TextView tvSQSY;

    /**
     * Purchase passed by the caller under "purchase"; only its jlid is used.
     */
    private Purchase purchaseData;
    private String zgh;
    private String xxdm;
    /**
     * Record id sent with the detail fetch, the update submit and the delete.
     */
    private String jlid;


    @Override
    protected int getLayoutResId()
    {
        return R.layout.act_purchase_draft_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("我的草稿");
        headRight.setText("操作");
        headRight.setVisibility(View.VISIBLE);

        // Uses xxdm, zgh and jlid as set in injectDependencies; the loaded detail arrives in
        // initDetail.
        getPresenter().fetchDraftDetail(xxdm, zgh, jlid);
    }

    @Override
    public PurchaseDetailPresenter injectDependencies() {
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        xxdm = AccountLogic.getSchoolCode(mAppContext);
        purchaseData = (Purchase)getIntent().getSerializableExtra("purchase");
        jlid = purchaseData.getJlid();
        return new PurchaseDetailPresenter(this, mAppContext);
    }


    @Override
    public void showLoading(boolean isShow)
    {
        // Shows the loading message while the presenter works and dismisses it when told to stop.
        if (isShow){
            LoadingDialog.show(this, false, getString(R.string.init_data_start));
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void initDetail(PurchaseDetail detail)
    {
        tvZGH.setText("职工号: " + detail.getZgh());
        tvXM.setText("姓名: " + detail.getXm());
        tvXB.setText("性别: " + detail.getXb());
        tvSZBM.setText("所在部门: " + detail.getBmmc());
        tvSQMC.setText("申请名称: " + detail.getSqmc());
        tvWPMC.setText("物品名称: " + detail.getWpmc());
        tvGGXH.setText("规格型号: " + detail.getGgxh());
        tvSL.setText("数量: " + detail.getSl());
        tvGJ.setText("估价(元): " + detail.getGj());
        tvSYBM.setText("使用部门: " + detail.getSybmmc());
        tvSYR.setText("使用人: " + detail.getSyrmc());
        tvSQSY.setText("申请事由: " + detail.getSqsy());
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes directly, with no confirmation dialog.
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an action sheet with a cancel button and two options, "提交" at index 0 and
                // "删除" at index 1, matched by position in onitemClick.
                ActionSheet.ActionSheetBuilder builder = ActionSheet.init(PurchaseDraftDetailAct.this);
                builder.cancelButtonTitle = "取消";
                builder.otherButtonTitles = new String[]{"提交", "删除"};
                builder.itemClickListener = new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int which)
                    {
                        // Option 0 submits with mode "update" and this jlid, with the values of
                        // the presenter's loaded detail. Option 1 deletes the draft. Any other
                        // index does nothing.
                        if(which == 0)
                            getPresenter().submitApply(xxdm, zgh, getPresenter().detail.getLxmc(), getPresenter().detail.getSqmc(), getPresenter().detail.getWpmc(),
                                    getPresenter().detail.getSl(), getPresenter().detail.getGj(), getPresenter().detail.getSybm(), getPresenter().detail.getSyr(), "update", jlid);
                        if(which == 1){
                            getPresenter().removeDraft(xxdm, zgh, jlid);
                        }
                    }
                };
                builder.show();
            }
        });
    }
}
