/*
 * Feeds an ExpandableListView with departments as groups and each department's employees as
 * children, reading straight from the list passed in. Group rows show the department's getBmmc
 * text and an arrow that follows the expanded state. Child rows show the employee's name and
 * avatar, plus an action row that is visible only for a checked employee. Tapping a child flips
 * its checked flag, unchecks every other employee in all departments, and refreshes the list. The
 * refresh rebinds the rows, which shows or hides the action rows. The action buttons copy the
 * phone number, start an SMS, or open MessageEditAct for that employee.
 */
package com.elbevik.app.oa.module.frame.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;
import com.elbevik.app.oa.module.account.model.Department;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.message.view.activity.MessageEditAct;

import java.util.List;

public class ContactsAdapter extends BaseExpandableListAdapter {
    private Activity mActivity;
    /**
     * Holds the caller's list by reference. Group positions index into it directly, and child
     * positions index into each department's getEmployees list, so both lists must match what the
     * view last saw until notifyDataSetChanged runs.
     */
    private List<Department> depts;
    private LayoutInflater mInflater;

    public ContactsAdapter(Activity activity, List<Department> depts) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        this.depts = depts;
    }

    @Override
    public int getGroupCount() {
        return depts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Department d = depts.get(groupPosition);
        return d.getEmployees().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return depts.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Department d = depts.get(groupPosition);
        return d.getEmployees().get(childPosition);
    }

    /**
     * Ids are plain positions, and child ids repeat across groups. That is why hasStableIds
     * reports false: the same id can point to a different item after the data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A passed-in convertView is reused as it is. Inflating with a null parent means the root
        // layout params of the row layout are not applied.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_contacts_dept2, null);
        }

        Department group = (Department) getGroup(groupPosition);

        TextView tvDept = (TextView) convertView.findViewById(R.id.tv_dept);
        ImageView ivDeptArrow = (ImageView) convertView.findViewById(R.id.iv_dept_arrow);
        tvDept.setText(group.getBmmc());

        // Both branches set the color and the arrow, so a reused group row never keeps the look of
        // the group it showed before.
        if (isExpanded) {
            tvDept.setTextColor(Color.parseColor("#4787F1"));
            ivDeptArrow.setImageResource(R.drawable.item_arrow_down);
        } else {
            ivDeptArrow.setImageResource(R.drawable.item_arrow_right);
            tvDept.setTextColor(Color.parseColor("#666666"));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_contacts_employee2, null);
        }

        final Employee employee = (Employee) getChild(groupPosition, childPosition);
        TextView tvEmployee = (TextView) convertView.findViewById(R.id.tv_employee);
        RelativeLayout layoutItem = (RelativeLayout) convertView.findViewById(R.id.layout_emp_item);
        LinearLayout layoutOper = (LinearLayout) convertView.findViewById(R.id.layout_contacts_oper);
        ImageButton ibPhone = (ImageButton) convertView.findViewById(R.id.ib_contacts_phone);   //电话
        ImageButton ibMessage = (ImageButton) convertView.findViewById(R.id.ib_contacts_message);   //短信
        ImageButton ibEmail = (ImageButton) convertView.findViewById(R.id.ib_contacts_email);   //邮件
        CircleImageView ivHead = (CircleImageView) convertView.findViewById(R.id.iv_contacts_head);   //头像
        tvEmployee.setText(employee.getXm());
        // Set on every bind, so a reused child row always starts from this color.
        tvEmployee.setTextColor(Color.parseColor("#333333"));   //reset textColor
        AppImageLoaderUtil.withCircleImage(mActivity, employee.getTxSrc(), ivHead);   //头像

        // The slide-in animation restarts whenever a checked row is bound, including after each
        // notifyDataSetChanged. Unchecked rows simply hide the action row.
        if (employee.isChecked()) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_in);
            layoutOper.startAnimation(animation);
            layoutOper.setVisibility(View.VISIBLE);
        } else {
            layoutOper.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so it always captures the employee this row shows
        // now. The tapped employee's getZgh must be non-null, because equals is called on it.
        // Employees with a matching getZgh get changeChecked and all others get setChecked(false),
        // so only that getZgh value can remain checked anywhere in the list.
        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Department d : depts) {
                    for (Employee em : d.getEmployees()) {
                        if (employee.getZgh().equals(em.getZgh())) {
                            em.changeChecked();
                        }else{
                            em.setChecked(false);
                        }
                    }
                }
                ContactsAdapter.this.notifyDataSetChanged();
            }
        });

        //电话
        ibPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = employee.getSjhm();
                // With an empty number, a toast naming the employee by getXm is shown. Otherwise
                // the number is handed to SystemUtils.copyText.
                if (!StringUtils.isEmpty(phoneNum)) {
                    SystemUtils.copyText(mActivity, phoneNum);
                } else {
                    ToastUtil.show(mActivity, "[" + employee.getXm() + "]的手机号码为空");
                }
            }
        });

        //短信:发送短信
        ibMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = employee.getSjhm();
                if (!StringUtils.isEmpty(phoneNum)) {
                    SystemUtils.sendSms(mActivity, phoneNum, "");
                } else {
                    ToastUtil.show(mActivity, "[" + employee.getXm() + "]的手机号码为空");
                }
            }
        });

        //邮箱:跳转至邮内发送页
        ibEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Employee travels as an intent extra, which putExtra accepts only if Employee
                // is Serializable or Parcelable. The "comeFrom" value tells MessageEditAct that it
                // was opened from this list.
                Intent intent = new Intent(mActivity, MessageEditAct.class);
                intent.putExtra("comeFrom", "contact");
                intent.putExtra("employee", employee);
                mActivity.startActivity(intent);
            }
        });

        return convertView;
    }

}
