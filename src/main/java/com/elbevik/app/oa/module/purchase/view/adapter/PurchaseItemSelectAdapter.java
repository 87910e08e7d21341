/*
 * Shows a checkable list of PurchaseItemSelect rows, each with a name from getLxmc and a check
 * box, and passes both row taps and check changes to one optional listener. The adapter never
 * changes an item's selection itself. It draws the box from isSelect and reports the touched item,
 * so the listener must update the model and rebind for the box to stay in step with the data.
 */
package com.elbevik.app.oa.module.purchase.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.base.BaseRecyclerAdapter.BaseViewHolder;
import com.elbevik.app.oa.module.purchase.model.PurchaseItemSelect;

import java.util.List;

/**
 * 物品选择
 */
public class PurchaseItemSelectAdapter extends BaseRecyclerAdapter<PurchaseItemSelect, PurchaseItemSelectAdapter.ViewHolder> {

    private Context context;
    private OnPurchaseItemSelectAdapterClickListener listener;

    /**
     * Both callbacks receive only the bound item, so onCheckedChange is not told the new checked
     * value.
     */
    public interface OnPurchaseItemSelectAdapterClickListener {

        void onItemClick(PurchaseItemSelect purchaseItemSelect);

        void onCheckedChange(PurchaseItemSelect purchaseItemSelect);
    }


    /**
     * Looks up the row container, check box and name label once for each inflated row.
     */
    class ViewHolder extends BaseViewHolder {

        RelativeLayout layoutItem;
        CheckBox checkBox;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutItem = getView(R.id.rl_layout);
            checkBox = getView(R.id.checkBox);
            tvName = getView(R.id.tvName);
        }
    }

    public PurchaseItemSelectAdapter(Context context, List<PurchaseItemSelect> datas) {
        super(datas);
        this.context = context;
    }


    /**
     * Runs on every bind, including when a reused holder is bound to a different item.
     */
    @Override
    protected void bindDataToItemView(ViewHolder holder, PurchaseItemSelect item) {
        // The old listener is detached first because the holder may be reused. Without this,
        // setChecked below would call the listener captured for the previously shown item and
        // report a change the user never made.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (item.isSelect()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.tvName.setText(item.getLxmc());
        // The new boolean b is ignored and only the item is passed on.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // The listener is read when the event happens, so setListener can be called after
                // rows are bound. With no listener the box still toggles on screen while the item
                // stays unchanged.
                if (listener != null) {
                    listener.onCheckedChange(item);
                }
            }
        });
        // A tap anywhere on rl_layout reports the item through a callback separate from ticking
        // the box.
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Inflates with the constructor's context and does not attach the row, leaving that to
     * RecyclerView.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_purchase_item_select, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Replaces any earlier listener; passing null silences both callbacks.
     */
    public void setListener(OnPurchaseItemSelectAdapterClickListener listener) {
        this.listener = listener;
    }
}
