/*
 * Lists employees in a RecyclerView through BaseRecyclerAdapter, each row showing a checkbox and a
 * name. Tapping a row flips the checked flag of every entry in the inherited dataList whose getZgh
 * matches the tapped one, then redraws. getSelectedEmployees and getSelectedEmployeeCode later
 * read those flags back.
 */
package com.elbevik.app.oa.module.common.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.module.account.model.Employee;

import java.util.ArrayList;
import java.util.List;

public class ContactsSelectSearchAdapter extends BaseRecyclerAdapter<Employee, ContactsSelectSearchAdapter.ViewHolder> {

    private Activity mActivity;

    public ContactsSelectSearchAdapter(Activity mActivity, List<Employee> list) {
        super(list);
        this.mActivity = mActivity;
    }

    @Override
    protected void bindDataToItemView(ViewHolder holder, final Employee employee) {
        holder.checkBox.setChecked(employee.isChecked());
        holder.tvName.setText(employee.getXm());
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matching by getZgh rather than by identity flips duplicates together: if A and B
                // share a code and C has another, tapping A toggles A and B. The tapped employee's
                // getZgh must not be null, since equals is called on it.
                for (Employee info : dataList) {
                    if (employee.getZgh().equals(info.getZgh())) {
                        info.setChecked(!info.isChecked());
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_contacts_select_search, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        /**
         * Field initializers run after super(itemView) returns, so getView is only called once the
         * base holder is built.
         */
        RelativeLayout layoutItem = (RelativeLayout) getView(R.id.layout_emp_item);
        CheckBox checkBox = (CheckBox) getView(R.id.cb_employee);
        TextView tvName = (TextView) getView(R.id.tv_employee);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds a new list on each call, holding the checked entries in dataList order.
     */
    public ArrayList<Employee> getSelectedEmployees() {
        ArrayList<Employee> employeeArrayList = new ArrayList<>();
        for (Employee info : dataList) {
            if (info.isChecked()) {
                employeeArrayList.add(info);
            }
        }
        return employeeArrayList;
    }


    public String getSelectedEmployeeCode() {
        StringBuffer buffer = new StringBuffer();
        for (Employee info : dataList) {
            if (info.isChecked()) {
                buffer.append(info.getZgh()).append(",");
            }
        }
        // Drops the trailing comma: checked codes 7 and 9 build "7,9," and return "7,9". With
        // nothing checked the result is an empty string.
        return buffer.toString().endsWith(",") ? buffer.toString().substring(0, buffer.toString().length() - 1) : "";
    }
}
