/*
 * Shows one purchase request and its approval steps, opened from either the "mysq" (my
 * applications) list or the "mysh" (my audits) list. injectDependencies reads the account codes,
 * the Purchase passed under "purchase" along with its jlid, and the "type" extra. initView sets
 * the title from that type and asks the presenter for the detail. The presenter then fills in the
 * text fields through initDetail and the step list through refreshAdapter. In audit mode an audit
 * button opens PurchaseAuditAct, and a result code of 72 from it is passed back to this screen's
 * caller.
 */
package com.elbevik.app.oa.module.purchase.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.common.view.activity.AuditResultDetailAct;
import com.elbevik.app.oa.module.purchase.mvp.PurchaseStepContract;
import com.elbevik.app.oa.module.purchase.mvp.PurchaseStepPresenter;
import com.elbevik.app.oa.module.purchase.model.Purchase;
import com.elbevik.app.oa.module.purchase.model.PurchaseDetail;
import com.elbevik.app.oa.module.purchase.model.PurchaseStepList;
import com.elbevik.app.oa.module.purchase.view.adapter.PurchaseStepAdapter;

public class PurchaseMyDetailAct extends BaseAppMVPActivity<PurchaseStepPresenter> implements PurchaseStepContract.StepView {
	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.btn_head_right)
	Button headRight;
	@BindView(R.id.ivArrow)
	ImageView ivArrow;
	@BindView(R.id.tvXM)
	TextView tvXM;
	@BindView(R.id.tvSZBM)
	TextView tvSZBM;
	@BindView(R.id.tvSQMC)
	TextView tvSQMC;
	@BindView(R.id.tvWPMC)
	TextView tvWPMC;
	@BindView(R.id.tvWPLX)
	TextView tvWPLX;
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
	@BindView(R.id.layout)
	LinearLayout layout;//上拉下拉

	@BindView(R.id.listView)
	CustomListView listView;

	private PurchaseStepAdapter adapter;
	/**
	 * Starts collapsed; only the ivArrow click handler changes it.
	 */
	private boolean isShowHide = false;
	private String jlid;
	private String listType;
	/**
	 * Request passed in by the caller; injectDependencies reads its jlid straight away, so the
	 * "purchase" extra must be present.
	 */
	private Purchase purchaseData;
	private String xxdm;
	private String zgh;


	@Override
	protected int getLayoutResId() {
		return R.layout.act_purchase_my_detail;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// listType must not be null here; any value other than "mysh" or "mysq" leaves the title
		// unset.
		if (listType.equals("mysh")) {
			headTitle.setText("我的审核");
			// The constant goes first, so a null sqjg only keeps the audit button hidden instead
			// of throwing.
			if ("wsh".equals(purchaseData.getSqjg())||"xcs".equals(purchaseData.getSqjg())) {
				headRight.setText("审核");
				headRight.setVisibility(View.VISIBLE);
			}
		} else if (listType.equals("mysq")) {
			headTitle.setText("我的申请");
		}

		getPresenter().fetchDetail(xxdm, zgh,jlid);
	}

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


		ivArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the state: it shows or hides the section and both extra fields
				// together and swaps the arrow icon to match.
				if (!isShowHide) {
					isShowHide = true;
					layout.setVisibility(View.VISIBLE);
					tvWPLX.setVisibility(View.VISIBLE);
					tvGGXH.setVisibility(View.VISIBLE);
					ivArrow.setImageResource(R.drawable.puchase_detail_up_arrow);

				} else {
					isShowHide = false;
					layout.setVisibility(View.GONE);
					tvWPLX.setVisibility(View.GONE);
					tvGGXH.setVisibility(View.GONE);
					ivArrow.setImageResource(R.drawable.puchase_detail_down_arrow);

				}
			}

		});
		headRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PurchaseMyDetailAct.this, PurchaseAuditAct.class);
				intent.putExtra("type", listType);
				// Takes the current step id and the whole detail from the presenter's loaded
				// detail, so the detail fetch has to have finished first.
				intent.putExtra("leaveId", getPresenter().detail.getCur_bzid());
				intent.putExtra("purchaseDetail", getPresenter().detail);
				// Request code 65 is matched in onActivityResult.
				startActivityForResult(intent, 65);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes stepList directly, so an empty list returns early.
				if (getPresenter().stepList.size()==0){
					return;
				}
				PurchaseStepList step = getPresenter().stepList.get(position);
				// Only steps that have an audit opinion (shyj) open the result screen; taps on the
				// other steps do nothing.
				if (!StringUtils.isEmpty(step.getShyj())) {
					Intent intent = new Intent(PurchaseMyDetailAct.this, AuditResultDetailAct.class);
					intent.putExtra("auditname", step.getShrxm());
					intent.putExtra("auditresult", step.getShzt());
					intent.putExtra("auditsuggestion", step.getShyj());
					intent.putExtra("auditStepName", step.getBzmc());
					startActivity(intent);
				}

			}
		});

	}

	@Override
	public void refreshAdapter() {
		if (null == adapter) {
			// The adapter is built once over the presenter's stepList; after that, calls only
			// notify it.
			adapter = new PurchaseStepAdapter(this, getPresenter().stepList);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showLoading(boolean active) {
		if (active) {
			LoadingDialog.show(this, false, getString(R.string.init_data_start));
		} else {
			LoadingDialog.dismiss();
		}
	}

	@Override
	public PurchaseStepPresenter injectDependencies() {
		zgh = AccountLogic.getEmployeeNo(mAppContext);
		xxdm = AccountLogic.getSchoolCode(mAppContext);
		purchaseData = (Purchase) getIntent().getSerializableExtra("purchase");
		jlid = purchaseData.getJlid();
		listType = getIntent().getStringExtra("type");
		return new PurchaseStepPresenter(this, mAppContext);
	}

	@Override
	public void initDetail(PurchaseDetail detail) {
		// Each field is shown as a fixed label followed by the value joined by string
		// concatenation, so a null value is displayed as the text "null".
		tvXM.setText("姓名："+detail.getXm());
		tvSZBM.setText("所在部门："+detail.getBmmc());
		tvSQMC.setText("申请名称："+detail.getSqmc());
		tvWPMC.setText("物品名称："+detail.getWpmc());
		tvWPLX.setText("物品类型："+detail.getLxmc());
		tvGGXH.setText("规格型号："+detail.getGgxh());
		tvSL.setText("数量："+detail.getSl());
		tvGJ.setText("估价(元)："+detail.getGj());
		tvSYBM.setText("使用部门："+detail.getSybmmc());
		tvSYR.setText("使用人："+detail.getSyrmc());
		tvSQSY.setText("申请事由："+detail.getSqsy());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 65:
				// Only result 72 for request 65 is acted on: its "type" extra is sent back to this
				// screen's caller with the same code, and this screen closes as well.
				if (resultCode == 72) {
					String type = data.getStringExtra("type");
					Intent intent = new Intent();
					intent.putExtra("type", type);
					setResult(72, intent);
					finish();
				}
				break;
		}
		// super is still called for every request code and result.
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onBackPressed() {
		// finish is called before the default back handling, which also closes the activity.
		finish();
		super.onBackPressed();
	}
}
