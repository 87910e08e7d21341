/*
 * RecyclerView adapter for the appraisal categories. Each row shows a category name, a colour and
 * icon chosen by exact name, and a nested list of that category's items. Each bind gives the row a
 * fresh inner BaseAdapter over the category's AppraisalKey list. Tapping an item opens
 * AppraisalSelectClassAct with the item's code as the "khxdm" extra, the same key that activity
 * reads when building its presenter. The inner adapter uses the outer adapter's activity and
 * inflater.
 */
package com.elbevik.app.oa.module.appraisal.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.appraisal.model.AppraisalKey;
import com.elbevik.app.oa.module.appraisal.model.AppraisalList;
import com.elbevik.app.oa.module.appraisal.view.activity.AppraisalSelectClassAct;

import java.util.List;

public class AppraisalAdapter extends BaseRecyclerAdapter<AppraisalList,
	AppraisalAdapter.ViewHolder> {
	
    private Activity mActivity;
    
	/**
	 * Built once in the constructor and shared with every inner Adapter for inflating item rows.
	 */
	private LayoutInflater mInflater;
	
	public AppraisalAdapter(Activity act, List<AppraisalList> datas) {
        super(datas);
        this.mActivity = act;
        mInflater = LayoutInflater.from(mActivity);
    }
	
	@Override
    protected void bindDataToItemView(ViewHolder vh, AppraisalList item) {
		
		vh.tvMainMenu.setText(item.getKhxmc());
		// Colour and icon are set on every bind. An empty name gets the light-blue default, so a
		// recycled row never keeps the colour and icon of its previous item. Names must match exactly; any other
		// name gets the light-blue default. Each colour resource goes through Color.parseColor, so
		// it must hold a colour string that method accepts.
		if (!StringUtils.isEmpty(item.getKhxmc())) {
			if (item.getKhxmc().equals("纪律")) {
				vh.layoutMainMenuLeft.setBackgroundColor(Color.parseColor(mActivity.getString(R.color.appraisal_type_orange)));
				vh.ivMainMenu.setBackgroundResource(R.drawable.deyu_jilv);
			} else if (item.getKhxmc().equals("卫生")){
				vh.layoutMainMenuLeft.setBackgroundColor(Color.parseColor(mActivity.getString(R.color.appraisal_type_light_green)));
				vh.ivMainMenu.setBackgroundResource(R.drawable.deyu_weisheng);
			} else if (item.getKhxmc().equals("两操")){
				vh.layoutMainMenuLeft.setBackgroundColor(Color.parseColor(mActivity.getString(R.color.appraisal_type_brown_blue)));
				vh.ivMainMenu.setBackgroundResource(R.drawable.deyu_liangcao);
			} else if (item.getKhxmc().equals("礼仪")){
				vh.layoutMainMenuLeft.setBackgroundColor(Color.parseColor(mActivity.getString(R.color.appraisal_type_brown)));
				vh.ivMainMenu.setBackgroundResource(R.drawable.deyu_liyi);
			} else if (item.getKhxmc().equals("穿着")){
				vh.layoutMainMenuLeft.setBackgroundColor(Color.parseColor(mActivity.getString(R.color.appraisal_type_blue_green)));
				vh.ivMainMenu.setBackgroundResource(R.drawable.deyu_chuanzhuo);
			} else {
				vh.layoutMainMenuLeft.setBackgroundColor(Color.parseColor(mActivity.getString(R.color.appraisal_type_light_blue)));
				vh.ivMainMenu.setBackgroundResource(R.drawable.deyu_defualt);
			}
		} else {
			vh.layoutMainMenuLeft.setBackgroundColor(Color.parseColor(mActivity.getString(R.color.appraisal_type_light_blue)));
			vh.ivMainMenu.setBackgroundResource(R.drawable.deyu_defualt);
		}
		// The category's item list must not be null, because the inner adapter calls size and get
		// on it directly.
		List<AppraisalKey> data = item.getList();
		data.size();
		// A new inner adapter is set on every bind, so a recycled row always lists the current
		// category's items.
		final Adapter childAdapter = new Adapter(data);
		vh.lvChildMenu.setAdapter(childAdapter);
	}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // parameters.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_appraisal,parent,false);
        return new ViewHolder(view);
    }
    
    /**
     * Lists one category's items and launches class selection for the tapped item; the list is
     * shared, not copied, so outside changes show on the next getView.
     */
    class Adapter extends BaseAdapter {
    	
    	private List<AppraisalKey> keys;
    	
    	public Adapter(List<AppraisalKey> datas) {
    		keys = datas;
		}

		@Override
		public int getCount() {
			return keys.size();
		}

		@Override
		public Object getItem(int position) {
			return keys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			if (convertView == null) {
				// Rows are inflated without a parent, so the root's layout_* attributes from the
				// XML are not applied.
				convertView = mInflater.inflate(R.layout.list_item_appraisal_child, null);
				holder = new ViewHolder2();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			AppraisalKey menu = keys.get(position);
			holder.title.setText(menu.getKhxmc());
			
			// Captured as final so the click listener keeps the code of the item bound at this
			// moment.
			final String khxdm = menu.getKhxdm(); //考核项代码
			
			// The listener is replaced on every getView, so a recycled row opens the code of its
			// current item, not a previous one.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, AppraisalSelectClassAct.class);
					intent.putExtra("khxdm", khxdm);
					mActivity.startActivity(intent);
				}
			});
			return convertView;
		}
    }
    
    static class ViewHolder2 {
		private TextView title;
	}

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
    	
    	ImageView ivMainMenu;
    	TextView tvMainMenu;
    	LinearLayout layoutMainMenuLeft;
    	CustomListView lvChildMenu;
        public ViewHolder(View itemView) {
            super(itemView);
            ivMainMenu = (ImageView) getView(R.id.iv_appraisal_main_menu_image);
    		tvMainMenu = (TextView) getView(R.id.tv_appraisal_main_menu_text);
    		layoutMainMenuLeft = (LinearLayout) getView(R.id.layout_appraisal_left_image);
    		lvChildMenu = (CustomListView) getView(R.id.lv_appraisal_child_menu);
        }
    }
}
