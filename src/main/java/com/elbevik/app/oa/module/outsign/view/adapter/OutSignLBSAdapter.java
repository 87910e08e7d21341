/*
 * Lists map search results (Baidu PoiInfo) as rows with a name, an address and a checkbox. Tapping
 * the row area checks its box and reports the point to the optional listener. Tapping the checkbox
 * reports the point after the checkbox toggles itself. With no listener set, taps only change the
 * checkbox.
 */
package com.elbevik.app.oa.module.outsign.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;

import java.util.List;

public class OutSignLBSAdapter extends BaseRecyclerAdapter<PoiInfo, OutSignLBSAdapter.ViewHolder> {

    private OnOutSignLBSAdapterClickListener onOutSignLBSAdapterClickListener;
    private Context context;

    public OutSignLBSAdapter(Context context, List<PoiInfo> poiInfoList) {
        super(poiInfoList);
        this.context = context;
    }

    /**
     * Both click listeners are set again on every bind, so they capture this row's current poiInfo
     * and a recycled row never reports the point it showed before.
     */
    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, final PoiInfo poiInfo) {
        viewHolder.tvName.setText(poiInfo.name);
        viewHolder.tvAddress.setText(poiInfo.address);
        viewHolder.layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked(true) leaves an already checked box checked, so repeated taps on the
                // row never uncheck it.
                viewHolder.cbChoice.setChecked(true);
                if (onOutSignLBSAdapterClickListener != null) {
                    onOutSignLBSAdapterClickListener.onClick(poiInfo);
                }
            }
        });
        viewHolder.cbChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox toggles itself on click before this listener runs, so the point is
                // reported whether the box was just turned on or off.
                if (onOutSignLBSAdapterClickListener != null) {
                    onOutSignLBSAdapterClickListener.onClick(poiInfo);
                }
            }
        });
    }

    @Override
    public OutSignLBSAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_outside_sign_lbs, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * The field is read at click time, so a listener set after rows are bound still receives their
     * clicks.
     */
    public void setOnOutSignLBSAdapterClickListener(OnOutSignLBSAdapterClickListener onOutSignLBSAdapterClickListener) {
        this.onOutSignLBSAdapterClickListener = onOutSignLBSAdapterClickListener;
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        TextView tvName, tvAddress;
        CheckBox cbChoice;
        LinearLayout layoutInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = getView(R.id.tv_name);
            tvAddress = getView(R.id.tv_address);
            cbChoice = getView(R.id.cb_choice);
            layoutInfo = getView(R.id.layout_info);
        }
    }

    public interface OnOutSignLBSAdapterClickListener {
        void onClick(PoiInfo poiInfo);
    }
}
