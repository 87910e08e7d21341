/*
 * Lists School entries in a RecyclerView, one radio-button row per school, showing its getXxmc
 * text and its checked flag. A tap on a row passes the school and its index in dataList to the
 * OnItemListener set with setOnItemListener. ServerSettingsAct uses that index to remove the
 * school from its list.
 */
package com.elbevik.app.oa.module.account.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.account.model.School;

import java.util.List;

public class ServersAdapter extends BaseRecyclerAdapter<School,ServersAdapter.ViewHolder> {

    private Context context;
    private OnItemListener onItemListener;

    public ServersAdapter(Context context, List<School> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(ServersAdapter.ViewHolder holder, final School school) {
        // The index is worked out with indexOf when the row is bound, so it gives the first equal
        // entry, and it is fixed until the row is bound again.
        final int position = dataList.indexOf(school);
        holder.rbIp.setText(school.getXxmc());
        holder.rbIp.setChecked(school.isChecked());
        holder.layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check here, so setOnItemListener must be called before any row can be
                // tapped.
                onItemListener.onItemClick(school, position);
            }
        });
    }

    @Override
    public ServersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_school_server, parent, false);
        return new ServersAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private LinearLayout layoutContent;
        private RadioButton rbIp;

        public ViewHolder(View view) {
            super(view);
            // Both ids must exist in the list_item_school_server layout; a missing one leaves its
            // field null and binding the row fails.
            layoutContent = (LinearLayout) view.findViewById(R.id.ll_content);
            rbIp = (RadioButton) view.findViewById(R.id.rb_server_school);
        }
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener{
        void onItemClick(School school, int position);
    }
}
