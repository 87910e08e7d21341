/*
 * Shows one out-of-school record passed in through the intent's "record" extra as a Serializable
 * OutSchool. When the record is present, each text view gets its field or an empty string. Begin
 * and end are shown as date plus time, and the phone button is hidden when there is no number. The
 * same begin and end texts are copied into a single OutSchoolDatePair and shown through
 * OutSchoolWeekShowAdapter. When the record is missing, a toast is shown and the detail fields are
 * blanked.
 */
package com.elbevik.app.oa.module.outschool.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.module.outschool.model.OutSchool;
import com.elbevik.app.oa.module.outschool.model.OutSchoolDatePair;
import com.elbevik.app.oa.module.outschool.view.adapter.OutSchoolWeekShowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 外出申请明细界面
 * 
 */
public class OutSchoolDetailAct extends BaseOAActivity {

	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.tv_out_school_name)
	TextView tvName;
	@BindView(R.id.tv_out_school_class)
	TextView tvClass;
	@BindView(R.id.tv_out_school_approver)
	TextView tvApprover;
	@BindView(R.id.tv_out_school_approve_date)
	TextView tvApproveDate;
	@BindView(R.id.tv_out_school_leave_time)
	TextView tvLeaveTime;
	@BindView(R.id.tv_out_school_reason)
	TextView tvReason;
	@BindView(R.id.tv_out_school_parent)
	TextView tvParent;
	@BindView(R.id.tv_out_school_phone_number)
	TextView tvContactNumber;
	@BindView(R.id.tv_out_school_begin_time)
	TextView tvBeginTime;
	@BindView(R.id.tv_out_school_end_time)
	TextView tvEndTime;
	@BindView(R.id.ib_out_school_phone_call)
	ImageButton ibPhoneCall;
	@BindView(R.id.lv_out_school_date_list)
	CustomListView listView;
	@BindView(R.id.viewLine)
	View viewLine;
	/**
	 * Null when the intent carries no "record" extra; the phone button's handler checks for this.
	 */
	private OutSchool record;
	/**
	 * processLogic and initData only add entries, so each initData run appends one more pair.
	 */
	private List<OutSchoolDatePair> datas = new ArrayList<OutSchoolDatePair>();
	private OutSchoolWeekShowAdapter adapter;

	@Override
	protected int getLayoutResId() {
		return R.layout.act_out_school_detail;
	}

	@Override
	protected void initView(Bundle state) {
		super.initView(state);

		headTitle.setText("出校明细");
	}

	@Override
	protected void initEvent() {

		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ibPhoneCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check covers a missing record too, because the button is only hidden inside
				// initData and stays clickable after resetData.
				if (record != null && !StringUtils.isEmpty(record.getLxdh())) {
					SystemUtils.dial(OutSchoolDetailAct.this, record.getLxdh());
				} else {
					ToastUtil.show(OutSchoolDetailAct.this,
							getString(R.string.phone_number_empty));
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		record = (OutSchool) getIntent().getSerializableExtra("record");
		if (record != null) {
			initData();
		} else {
			ToastUtil.show(this, "记录参数错误！");
			resetData();
		}
	}

	/**
	 * Blanks the eight detail fields; the begin and end labels, the phone button and the list keep
	 * their layout defaults.
	 */
	private void resetData() {
		tvName.setText("");
		tvClass.setText("");
		tvApprover.setText("");
		tvApproveDate.setText("");
		tvReason.setText("");
		tvLeaveTime.setText("");
		tvParent.setText("");
		tvContactNumber.setText("");
	}

	private void initData() {
		tvName.setText(StringUtils.isEmpty(record.getXsxm()) ? "" : record
				.getXsxm());
		tvClass.setText(StringUtils.isEmpty(record.getBjmc()) ? "" : record
				.getBjmc());
		tvApprover.setText(StringUtils.isEmpty(record.getDjrxm()) ? "" : record
				.getDjrxm());
		tvApproveDate.setText(StringUtils.isEmpty(record.getDjrq()) ? ""
				: record.getDjrq());
		tvReason.setText(StringUtils.isEmpty(record.getCxyy()) ? "" : record
				.getCxyy());
		tvLeaveTime.setText(StringUtils.isEmpty(record.getCxsj()) ? "" : record
				.getCxsj());
		tvParent.setText(StringUtils.isEmpty(record.getJsjz()) ? "" : record
				.getJsjz());
		tvContactNumber.setText(StringUtils.isEmpty(record.getLxdh()) ? "" : record
				.getLxdh());
		// Date and time are joined with a space, each falling back to an empty string like the
		// fields above.
		tvBeginTime.setText((StringUtils.isEmpty(record.getKsrq()) ? "" : record.getKsrq())
				+ " " + (StringUtils.isEmpty(record.getKssj()) ? "" : record.getKssj()));
		tvEndTime.setText((StringUtils.isEmpty(record.getJsrq()) ? "" : record.getJsrq())
				+ " " + (StringUtils.isEmpty(record.getJssj()) ? "" : record.getJssj()));
		// GONE removes the button from the layout, so a record with no number leaves no empty
		// space for it.
		ibPhoneCall.setVisibility(StringUtils.isEmpty(record
				.getLxdh()) ? View.GONE : View.VISIBLE);

		// The pair is built from the label texts just set, so it matches them exactly; with an
		// empty date and time each side is a single space.
		OutSchoolDatePair pair = new OutSchoolDatePair();
		pair.setBeginTime(tvBeginTime.getText().toString());
		pair.setEndTime(tvEndTime.getText().toString());
		datas.add(pair);
		adapter = new OutSchoolWeekShowAdapter(this, datas);
		// The divider line shows only when the list has at least one pair.
		if (datas.size() == 0) {
			viewLine.setVisibility(View.GONE);
		} else {
			viewLine.setVisibility(View.VISIBLE);
		}
		// The adapter is set last so it is built from datas after the pair has been added.
		listView.setAdapter(adapter);
	}

}
