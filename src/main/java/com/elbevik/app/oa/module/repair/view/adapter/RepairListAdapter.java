/*
 * Renders each repair record as a list row with a state badge, a title and a time. The holder
 * looks up its three text views once when it is created. Binding then fills them from the record,
 * showing the badge only when the state code maps to an icon and setting the badge's label from a
 * fixed set of state codes.
 */
package com.elbevik.app.oa.module.repair.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.repair.model.Repair;

import java.util.List;

public class RepairListAdapter extends BaseRecyclerAdapter<Repair, RepairListAdapter.ViewHolder> {

    private Context context;

    public RepairListAdapter(Context context, List<Repair> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(ViewHolder holder, Repair bean) {
        String state = bean.getClzt();
        if (!StringUtils.isEmpty(state)) {
            int resid = Repair.getIconByState(state, 1);
            // A non-positive id means the state has no icon. The badge is then hidden but still
            // takes its space, because it is set to INVISIBLE rather than GONE.
            if (resid > 0) {
                holder.tvAuditState.setVisibility(View.VISIBLE);
                holder.tvAuditState.setBackgroundResource(resid);
                // 设置文字内容
                setAuditState(holder, state);
            } else {
                holder.tvAuditState.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.tvAuditState.setVisibility(View.INVISIBLE);
        }

        String title = bean.getJtdd();
        holder.tvTitle.setText(!StringUtils.isBlank(title) ? title : "");

        String time = bean.getYysj();
        holder.tvTime.setText(!StringUtils.isBlank(time) ? time : "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout params while
        // leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_repair_list, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        TextView tvTitle;

        TextView tvAuditState;

        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) getView(R.id.tv_repair_title);
            tvAuditState = (TextView) getView(R.id.tv_repair_audit_state);
            tvTime = (TextView) getView(R.id.tv_repair_time);
        }
    }

    private void setAuditState(ViewHolder holder, String state) {
        // Matches the four state codes exactly and case-sensitively. Any other code changes only
        // the background and leaves the label's current text in place.
        if (state.equals("swcl")) { // 尚未处理
            holder.tvAuditState.setText("尚未处理");
        } else if (state.equals("wxwc")) { // 维修完成
            holder.tvAuditState.setText("维修完成");
        }

        if (state.equals("zzwx")) { // 正在维修
            holder.tvAuditState.setText("正在处理");
        }

        if (state.equals("wfwx")) { // 无法维修
            holder.tvAuditState.setText("无法维修");
        }
    }

}
