/*
 * Screen for creating or editing one plan: it fills a form from the launching intent, lets the
 * user pick start and end times of day, and sends the form to the presenter on confirm. The
 * intent's "type" extra picks the mode: "insert" prefills a start five minutes ahead and hides
 * delete, while "update" cuts the passed date-time strings down to HH:mm and shows delete. Times
 * are kept as HH:mm strings and joined with the date field only when compared. initView reads
 * fields that only injectDependencies sets, so that must run first. The presenter answers through
 * showLoading and onRequestSuccess, which sets a result code and closes the screen.
 */
package com.elbevik.app.oa.module.plan.view.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.elbevik.android.common.callback.DialogCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.CommonDialogUtils;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.plan.presenter.PlanEditContract;
import com.elbevik.app.oa.module.plan.presenter.PlanEditPresenter;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * App计划添加
 * 
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class PlanAddAct extends BaseAppMVPActivity<PlanEditPresenter> implements PlanEditContract.View2 {

	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.btn_head_right)    // 确定
	Button headRight;

	@BindView(R.id.layout_add_start_time)
	RelativeLayout layoutAddStartTime;
	@BindView(R.id.layout_add_end_time)
	RelativeLayout layoutAddEndTime;
	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;              // 标题
	@BindView(R.id.tv_start_edit)
	TextView tvStartTime;
	@BindView(R.id.tv_end_edit)
	TextView tvEndTime;
	@BindView(R.id.et_title)
	EditText etTitleContent;
	@BindView(R.id.et_plan_content)
	EditText etPlanContent;
	@BindView(R.id.et_plan_backup)
	EditText etBackup;
	@BindView(R.id.btn_plan_delete)
	Button btnPlanDelete;
	@BindView(R.id.iv_delete_backup)
	ImageView ivDeleteBackup;

	// Account values read in injectDependencies and passed unchanged to both presenter calls.
	private String zgh;
	private String schcoolCode;
	// Only "insert" and "update" are handled; any other non-empty value gets the header setup but
	// neither branch.
	private String type;
	private String startTime;		//开始时间
	private String endTime;			//结束时间
	// In update mode this is cut from the front of the incoming start value; it prefixes every
	// time comparison.
	private String date;               //日期
	private String titleContent;		//标题
	private String planContent;		//内容
	private String backup;			//备注
	private String planId;			//id

	@Override
	protected int getLayoutResId() {
		return R.layout.act_plan_add;
	}

	@Override
	protected void initView(Bundle status) {
		super.initView(status);
		// 开始初始化数据...
		if (StringUtils.isEmpty(type)) {
			showToast("参数type传入错误");
			finish();
		}else {
			headRight.setVisibility(View.VISIBLE);
			headRight.setText("确定");
			tvHeadTitle.setText("添加计划");
			if ("insert".equals(type)) {
				btnPlanDelete.setVisibility(View.GONE);
                setCurrentTime();
			} else if("update".equals(type)){
				btnPlanDelete.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(startTime)) {
					// For an incoming start like "<day> 09:30:00", date becomes the text before
					// the first space and startTime the five characters after it, "09:30". The
					// value must contain a space followed by at least five characters, or
					// substring throws.
					date = startTime.substring(0,startTime.indexOf(" "));
					startTime = startTime.substring(startTime.indexOf(" ")+1,startTime.indexOf(" ")+6);
				}
				if (!StringUtils.isEmpty(endTime)) {
					// Only HH:mm of the end is kept; start and end share the date taken from the
					// start.
					endTime = endTime.substring(endTime.indexOf(" ")+1,endTime.indexOf(" ")+6);
				}
				tvStartTime.setText(startTime);
				tvEndTime.setText(endTime);

				tvHeadTitle.setText("编辑");
				etTitleContent.setText(titleContent);
				etPlanContent.setText(planContent);
				etBackup.setText(backup);
			}
		}
	}

	@Override
	protected void initEvent() {
		// 返回
		headBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// These fields hold the intent values until verifyAndSubmit or backCtrl reread the
				// edit boxes, so backCtrl checks the boxes again before closing.
				if (StringUtils.isEmpty(titleContent) && StringUtils.isEmpty(planContent)) {
					backCtrl();
				}else {
					CommonDialogUtils.showFinshActDilog(PlanAddAct.this, "");
				}
			}
		});
		// 确定
		headRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyAndSubmit();
			}
		});

		// 时间选择
		layoutAddStartTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar ca = Calendar.getInstance();
				// The dialog opens at the current start, parsed as HH:mm; only hour and minute are
				// read from the calendar.
				ca.setTime(DateUtils.parseWithFormat(startTime, "HH:mm"));

				new TimePickerDialog(PlanAddAct.this,
						new OnTimeSetListener() {
							public void onTimeSet(TimePicker view,int hourOfDay, int minute) {
								String hourOfDays = String.valueOf(hourOfDay);
								String minutes = String.valueOf(minute);
								// Zero-padding makes hour 9 and minute 5 read "09:05", matching
								// the HH:mm format used everywhere.
								hourOfDays = hourOfDays.length() < 2 ? ("0" + hourOfDays) : hourOfDays;
								minutes    = minutes.length() < 2 ? ("0" + minutes) : minutes;
								String time = hourOfDays + ":" + minutes;

								// Both sides become "<date> HH:mm:00" strings; a start later than
								// a set end is refused and the old start stays. With no end yet,
								// any start is accepted.
								if (!StringUtils.isEmpty(endTime) && DateUtils.compareDateTime(date + " " + time + ":00",date + " "+endTime+":00") > 0) {
									showToast("开始时间不得晚于结束时间！");
								}else {
									startTime = time;
									tvStartTime.setText(startTime);
								}
							}
						}, ca.get(Calendar.HOUR_OF_DAY),ca.get(Calendar.MINUTE), true).show();
			}
		});
		layoutAddEndTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				// With no end chosen yet, the picker opens at the start time instead.
				if (!StringUtils.isEmpty(endTime)) {
					cal.setTime(DateUtils.parseWithFormat(endTime, "HH:mm"));
				}else {
					cal.setTime(DateUtils.parseWithFormat(startTime, "HH:mm"));
				}
				new TimePickerDialog(PlanAddAct.this,
						new OnTimeSetListener() {
							public void onTimeSet(TimePicker view,int hourOfDay, int minute) {
								String hourOfDays = String.valueOf(hourOfDay);
								String minutes = String.valueOf(minute);
								hourOfDays = hourOfDays.length() < 2 ? ("0" + hourOfDays) : hourOfDays;
								minutes    = minutes.length() < 2 ? ("0" + minutes) : minutes;
								String time = hourOfDays + ":" + minutes;

								// An end earlier than the current start is refused and the old
								// end stays.
								if (!StringUtils.isEmpty(startTime) && DateUtils.compareDateTime(date + " " + startTime + ":00",date + " " + time + ":00") > 0) {
									showToast("结束时间不得早于开始时间！");
								}else {
									endTime = time;
									tvEndTime.setText(endTime);
								}
							}
						}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true)
						.show();
			}
		});

        // 清空文本备注
        ivDeleteBackup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the box is cleared; the backup field takes the new value on submit.
                etBackup.setText("");
            }
        });
		btnPlanDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDeletePlan();
			}
		});
	}

    /**
     * 设置当前时间
     */
    private void setCurrentTime() {
        // Setting MINUTE past 59 rolls into the next hour, so 10:58 becomes 11:03.
        Calendar ca = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));  //获取当前日期（应用的日期与时间都按GMT+08）
        ca.set(Calendar.MINUTE, ca.get(Calendar.MINUTE) + 5); // 当前时间加5分钟

        String hourString = ca.get(Calendar.HOUR_OF_DAY) + "";
        String minuteString = ca.get(Calendar.MINUTE) + "";
        hourString = hourString.length() < 2 ? ("0" + hourString) : hourString;
        minuteString = minuteString.length() < 2 ? ("0" + minuteString) : minuteString;
        startTime = hourString + ":" + minuteString;
        tvStartTime.setText(startTime);
    }

	/**
	 * 验证和提交
	 */
	private void verifyAndSubmit() {
		// Values are reread from the views, so the picked times and typed text are what gets
		// checked and sent.
		startTime = tvStartTime.getText().toString();
		endTime = tvEndTime.getText().toString();
		titleContent = etTitleContent.getText().toString();
		planContent = etPlanContent.getText().toString();
		backup = etBackup.getText().toString();
		if (StringUtils.isEmpty(titleContent)) {
			ToastUtil.showToast(mAppContext, "请输入标题");
		}else if (StringUtils.isEmpty(planContent)) {
			ToastUtil.showToast(mAppContext, "请输入内容");
		}else if (DateUtils.compareDateTime(date + " " +startTime + ":00",DateUtils.formatNow("yyyy-MM-dd HH:mm:ss")) < 0) {
			ToastUtil.showToast(mAppContext, "开始时间不得小于当前时间！");
		}else {
			// type and planId go along so the presenter can tell an insert from an update.
			getPresenter().addPlan(zgh,schcoolCode,type,planId,date,startTime,endTime,titleContent,planContent,backup);
		}

	}

	@Override
	public void showLoading(boolean flag) {
		if (flag) {
			LoadingDialog.show(this, false,getString(R.string.message_submit_ing));
		} else {
			LoadingDialog.dismiss();
		}
	}

	@Override
	public void onRequestSuccess(int action) {
		// 84: 提交计划, 85: 删除计划
		if (action == 84) {
			ToastUtil.showToast(mAppContext, "提交成功");
			// Result 72 makes PlanDetailAct reload the plan and mark itself changed.
			if ("insert".equals(type)) {
				setResult(71);
			}else if ("update".equals(type)) {
				setResult(72);
			}
		}else if (action == 85) {
			ToastUtil.showToast(mAppContext, "删除成功");
			// Result 69 makes PlanDetailAct close too and pass the deletion on.
			setResult(69);
		}
		// The screen closes after any action, including ones that set no result.
		finish();
	}

	/**
	 * 删除计划内容
	 */
	private void confirmDeletePlan(){
		// Deletion goes through a confirmation; only onSure calls the presenter, and cancel does
		// nothing.
		CommonDialogUtils.showCommonDilog(new DialogCallback() {

			@Override
			public void onSure() {
				getPresenter().deletePlan(zgh, schcoolCode, planId);
			}

			@Override
			public void onCancel() {

			}
		}, PlanAddAct.this, "确定要删除吗？");
	}

	@Override
	public PlanEditPresenter injectDependencies() {
		// All intent extras are read before the presenter exists; absent extras stay null.
		zgh = AccountLogic.getEmployeeNo(mAppContext);
		schcoolCode = AccountLogic.getSchoolCode(mAppContext);
		type = getIntent().getStringExtra("type");
		date = getIntent().getStringExtra("date");
		planId = getIntent().getStringExtra("planId");
		titleContent = getIntent().getStringExtra("title");
		planContent = getIntent().getStringExtra("planContent");
        startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");
		backup = getIntent().getStringExtra("backup");
		return new PlanEditPresenter(this, mAppContext);
	}

	/**
	 * 返回控制
	 */
	private void backCtrl() {
		// Unsaved title or content triggers the finish-confirmation dialog instead of closing.
		titleContent = etTitleContent.getText().toString();
		planContent = etPlanContent.getText().toString();
		if (StringUtils.isEmpty(titleContent) && StringUtils.isEmpty(planContent)) {
			finish();
		}else {
			CommonDialogUtils.showFinshActDilog(this, "");
		}
	}
}
