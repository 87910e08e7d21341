/*
 * Fills the rows of a leave list whose contents depend on listType. For "mycg", rows show only
 * type, submission and duration text, and hide the state badge and applicant. For any other type,
 * the state comes from getSqjg() when listType is "mysq" and from getShzt() otherwise. That state
 * picks a badge background via Leave.getIconByAuditState in mode 1 and a label via setAuditState,
 * and "mysh" also shows the applicant.
 */
package com.elbevik.app.oa.module.leave.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.leave.model.Leave;

import java.util.List;

/**
 * 类描述：请假申请列表适配器
 */
public class LeaveListAdapter extends BaseRecyclerAdapter<Leave, LeaveListAdapter.ViewHolder> {
    private String listType;
    private Context context;

    /**
     * mType must not be null, because bindDataToItemView calls equals on it.
     */
    public LeaveListAdapter(Context context1, List<Leave> leaves, String mType) {
        super(leaves);
        this.listType = mType;
        this.context = context1;
    }

    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, final Leave data) {
        String auditState;
        // "mysq" rows read getSqjg(); every other list type reads getShzt().
        if (listType.equals("mysq")) {
            auditState = data.getSqjg();
        } else {
            auditState = data.getShzt();
        }
        if (listType.equals("mycg")) {
            viewHolder.tvType.setText(data.getLxmc());
            viewHolder.tvDate.setText(data.getSqsj());
            viewHolder.tvTime.setText(data.getQjsj());
            viewHolder.tvAuditState.setVisibility(View.INVISIBLE);
            viewHolder.tvApplicants.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isEmpty(auditState)) {
                // Mode 1 is used here, while the flow adapter uses mode 0 for the same state
                // codes.
                int stateId = Leave.getIconByAuditState(auditState, 1);
                if (stateId > 0) {
                    viewHolder.tvAuditState.setVisibility(View.VISIBLE);
                    viewHolder.tvAuditState.setBackgroundResource(stateId);
                    // Text is set only after a positive background id, so a state without a badge
                    // stays hidden rather than showing bare text.
                    setAuditState(viewHolder, auditState);
                } else {
                    viewHolder.tvAuditState.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.tvAuditState.setVisibility(View.INVISIBLE);
            }
            // 如果是我审核的页面
            if (listType.equals("mysh")) {
                viewHolder.tvApplicants.setVisibility(View.VISIBLE);
                // An applicant getSqrxm() of "A" shows as "A ·"; an empty or null name shows
                // nothing, but the view stays visible.
                viewHolder.tvApplicants.setText(StringUtils.isEmpty(data.getSqrxm()) ? "" : data.getSqrxm() + " ·");
            } else {
                viewHolder.tvApplicants.setVisibility(View.GONE);
            }
            viewHolder.tvType.setText(data.getLxmc());
            viewHolder.tvDate.setText(data.getSqsj());
            viewHolder.tvTime.setText(data.getQjsj());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_item_leave_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView tvType;// 请假类型
        TextView tvDate;// 时间
        TextView tvTime;// 时长
        TextView tvAuditState;// 审核状态
        TextView tvApplicants;//申请人

        public ViewHolder(View itemView) {
            super(itemView);
            tvType = (TextView) getView(R.id.tv_leave_type);
            tvDate = (TextView) getView(R.id.tv_leave_date);
            tvTime = (TextView) getView(R.id.tv_leave_time);
            tvAuditState = (TextView) getView(R.id.tv_leave_audit);
            tvApplicants = (TextView) getView(R.id.tv_leave_applicants);
        }
    }

    /**
     * Compares case-sensitively against six fixed codes; any other code leaves the badge text as
     * it already was.
     */
    private void setAuditState(ViewHolder viewHolder, String state) {
        if (state.equals("wsh")) {
            viewHolder.tvAuditState.setText("\u672a\u5ba1\u6838");
        } else if (state.equals("shz")) {
            viewHolder.tvAuditState.setText("\u5ba1\u6838\u4e2d");
        } else if (state.equals("xcs")) {
            viewHolder.tvAuditState.setText("\u9700\u91cd\u5ba1");
        } else if (state.equals("tg")) {
            viewHolder.tvAuditState.setText("\u5df2\u901a\u8fc7");
        } else if (state.equals("btg")) {
            viewHolder.tvAuditState.setText("\u672a\u901a\u8fc7");
        } else if (state.equals("th")) {
            viewHolder.tvAuditState.setText("\u88ab\u9000\u56de");
        }
    }

    /**
     * Rows already bound keep their old layout until they are bound again.
     */
    public void setListType(String listType) {
        this.listType = listType;
    }
}
