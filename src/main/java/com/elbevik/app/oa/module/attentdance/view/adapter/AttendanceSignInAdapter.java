/*
 * Backs a swipeable list of classes on SwipeBaseAdapter. generateView inflates a row, fillValues
 * binds one Class to it, and getSwipeLayoutResourceId tells the base class which view in the row
 * is the SwipeLayout. Each row shows the class name, teacher and date. Its swipe panel has phone
 * and message buttons that act on that row's getSjhm number.
 */
package com.elbevik.app.oa.module.attentdance.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.android.common.widget.swipe.SwipeLayout;
import com.elbevik.android.common.widget.swipe.adapters.SwipeBaseAdapter;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.account.model.Class;

import java.util.List;

public class AttendanceSignInAdapter extends SwipeBaseAdapter {
    private Activity mActivity;
    private List<Class> classes = null;

    public AttendanceSignInAdapter(Activity mAt, List<Class> studentData) {
        this.mActivity = mAt;
        this.classes = studentData;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        return LayoutInflater.from(mActivity).inflate(R.layout.list_item_attendance_signin, parent,
                false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        TextView tvClass = (TextView) convertView.findViewById(R.id.tv_attendance_class);
        TextView tvTeacher = (TextView) convertView.findViewById(R.id.tv_attendance_teacher);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_attendance_date);
        ImageButton phone = (ImageButton) convertView.findViewById(R.id.ib_contacts_phone);
        ImageButton message = (ImageButton) convertView.findViewById(R.id.ib_contacts_message);
        View edit = convertView.findViewById(R.id.layout_contacts_oper);
        View layout = convertView.findViewById(R.id.layout_content);
        final SwipeLayout swipe = (SwipeLayout) convertView.findViewById(R.id.swipe);
        final Class eachClass = classes.get(position);
        swipe.setSwipeEnabled(true);
        tvClass.setText(eachClass.getBjmc());

        phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null or empty number shows a toast saying the phone number does not exist
                // instead of dialing.
                if(!StringUtils.isEmpty(eachClass.getSjhm())) {
                    SystemUtils.dial(mActivity, eachClass.getSjhm());
                }else{
                    ToastUtil.showToast(mActivity, "电话号码不存在！");
                }
            }
        });

        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an SMS to the number with an empty body, under the same empty-number check
                // as the phone button.
                if(!StringUtils.isEmpty(eachClass.getSjhm())) {
                    SystemUtils.sendSms(mActivity, eachClass.getSjhm(), "");
                }else{
                    ToastUtil.showToast(mActivity, "电话号码不存在！");
                }
            }
        });
        tvTeacher.setText(eachClass.getXm());
        tvDate.setText(eachClass.getDmrq());
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift when items are
        // inserted or removed.
        return position;
    }

    public interface IOnItemRightClickListener {
        void onRightClick(View v, int position);
    }
}
