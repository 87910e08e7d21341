/*
 * Binds account-model Class records into a RecyclerView through BaseRecyclerAdapter, one row per
 * record. Each row shows the class name, the getQqmd text, the teacher name and the date. The base
 * class receives the data list, while this subclass inflates rows and fills them.
 */
package com.elbevik.app.oa.module.attentdance.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.account.model.Class;

import java.util.List;

public class AttendanceDetailListAdapter extends BaseRecyclerAdapter<Class, AttendanceDetailListAdapter.ViewHolder> {
    public AttendanceDetailListAdapter(Context context, List<Class> dataList) {
        super(dataList);
    }

    @Override
    protected void bindDataToItemView(ViewHolder holder, Class data) {
        holder.tvClass.setText(data.getBjmc());
        holder.tvName.setVisibility(View.VISIBLE);
        holder.tvName.setText(data.getQqmd());
        holder.tvTeacher.setText(data.getXm());
        holder.tvDate.setText(data.getDmrq());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attendance_detail_list, parent, false);
        return new ViewHolder(view, viewType);
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView tvClass, tvTeacher, tvDate, tvName;

        /**
         * Looks up the four text views once per holder through the base holder's getView, so
         * binding only has to set text.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);
            tvClass = (TextView) getView(R.id.tv_attendance_class);
            tvTeacher = (TextView) getView(R.id.tv_attendance_teacher);
            tvDate = (TextView) getView(R.id.tv_attendance_date);
            tvName = (TextView) getView(R.id.tv_attendance_name);
        }
    }
}
