/*
 * Shows departments in a RecyclerView, one name and checkbox per row, with the checkbox mirroring
 * each department's isChecked(). getSelectedList collects the checked ones, and rows have no click
 * handling here.
 */
package com.elbevik.app.oa.module.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.account.model.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 部门 Adapter
 */
public class DepartmentAdapter extends BaseRecyclerAdapter<Department, DepartmentAdapter.ViewHolder> {

    private Context context;

    /**
     * Shared result buffer: every getSelectedList call clears and refills this same list, so a
     * list returned earlier changes its contents on the next call.
     */
    private ArrayList<Department> resuts = new ArrayList<>();


    public DepartmentAdapter(Context context, List<Department> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(ViewHolder holder, Department department) {

        // A name that StringUtils.isEmpty reports as empty is shown as an empty string.
        holder.tvName.setText(StringUtils.isEmpty(department.getBmmc()) ? "" : department.getBmmc());

        // Both branches set the box because holders are reused and would otherwise keep a previous
        // department's state.
        if (department.isChecked()) {
            holder.cbSelected.setChecked(true);
        } else {
            holder.cbSelected.setChecked(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_single_select, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        CheckBox cbSelected = (CheckBox) getView(R.id.cb_leave_type);
        TextView tvName = (TextView) getView(R.id.tv_leave_type);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public ArrayList<Department> getSelectedList() {
        resuts.clear();
        try {
            for (Department department : dataList) {
                if (department.isChecked()) {
                    resuts.add(department);
                }
            }
        } catch (Exception e) {
        }
        return resuts;
    }
}
