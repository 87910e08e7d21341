/*
 * Lets the user pick a class to see a day's appraisal results. A ClassPresenter gets the account's
 * school code, employee number and the intent's "id" (kept as khxdm), loads classes for the
 * selected date into its grades list, and the expandable list shows that list. setViews draws one
 * class as a card above the list and removeViews clears it. Choosing a class from the card or the
 * list opens AppraisalResultQueryPointsListAct with the class code, the date and khxdm, and a
 * header button opens a date picker that reloads for the chosen date.
 */
package com.elbevik.app.oa.module.appraisal.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.callback.DialogCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.appraisal.presenter.ClassContract;
import com.elbevik.app.oa.module.appraisal.presenter.ClassPresenter;
import com.elbevik.app.oa.module.appraisal.model.AppraisalClass;
import com.elbevik.app.oa.module.appraisal.view.adapter.AppraisalSelectClassAdapter;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class AppraisalResultQuerySelectClassAct extends BaseAppMVPActivity<ClassPresenter> implements ClassContract.View2 {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.layout_appraisal_my_class)
    LinearLayout layoutMyClass;

    /**
     * Set in initView; setViews inflates with it, so setViews must not run earlier.
     */
    private LayoutInflater mInflater;
    /**
     * Starts empty, is set to today in yyyy-MM-dd by initView, and is replaced by each picked
     * date. The picker parses it back with that same pattern.
     */
    private String selectedTime = "";
    /**
     * The intent's "id", passed to the presenter and forwarded unchanged as the "khxdm" extra.
     */
    private String khxdm;
    private AppraisalSelectClassAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_appraisal_result_query_select_class;
    }

    @Override
    public ClassPresenter injectDependencies() {
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        String userCode = AccountLogic.getEmployeeNo(mAppContext);
        khxdm = getIntent().getStringExtra("id");
        return new ClassPresenter(this, mAppContext, schoolCode, userCode, khxdm);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("选时");
        headTitle.setText("今日评分");
        mInflater = LayoutInflater.from(this);
        selectedTime = DateUtils.formatNow("yyyy-MM-dd");
        // The adapter is attached before loadClass, so results that arrive later are shown through
        // refreshAdapter's notify path.
        refreshAdapter();
        getPresenter().loadClass(selectedTime);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.showDateTimePickerDialog(new DialogCallback() {
                    @Override
                    public void onSure(String date) {
                        // The new date is stored before reloading, so later clicks and the next
                        // picker opening use it.
                        selectedTime = date;
                        getPresenter().loadClass(selectedTime);
                    }

                    @Override
                    public void onSure() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean cancelable() {
                        return false;
                    }
                }, AppraisalResultQuerySelectClassAct.this, false, "选择时间", DateUtils.parseWithFormat(selectedTime, "yyyy-MM-dd"));
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index grades and the group's list directly, so
                // they must match what the adapter shows. For example, group 1, child 0 opens the
                // first class of the second entry in grades.
                List<AppraisalClass> classes = getPresenter().grades.get(groupPosition).getList();
                Intent intent = new Intent(AppraisalResultQuerySelectClassAct.this, AppraisalResultQueryPointsListAct.class);
                intent.putExtra("id", classes.get(childPosition).getBjdm());
                intent.putExtra("time", selectedTime);
                intent.putExtra("khxdm", khxdm);
                startActivity(intent);
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });
    }

    @Override
    public void refreshAdapter() {
        // Created once over the presenter's grades and only notified afterwards.
        if (mAdapter == null) {
            mAdapter = new AppraisalSelectClassAdapter(this, getPresenter().grades);
            expandableListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setViews(final AppraisalClass myClass) {
        // No parent is passed at inflate, so the root's layout params are set by hand: full screen
        // width and a tenth of screen height. For example, a 1080x1920 screen gives 1080x192.
        View view = mInflater.inflate(R.layout.appraisal_class_select, null);
        int wid = SystemUtils.getScreenWidth(this);
        int height = SystemUtils.getScreenHeight(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(wid, height / 10));
        TextView classView = (TextView) view.findViewById(R.id.tv_appraisal_my_class);
        ImageView markView = (ImageView) view.findViewById(R.id.iv_appraisal_full_marks);
        TextView pointView = (TextView) view.findViewById(R.id.tv_appraisal_points);
        classView.setText(myClass.getBjmc());
        // Only a non-empty khfz equal to "0" shows the full-marks icon. Anything else, including
        // empty, shows the deduction text; for example, khfz "3" yields "扣3分".
        if (!StringUtils.isEmpty(myClass.getKhfz()) && myClass.getKhfz().equals("0")) {
            markView.setVisibility(View.VISIBLE);
            pointView.setVisibility(View.GONE);
        } else {
            markView.setVisibility(View.GONE);
            pointView.setText("扣" + myClass.getKhfz() + "分");
            pointView.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppraisalResultQuerySelectClassAct.this, AppraisalResultQueryPointsListAct.class);
                intent.putExtra("id", myClass.getBjdm());
                intent.putExtra("time", selectedTime);
                intent.putExtra("khxdm", khxdm);
                startActivity(intent);
            }
        });
        // Removing first keeps a single card even when setViews runs again after a new date.
        layoutMyClass.removeAllViews();
        layoutMyClass.addView(view);
    }

    @Override
    public void removeViews() {
        layoutMyClass.removeAllViews();
    }

    @Override
    public void showOrHideEmptyLayout() {
        // A null or empty grades list shows the empty-state layout.
        if (getPresenter().grades != null && getPresenter().grades.size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }
}
