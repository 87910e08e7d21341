/*
 * Shows one plan read-only and opens PlanAddAct in update mode for editing. The plan is either
 * taken from a serialized "plan" extra and shown directly or, when a "planId" extra exists, loaded
 * by the presenter, which calls updateUI back. Editing is offered only when planType is "gr" and
 * the plan's date is today or later. Editor results are relayed: a delete closes this screen with
 * result 69 and the list position, and an edit reloads the plan and marks the screen changed so
 * that leaving returns 72.
 */
package com.elbevik.app.oa.module.plan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.plan.presenter.PlanDetailContract;
import com.elbevik.app.oa.module.plan.presenter.PlanDetailPresenter;
import com.elbevik.app.oa.module.plan.model.Plan;

/**
 * 计划详情
 */
public class PlanDetailAct extends BaseAppMVPActivity<PlanDetailPresenter> implements PlanDetailContract.View2{

	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.btn_head_right)
	Button headRight;

	@BindView(R.id.tv_start_time)
	TextView tvStartTime;
	@BindView(R.id.tv_end_time)
	TextView tvEndTime;
	@BindView(R.id.tv_plan_content)
	TextView tvPlanContent;
	@BindView(R.id.tv_plan_backup)
	TextView tvBackup;

	/**
	 * Received at launch and returned unchanged with the delete result; defaults to 0.
	 */
	private int position;
	private String schoolCode;
	private String zgh;
	private String planId,date;
	private Plan plan;
	private String planType, nowDate;

	private String title;             //标题
	private String startTime;	     //开始时间
	private String endTime;		     //结束时间
	private String planContent;		//内容
	private String backup;			 //备注
	/**
	 * Set after a successful edit so backCtrl reports 72 on leaving.
	 */
	private boolean isChanged = false;

	@Override
	protected int getLayoutResId() {
		return R.layout.act_plan_detail;
	}

	@Override
	protected void initView(Bundle status) {
		super.initView(status);
		headRight.setText("编辑");
		// 是否有编辑权限
		if (!StringUtils.isEmpty(date)) {
			// Both days are compared at midnight, so >= 0 means today or later; a plan dated
			// yesterday hides the button. With an empty date the button keeps its layout
			// visibility.
			if (DateUtils.compareDateTime(date + " 00:00:00",nowDate + " 00:00:00") >= 0 && planType!= null && planType.equals("gr")) {
				headRight.setVisibility(View.VISIBLE);
			}else {
				headRight.setVisibility(View.GONE);
			}
		}
		// 加载计划内容
		if (StringUtils.isEmpty(planId)){
			// Without an id the passed plan is shown; a null plan blanks every field and shows a
			// toast.
			updateUI(plan);
		} else {
			getPresenter().loadPlanDetail(zgh, schoolCode, planId);
		}
	}

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				backCtrl();
			}
		});

		// 编辑
		headRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// PlanAddAct cuts both its date and HH:mm out of startTime, so this must be the
				// full value kept by updateUI.
				Intent intent = new Intent(mAppContext,PlanAddAct.class);
				intent.putExtra("type", "update");
				intent.putExtra("planId", planId);
				intent.putExtra("title", title);
				intent.putExtra("startTime", startTime);
				intent.putExtra("endTime", endTime);
				intent.putExtra("planContent", planContent);
				intent.putExtra("backup", backup);
				// Request code 65 is the only one onActivityResult acts on.
				startActivityForResult(intent, 65);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
						/** 添加计划回调 */
		case 65:
			// 69: 已删除, 72: 已修改
			if(resultCode==69){
				// The position received at launch goes back with result 69.
				Intent intent = new Intent();
				intent.putExtra("position", position);
				setResult(69,intent);
				finish();
			} if (resultCode == 72) {
				// The plan is reloaded by planId, so the shown fields and the values forwarded to
				// the next edit are refreshed.
				isChanged = true;
				// 修改成功，重新加载
				getPresenter().loadPlanDetail(zgh, schoolCode, planId);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public PlanDetailPresenter injectDependencies() {
		zgh = AccountLogic.getEmployeeNo(mAppContext);
		schoolCode = AccountLogic.getSchoolCode(mAppContext);
		planId = getIntent().getStringExtra("planId");
		plan = (Plan) getIntent().getSerializableExtra("plan");
		position = getIntent().getIntExtra("position", 0);
		planType = getIntent().getStringExtra("planType");
		date = getIntent().getStringExtra("date");
		// Today's day, compared with the date extra, which must use the same yyyy-MM-dd form.
		nowDate = DateUtils.formatNow("yyyy-MM-dd");
		return new PlanDetailPresenter(PlanDetailAct.this, mAppContext);
	}

	@Override
	public void showLoading(boolean flag) {
		if (flag) {
			LoadingDialog.show(this, false,getString(R.string.init_data_start));
		} else {
			LoadingDialog.dismiss();
		}
	}

	@Override
	public void updateUI(Plan mPlan) {
		// 数据处理
		if (mPlan != null) {
				// These values are kept so the edit button can forward them to PlanAddAct.
				title = mPlan.getJhbt();
				startTime = mPlan.getBeginTime();
				endTime = mPlan.getEndTime();
				planContent = mPlan.getJhnr();
				backup = mPlan.getBz();

			    // Empty values fall back to placeholder text so no field shows blank for present
			    // data.
			    headTitle.setText(!StringUtils.isEmpty(title)?title:"我的计划");
			    tvStartTime.setText(!StringUtils.isEmpty(startTime)?startTime:"");
			    tvEndTime.setText(!StringUtils.isEmpty(endTime)?endTime:"");
			    tvPlanContent.setText(!StringUtils.isEmpty(planContent)?planContent:"没有添加内容哦");
			    tvBackup.setText(!StringUtils.isEmpty(backup)?backup:"无备注");
		} else {
				headTitle.setText("");
				tvStartTime.setText("");
				tvEndTime.setText("");
				tvPlanContent.setText("");
				tvBackup.setText("");
			ToastUtil.showToast(mAppContext, "没有取到计划内容哦");
		}
	}

	/**
	 * 返回控制
	 */
	private void backCtrl() {
		if(isChanged){
			setResult(72);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through backCtrl so the changed result is set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backCtrl();
		}
		return super.onKeyDown(keyCode, event);
	}
}
