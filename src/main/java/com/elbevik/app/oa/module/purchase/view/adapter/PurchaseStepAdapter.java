/*
 * Fills a step list from PurchaseStepList records using BaseListAdapter, with one
 * list_item_purchase_step row per entry. The first row gets a different set of connector lines, a
 * visible marker image and a taller second line. Every row shows the step name, time and person,
 * switches its background on whether getShyj has text, and picks a status icon through
 * Leave.getIconByAuditState.
 */
package com.elbevik.app.oa.module.purchase.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.app.base.adapter.BaseListAdapter;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.leave.model.Leave;
import com.elbevik.app.oa.module.purchase.model.PurchaseStepList;

import java.util.List;

public class PurchaseStepAdapter extends BaseListAdapter<PurchaseStepList> {

    private Context context;
    /**
     * The adapter keeps its own reference to the list given to the constructor; getCount and
     * onInitView both read this reference.
     */
    private List<PurchaseStepList> datas;

    public PurchaseStepAdapter(Context context, List<PurchaseStepList> datas) {
        super(context, datas);
        this.context = context;
        this.datas = datas;
    }


    /**
     * The count comes straight from datas, so datas must not be null.
     */
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_purchase_step;
    }

    /**
     * Looks up the row's views with get on every call, then sets every visibility in both
     * branches. As a result a row's appearance depends only on its position and its data.
     */
    @Override
    public void onInitView(View view, int position) {
        PurchaseStepList step = datas.get(position);

        RelativeLayout layoutFlowBack = get(view, R.id.layout_flow_back);
        ImageView ivJj = get(view, R.id.iv_notice_jj);
        ImageView ivIcon = get(view, R.id.iv_notice_icon);
        TextView tvTitle = get(view, R.id.tv_notice_title);
        TextView tvSender = get(view, R.id.tv_notice_sender);
        TextView tvTime = get(view, R.id.tv_notice_send_time);
        TextView tvDesc = get(view, R.id.tv_notice_desc);

        TextView tvLine1 = get(view, R.id.tv_line1);
        TextView tvLine1_1 = get(view, R.id.tv_line11);
        TextView tvLine2 = get(view, R.id.tv_line2);
        get(view, R.id.tv_bottom_line);

        // At position 0, tv_line1 and iv_notice_jj show, tv_line11 hides and tv_line2 is 67dp
        // tall. All later rows reverse this and use 56dp. dip2px converts these values to pixels
        // for the context's screen.
        if (position == 0) {
            tvLine1.setVisibility(View.VISIBLE);
            tvLine1_1.setVisibility(View.GONE);
            ivJj.setVisibility(View.VISIBLE);
            tvLine2.setHeight(SystemUtils.dip2px(context, 67.0F));
        } else {
            ivJj.setVisibility(View.GONE);
            tvLine1.setVisibility(View.GONE);
            tvLine1_1.setVisibility(View.VISIBLE);
            tvLine2.setHeight(SystemUtils.dip2px(context, 56.0F));
        }


        tvTitle.setText(step.getBzmc());
        tvTime.setText(step.getCzsj());
        tvSender.setText(step.getShrxm());
        // When getShyj is empty, the row gets a plain white background and the description is
        // hidden. Otherwise common_list_item_bg is used and the description is shown.
        if (StringUtils.isEmpty(step.getShyj())) {
            layoutFlowBack.setBackgroundResource(R.color.white);
            tvDesc.setVisibility(View.GONE);
        } else {
            layoutFlowBack.setBackgroundResource(R.drawable.common_list_item_bg);
            tvDesc.setVisibility(View.VISIBLE);
        }
        // The icon appears only when getShzt is nonempty and the lookup returns a positive
        // resource id. INVISIBLE is used rather than GONE so the icon still takes up its space in
        // the layout.
        if (!StringUtils.isEmpty(step.getShzt())) {
            int iconResId = Leave.getIconByAuditState(step.getShzt(), 0);
            if (iconResId > 0) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(iconResId);
            } else {
                ivIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            ivIcon.setVisibility(View.INVISIBLE);
        }
    }
}
