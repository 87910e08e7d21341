/*
 * Adapter for an expandable list with grades as groups and their classes as children. It reads the
 * grade list passed by the activity without copying it. Group rows show the grade name, with an
 * arrow and text colour that depend on whether the group is expanded. Child rows show either the
 * class's deduction or a full-marks image, depending on the class's fz value. changePoints lets
 * the activity restyle one child row in place after an appraisal, without touching the data.
 */
package com.elbevik.app.oa.module.appraisal.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.appraisal.model.AppraisalClass;
import com.elbevik.app.oa.module.appraisal.model.AppraisalGrade;

import java.util.ArrayList;
import java.util.List;

public class AppraisalSelectClassAdapter extends BaseExpandableListAdapter {
	
	private LayoutInflater mInflater;
	
	private Activity mActivity;
	
	private List<AppraisalGrade> grades;
	/**
	 * Overwritten on every getChildView with the current group's classes; it serves only as a
	 * local within that call.
	 */
	private ArrayList<AppraisalClass> classes;
	
	public AppraisalSelectClassAdapter(Activity act,List<AppraisalGrade> lists) {
		mActivity = act;
		mInflater = LayoutInflater.from(mActivity);
		grades = lists;
	}

	@Override
	public int getGroupCount() {
		return grades.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A grade's class list must not be null, since its size is taken directly.
		return grades.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return grades.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return grades.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions and so change when the lists change, which is why they are not
	 * reported as stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Group rows use no holder, so both views are looked up by id on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_appraisal_grade_list, null);
		}
		TextView tvGradeTitle = (TextView) convertView.findViewById(R.id.tv_appraisal_grade);
		ImageView ivExpand = (ImageView) convertView.findViewById(R.id.iv_appraisal_grade_expand);
		AppraisalGrade g = grades.get(groupPosition);
		tvGradeTitle.setText(g.getNjmc());
		// The arrow and text colour are set in both branches, so a recycled row never keeps
		// another group's expanded style.
		if (isExpanded) {
			ivExpand.setBackgroundResource(R.drawable.item_arrow_down);
			tvGradeTitle.setTextColor(Color.parseColor("#4688f1"));
		} else {
			ivExpand.setBackgroundResource(R.drawable.item_arrow_right);
			tvGradeTitle.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		viewHolder viewhoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_appraisal_class_select, null);
			viewhoder = new viewHolder();
			viewhoder.tvTitle = (TextView) convertView.findViewById(R.id.tv_appraisal_class);
			viewhoder.tvPoints = (TextView) convertView.findViewById(R.id.tv_appraisal_points);
			viewhoder.ivFullMarks = (ImageView) convertView.findViewById(R.id.iv_appraisal_full_marks);
			convertView.setTag(viewhoder);
		} else {
			viewhoder = (viewHolder) convertView.getTag();
		}
		classes = grades.get(groupPosition).getList();
		viewhoder.tvTitle.setText(classes.get(childPosition).getBjmc());
		String points = classes.get(childPosition).getFz();
		// Null, empty or exactly "0" shows the full-marks image; any other text shows as a
		// deduction. For example, fz "2" becomes "扣2分", while "0.0" is not equal to "0" and so
		// shows as a deduction.
		if (!StringUtils.isEmpty(points) && !points.equals("0")) {
			viewhoder.ivFullMarks.setVisibility(View.GONE);
			viewhoder.tvPoints.setVisibility(View.VISIBLE);
			viewhoder.tvPoints.setText("扣" + classes.get(childPosition).getFz() + "分");
		} else {
			viewhoder.ivFullMarks.setVisibility(View.VISIBLE);
			viewhoder.tvPoints.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	static class viewHolder {
		TextView tvTitle;
		TextView tvPoints;
		ImageView ivFullMarks;
	}

	/**
	 * view must be a child row built by getChildView, whose tag is a viewHolder. A float prints
	 * with a decimal, so 2f shows "扣2.0分" and 1.5f shows "扣1.5分". The underlying data is not
	 * changed, so a later rebind shows the fz value again.
	 */
	public void changePoints(View view, float points) {
		viewHolder holder = (viewHolder) view.getTag();
		holder.ivFullMarks.setVisibility(View.GONE);
		holder.tvPoints.setVisibility(View.VISIBLE);
		holder.tvPoints.setText("扣" + points + "分");
	}

}
