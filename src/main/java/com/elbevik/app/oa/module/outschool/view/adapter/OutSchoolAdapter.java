/*
 * Fills each row of an out-of-school list from an OutSchool record, choosing which lines appear by
 * a list-type string the host sets. bindDataToItemView compares that string on every row, so
 * setListType must be called before rows are bound. ViewHolder looks up a row's text views once,
 * when the row view is inflated.
 */
package com.elbevik.app.oa.module.outschool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.outschool.model.OutSchool;

import java.util.List;

public class OutSchoolAdapter extends BaseRecyclerAdapter<OutSchool,OutSchoolAdapter.ViewHolder> {

    private Context context;
    /**
     * Assigned only through setListType; the constructor leaves it null.
     */
    private String listType;

    public OutSchoolAdapter(Context context,List<OutSchool>items) {
        super(items);
        this.context = context;
    }

    @Override
    public OutSchoolAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_out_school, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    protected void bindDataToItemView(OutSchoolAdapter.ViewHolder holder, OutSchool out) {

        holder.tvApproveTime.setText(!StringUtils.isEmpty(out.getDjrq()) ? out.getDjrq() : "");
        // When the reason is empty, the label is followed by a fixed placeholder instead of being
        // left bare.
        holder.tvReason.setText(!StringUtils.isEmpty(out.getCxyy()) ? "外出原因 : " + out.getCxyy() : "外出原因 : 暂无");

        // The three known types differ: "qx" shows the leave time and hides the state badge, "my"
        // shows both, and "cg" hides both. Any other type leaves visibility as the recycled row
        // had it.
        if (listType.equals("qx")) {
            holder.tvLeaveTime.setText("离校时间 : " + out.getCxsj());
            // The name is the class and student joined by " - ", or just one of them when the
            // other is empty. For example, class "3A" and student "Li" give "3A - Li". The "my"
            // and "cg" branches join with "-" and no spaces.
            holder.tvName.setText(StringUtils.isEmpty(out.getBjmc()) ? out.getXsxm() : StringUtils.isEmpty(out.getXsxm()) ? out.getBjmc() : out.getBjmc() + " - " + out.getXsxm());
            holder.tvLeaveTime.setVisibility(View.VISIBLE);
            holder.tvState.setVisibility(View.GONE);
        } else if (listType.equals("my")) {
            holder.tvLeaveTime.setText("离校时间 : " + out.getCxsj());
            holder.tvName.setText(StringUtils.isEmpty(out.getBjmc()) ? out.getXsxm() : StringUtils.isEmpty(out.getXsxm()) ? out.getBjmc() : out.getBjmc() + "-" + out.getXsxm());
            holder.tvLeaveTime.setVisibility(View.VISIBLE);
            holder.tvState.setVisibility(View.VISIBLE);

        } else if (listType.equals("cg")) {
            if(StringUtils.isEmpty(out.getBjmc())){
                holder.tvName.setText(out.getXsxm());
            }else{
                holder.tvName.setText(StringUtils.isEmpty(out.getXsxm()) ? out.getBjmc() : out.getBjmc() + "-" + out.getXsxm());
            }
            holder.tvLeaveTime.setVisibility(View.GONE);
            holder.tvState.setVisibility(View.GONE);
        }

        // State text and background are set on every row, even when the badge is hidden, so later
        // showing it needs only a visibility change. An sfcx other than "0" or "1" falls through
        // to the same orange badge as "0".
        if (out.getSfcx().equals("0")) {
            holder.tvState.setText("未离校");
            holder.tvState.setBackgroundResource(R.drawable.list_item_state_rect_orange);
        } else if (out.getSfcx().equals("1")) {
            holder.tvState.setText("已离校");
            holder.tvState.setBackgroundResource(R.drawable.list_item_state_rect_gray);
        } else {
            holder.tvState.setText("未离校");
            holder.tvState.setBackgroundResource(R.drawable.list_item_state_rect_orange);
        }


    }


    /**
     * Finds the five text views once per inflated row, so binding only sets text and visibility.
     */
    class ViewHolder extends BaseViewHolder {

        TextView tvName;        //学生姓名
        TextView tvApproveTime;
        TextView tvLeaveTime;      //离校时间
        TextView tvReason;         //外出原因
        TextView tvState;          //离校状态  1为已离校,其余为未离校


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = getView(R.id.tv_out_school_name);
            tvApproveTime = getView(R.id.tv_out_school_approve_time);
            tvReason = getView(R.id.tv_out_school_reason);
            tvState = getView(R.id.tv_out_school_state);
            tvLeaveTime = getView(R.id.tv_out_school_leave_time);

        }
    }


    /**
     * Must run before the first row is bound, since binding reads listType.
     */
    public void setListType(String type) {
        this.listType = type;
    }
}
