/*
 * Shows a flat list of employees in a RecyclerView, each row with a name, an avatar and a hidden
 * action row. bindDataToItemView fills a row from an Employee held by BaseRecyclerAdapter in
 * dataList. Tapping a row flips its checked flag, unchecks every other employee in dataList and
 * refreshes the list, so the action row appears only under the checked employee. The actions open
 * the dialer, start an SMS, or open MessageEditAct for that employee.
 */
package com.elbevik.app.oa.module.frame.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.message.view.activity.MessageEditAct;

import java.util.List;

public class ContactsSearchAdapter extends BaseRecyclerAdapter<Employee, ContactsSearchAdapter.ViewHolder> {
    /**
     * Looks up each child view of a list_item_contacts_search row once through getView, so binding
     * does not search the row again.
     */
    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        RelativeLayout layoutItem;
        LinearLayout layoutOper;
        TextView tvName;
        ImageButton ibPhone;   //电话
        ImageButton ibEmail;   //邮件
        ImageButton ibMessage;   //短信
        CircleImageView ivHead;   //头像

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            layoutItem = getView(R.id.layout_emp_item);
            layoutOper = getView(R.id.layout_contacts_oper);
            tvName = getView(R.id.tv_employee);
            ibPhone = getView(R.id.ib_contacts_phone);   //电话
            ibEmail = getView(R.id.ib_contacts_email);   //邮件
            ibMessage = getView(R.id.ib_contacts_message);   //短信
            ivHead = getView(R.id.iv_head);   //头像
        }
    }

    private Activity mActivity;

    public ContactsSearchAdapter(Activity activity, List<Employee> list) {
        super(list);
        mActivity = activity;
    }

    @Override
    protected void bindDataToItemView(ViewHolder holder, final Employee employee) {
        holder.tvName.setText(employee.getXm());

        // Visibility is set in both branches because holders are reused across positions. A
        // checked row replays the slide-in animation on every bind.
        if (employee.isChecked()) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_in);
            holder.layoutOper.startAnimation(animation);
            holder.layoutOper.setVisibility(View.VISIBLE);
        } else {
            holder.layoutOper.setVisibility(View.GONE);
        }

        //头像
        if (!StringUtils.isEmpty(employee.getTxSrc())) {
            AppImageLoaderUtil.withCircleImage(mActivity, employee.getTxSrc(), holder.ivHead);
        } else {
            holder.ivHead.setImageResource(R.drawable.default_user_head);
        }

        // Flips setChecked(!isChecked) on employees whose getZgh equals the tapped one's, which
        // must be non-null, and unchecks the rest. For example, tapping a row that is already
        // checked unchecks it and leaves the whole list unchecked.
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Employee em : dataList) {
                    if (employee.getZgh().equals(em.getZgh())) {
                        em.setChecked(!em.isChecked());
                    } else {
                        em.setChecked(false);
                    }
                }
                ContactsSearchAdapter.this.notifyDataSetChanged();
            }
        });

        //电话:打开拨号页
        holder.ibPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = employee.getSjhm();
                if (!StringUtils.isEmpty(phoneNum)) {
                    // ACTION_DIAL only opens the dialer with "tel:" plus the stored number filled
                    // in; the user still places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                    mActivity.startActivity(intent);
                } else {
                    ToastUtil.show(mActivity, "[" + employee.getXm() + "]的手机号码为空");
                }
            }
        });

        //短信:发送短信
        holder.ibMessage.setOnClickListener(new View.OnClickListener() {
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
        holder.ibEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MessageEditAct.class);
                intent.putExtra("comeFrom", "contact");
                intent.putExtra("employee", employee);
                mActivity.startActivity(intent);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, but not attached, because the
        // RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_contacts_search, parent, false);
        return new ViewHolder(itemView, viewType);
    }
}
