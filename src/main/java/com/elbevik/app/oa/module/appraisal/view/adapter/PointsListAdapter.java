/*
 * RecyclerView adapter that fills each row of a points-detail list with four text fields of an
 * AppraisalPointsDetail: the content, week, description and date. BaseRecyclerAdapter calls
 * bindDataToItemView for each item.
 */
package com.elbevik.app.oa.module.appraisal.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.appraisal.model.AppraisalPointsDetail;

import java.util.List;

public class PointsListAdapter extends
	BaseRecyclerAdapter<AppraisalPointsDetail,
		PointsListAdapter.ViewHolder> {
	
	private Activity act;

	public PointsListAdapter(Activity context, List<AppraisalPointsDetail> datas) {
		super(datas);
		this.act = context;
	}

	@Override
	protected void bindDataToItemView(ViewHolder holder, AppraisalPointsDetail item) {
		// Every field is set on every bind, so a recycled row shows nothing from its previous
		// item.
		holder.tvTitle.setText(item.getKhnr());
		holder.tvWeek.setText(item.getKhxq());
		holder.tvContent.setText(item.getKhsm());
		holder.tvTime.setText(item.getKhrq());
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates against parent without attaching, so the row gets the RecyclerView's layout
		// parameters.
		View view = LayoutInflater.from(act).inflate(R.layout.list_item_appraisal_result_query_points_list, parent, false);
        return new ViewHolder(view);
	}
	
	public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
    	
    	TextView tvTitle;
    	TextView tvWeek;
    	TextView tvContent;
    	TextView tvTime;
        /**
         * The views are looked up once per holder and reused across binds.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) getView(R.id.tv_appraisal_title);
            tvWeek = (TextView) getView(R.id.tv_appraisal_week);
            tvContent = (TextView) getView(R.id.tv_appraisal_content);
            tvTime = (TextView) getView(R.id.tv_appraisal_time);
        }
    }

}
