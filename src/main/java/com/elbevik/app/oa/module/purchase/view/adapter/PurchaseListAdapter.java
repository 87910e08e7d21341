/*
 * Binds Purchase records to rows that show a title, an application date, an item name, an
 * applicant and a colored status badge. Text fields that are empty are replaced with empty
 * strings, so setText always overwrites what a reused row showed for an earlier record. The status
 * code from getSqjg picks both the badge label and its background.
 */
package com.elbevik.app.oa.module.purchase.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.base.BaseRecyclerAdapter.BaseViewHolder;
import com.elbevik.app.oa.module.purchase.model.Purchase;

import java.util.Date;
import java.util.List;

public class PurchaseListAdapter extends BaseRecyclerAdapter<Purchase, PurchaseListAdapter.ViewHolder> {

    private Context context;

    class ViewHolder extends BaseViewHolder {

        TextView tvTitle;
        TextView tvTime;
        TextView tvEntityName;
        TextView tvApplicant;
        TextView tvState;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = getView(R.id.tv_purchase_title);
            tvTime = getView(R.id.tv_purchase_time);
            tvEntityName = getView(R.id.tv_purchase_entity_name);
            tvApplicant = getView(R.id.tv_purchase_applicant);
            tvState = getView(R.id.tv_purchase_state);
        }
    }

    public PurchaseListAdapter(Context context, List<Purchase> datas) {
        super(datas);
        this.context = context;
    }


    @Override
    protected void bindDataToItemView(PurchaseListAdapter.ViewHolder holder, Purchase purchase) {

        // An empty getSqmc becomes "", so the title is always cleared or replaced.
        String sqmc = StringUtils.isEmpty(purchase.getSqmc()) ? "" : purchase.getSqmc();
        holder.tvTitle.setText(sqmc);

        // The date is parsed before the empty check, but it is formatted only when getSqsj has
        // text. Otherwise the row's time is cleared.
        Date date = DateUtils.parseWithFormat(purchase.getSqsj(), "yyyy-MM-dd");
        if (!StringUtils.isEmpty(purchase.getSqsj())) {
            String time = DateUtils.formatDate(date, "yyyy-MM-dd");
            holder.tvTime.setText(time);
        } else {
            holder.tvTime.setText("");
        }

        String wpmc = StringUtils.isEmpty(purchase.getWpmc()) ? "" : purchase.getWpmc();
        // Each value gets a fixed label in front of it, so with no item name the row shows the
        // label alone.
        holder.tvEntityName.setText("物品名称:" + wpmc);

        String sqrmc = StringUtils.isEmpty(purchase.getSqrmc()) ? "" : purchase.getSqrmc();
        holder.tvApplicant.setText("申请人:" + sqrmc);


        // The status is compared with equals called on getSqjg, so the status must not be null.
        // Several codes share a color: "wsh" and "ysh" are yellow, and "th", "yth" and "btg" are
        // gray.
        if (purchase.getSqjg().equals("wsh")) {
            holder.tvState.setText("未审核");
            holder.tvState.setBackgroundResource(R.drawable.list_item_state_rect_yellow);
        } else if (purchase.getSqjg().equals("shz")) {
            holder.tvState.setText("审核中");
            holder.tvState.setBackgroundResource(R.drawable.list_item_state_rect_orange);
        } else if (purchase.getSqjg().equals("wxsh")) {
            holder.tvState.setText("无需审核");
            holder.tvState.setBackgroundResource(R.drawable.list_item_state_rect_blue);
        } else if (purchase.getSqjg().equals("ysh")) {
            holder.tvState.setText("已审核");
            holder.tvState.setBackgroundResource(R.drawable.list_item_state_rect_yellow);
        } else if (purchase.getSqjg().equals("th")) {
            holder.tvState.setText("  退回  ");
            holder.tvState.setBackgroundResource(R.drawable.list_item_state_rect_gray);
        } else if (purchase.getSqjg().equals("yth")) {
            holder.tvState.setText("已退回");
            holder.tvState.setBackgroundResource(R.drawable.list_item_state_rect_gray);
        } else if (purchase.getSqjg().equals("btg")) {
            holder.tvState.setText("不通过 ");
            holder.tvState.setBackgroundResource(R.drawable.list_item_state_rect_gray);
        } else if (purchase.getSqjg().equals("xcs")) {
            holder.tvState.setText("需重审 ");
            holder.tvState.setBackgroundResource(R.drawable.list_item_state_rect_purple);
        } else {
            holder.tvState.setText("  通过  ");
            holder.tvState.setBackgroundResource(R.drawable.list_item_state_rect_green);
        }
    }

    /**
     * Inflates list_item_purchase_list into the parent without attaching it.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_purchase_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
}
