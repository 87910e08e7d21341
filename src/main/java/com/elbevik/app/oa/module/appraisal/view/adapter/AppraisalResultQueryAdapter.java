/*
 * Lists the result-query menu items, each with an icon picked by its exact name and the name as
 * its label. Tapping an item opens AppraisalResultQuerySelectClassAct with the item's code under
 * the "id" extra. Rows are recycled through a tag-held view holder, and the icon and click
 * listener are reset on every call.
 */
package com.elbevik.app.oa.module.appraisal.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.appraisal.model.AppraisalKey;
import com.elbevik.app.oa.module.appraisal.view.activity.AppraisalResultQuerySelectClassAct;

import java.util.List;

public class AppraisalResultQueryAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	/**
	 * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
	 */
	private List<AppraisalKey> menus;
	private Activity act;
	
	public AppraisalResultQueryAdapter(Activity mActivity, List<AppraisalKey> datas) {
		mInflater = LayoutInflater.from(mActivity);
		menus = datas;
		act = mActivity;
	}
	
	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so the root's layout_* attributes from the XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.list_item_appraisal_result_query, null);
			holder = new ViewHolder();
			holder.ivFunction = (ImageView) convertView.findViewById(R.id.iv_function_icon);
			holder.tvFunction = (TextView) convertView.findViewById(R.id.tv_function_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppraisalKey menu = menus.get(position);
		// getKhxmc must not return null here, since equals is called on it; any name not matched
		// below gets the default icon.
		if (menu.getKhxmc().equals("总分")) {
			holder.ivFunction.setBackgroundResource(R.drawable.cjcx_zongfen);
		} else if (menu.getKhxmc().equals("纪律")) {
			holder.ivFunction.setBackgroundResource(R.drawable.cjcx_jilv);
		} else if (menu.getKhxmc().equals("卫生")) {
			holder.ivFunction.setBackgroundResource(R.drawable.cjcx_weisheng);
		} else if (menu.getKhxmc().equals("两操")) {
			holder.ivFunction.setBackgroundResource(R.drawable.cjcx_liangcao);
		} else if (menu.getKhxmc().equals("礼仪")) {
			holder.ivFunction.setBackgroundResource(R.drawable.cjcx_liyi);
		} else if (menu.getKhxmc().equals("穿着")) {
			holder.ivFunction.setBackgroundResource(R.drawable.cjcx_chuanyi);
		} else {
			holder.ivFunction.setBackgroundResource(R.drawable.cjcx_defualt);
		}
		holder.tvFunction.setText(menu.getKhxmc());
		
		// position is final so the listener reads the item at this position when it is clicked; a
		// new listener on each call keeps recycled rows pointing at their current item.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println(menus.get(position).getKhxdm());
				Intent intent = new Intent(act, AppraisalResultQuerySelectClassAct.class);
				// The code goes under "id"; the class-selection screen for appraisal reads "khxdm"
				// instead.
				intent.putExtra("id", menus.get(position).getKhxdm());
				act.startActivity(intent);
			}
		});
		return convertView;
	}
	
	static class ViewHolder {
		private TextView tvFunction;
		private ImageView ivFunction;
	}
	
}
