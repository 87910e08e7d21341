/*
 * Shows one day's classes, grouped by grade, in an expandable list. The user picks a class to
 * appraise, and that class's row then shows the points deducted once the edit screen returns.
 * injectDependencies builds the presenter from the stored school code, the employee number and the
 * "khxdm" intent extra, and initView asks it to load grades. The contract callbacks refreshAdapter
 * and showOrHideEmptyLayout both read the presenter's grades list. Tapping a class opens
 * AppraisalPointsEditAct with request code 65 and remembers the tapped row view. A result of 72
 * then passes the returned deduction to the adapter so it can restyle that row.
 */
package com.elbevik.app.oa.module.appraisal.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.appraisal.model.AppraisalClass;
import com.elbevik.app.oa.module.appraisal.presenter.GradeContract;
import com.elbevik.app.oa.module.appraisal.presenter.GradePresenter;
import com.elbevik.app.oa.module.appraisal.view.adapter.AppraisalSelectClassAdapter;

import java.util.ArrayList;

public class AppraisalSelectClassAct extends BaseAppMVPActivity<GradePresenter>
	implements GradeContract.View2 {
	
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private String khxdm;
    private String schoolCode;
    private String zgh;

	/**
	 * Scratch copy of the tapped grade's class list, replaced on every child click; it starts
	 * empty and is not what the list displays.
	 */
	private ArrayList<AppraisalClass> classes = new ArrayList<AppraisalClass>();
	
	private AppraisalSelectClassAdapter mAdapter;
	/**
	 * Row view of the last tapped class, kept while the edit screen is open so onActivityResult
	 * can restyle the same row; null until the first child click.
	 */
	private View currentView;
	
	@Override
	protected int getLayoutResId() {
	    return R.layout.act_appraisal_select_class;
	}
	
	/**
	 * The three fields are filled here before the presenter is built, because the constructor
	 * receives them; khxdm is null if the launching intent lacks the extra.
	 */
	@Override
	public GradePresenter injectDependencies() {
		schoolCode = AccountLogic.getSchoolCode(mAppContext);
		zgh = AccountLogic.getEmployeeNo(mAppContext);
		khxdm = getIntent().getStringExtra("khxdm");
		return new GradePresenter(this, mAppContext,schoolCode,zgh,khxdm);
	}
	 
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		
		headTitle.setText("选择班级(当天)");
		
		//加载数据
		getPresenter().loadGrades();
	}
	
	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
				finish();
			}
		});
		
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Saved before launching so changePoints later gets this row's view holder through
				// its tag.
				currentView = v;
				// Reads the presenter's grades rather than the adapter, relying on both holding
				// the same list positions.
				classes = getPresenter().grades.get(groupPosition).getList();
				Intent intent = new Intent(AppraisalSelectClassAct.this, AppraisalPointsEditAct.class);
				intent.putExtra("id1", khxdm);
				intent.putExtra("banji", classes.get(childPosition).getBjmc());
				intent.putExtra("id", classes.get(childPosition).getBjdm());
				// Request code 65 must match the case in onActivityResult, or the returned
				// deduction is never shown.
				startActivityForResult(intent, 65);
				// Returning true marks the click as handled by this listener.
				return true;
			}
		});
	}

    @Override
	public void refreshAdapter() {
		// The adapter is made once and keeps the list object passed here, so later calls only
		// notify; changes show only if the presenter updates that same list instead of assigning a
		// new one.
		if (mAdapter == null) {
			mAdapter = new AppraisalSelectClassAdapter(this,getPresenter().grades);
			expandableListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void showOrHideEmptyLayout() {
		// A null list and an empty list both show the empty layout with the no-message text and
		// icon.
		if (getPresenter().grades != null && getPresenter().grades.size() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message,
					R.drawable.icon_empty);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 65:
			// Result code 72 comes back on a successful appraisal; any other code, including a
			// back press, shows the cancel toast.
			if (resultCode == 72) {// 考评成功
				float points = data.getFloatExtra("pointDeducted", 0);
				// A missing extra defaults to 0, and a zero deduction leaves the row as it was.
				if (points != 0) {
					mAdapter.changePoints(currentView,points );
				}	
			} else {
				showToast("取消考评");
			}
			break;
		}
	}
}
