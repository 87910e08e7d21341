/*
 * Shows the current user's personal work plans as a month calendar above the selected day's plan
 * list. On start it highlights today and requests the marked dates, and today's list loads once
 * those arrive. The header button opens PlanAddAct and a row opens PlanDetailAct, both for a
 * result. onActivityResult then reloads or trims the list and adjusts the day's mark.
 */
package com.elbevik.app.oa.module.plan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.widget.calendar.KCalendar;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.plan.presenter.PlanListContract;
import com.elbevik.app.oa.module.plan.presenter.PlanListPresenter;
import com.elbevik.app.oa.module.plan.model.Plan;
import com.elbevik.app.oa.module.plan.view.adapter.PersonPlanAdapter;

import java.util.Date;
import java.util.List;

/**
 * 个人工作计划日历列表
 */

public class PlanAct extends BaseAppMVPActivity<PlanListPresenter> implements PlanListContract.View2 {

    @BindView(R.id.ib_head_back)
     ImageButton      headBack;
    @BindView(R.id.ib_head_right)
     ImageButton      headRight;
    @BindView(R.id.tv_head_center_title)
     TextView         headTitle;
    @BindView(R.id.tv_calendar_month)
     TextView         calendarMonth;
    @BindView(R.id.mCustomListView)
     CustomListView   mCostumlistView;
    @BindView(R.id.calendar)
     KCalendar        mKCalendar;
    @BindView(R.id.layout_calendar_last_month)
     RelativeLayout   calendarLastMonth;
    @BindView(R.id.layout_calendar_next_month)
     RelativeLayout   calendarNextMonth;

    private PersonPlanAdapter planAdapter;
    private String name;
    private String schoolCode;
    private String zgh;
    /**
     * The selected day in the calendar's date format; it is sent with every list request and
     * passed to the add and detail screens.
     */
    private String selectedDate;

    @Override protected int getLayoutResId() {
        return R.layout.act_plan_mine;
    }


    @Override protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headRight.setVisibility(View.VISIBLE);

        calendarMonth.setText(mKCalendar.getCalendarYear() + "年" +
                mKCalendar.getCalendarMonth() + "月");
        headTitle.setText(name);

        // The year is the text before the first '-' of the formatted date, and the month is the
        // text between the first and last '-'. The format therefore needs two dashes around
        // numeric fields.
        Date myDate = new Date();
        selectedDate = mKCalendar.format(myDate);
        if (selectedDate != null) {
            int year = Integer.parseInt(selectedDate.substring(0, selectedDate.indexOf("-")));
            int month = Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-") + 1,
                    selectedDate.lastIndexOf("-")));
            calendarMonth.setText(year + "年" + month + "月");
            mKCalendar.showCalendar(year, month);
            mKCalendar.setCalendarDayBgColor(selectedDate, R.drawable.icon_selected_date);
        }

        // Only the marked dates are requested here; today's list follows from onLoadDataSuccess.
        getPresenter().loadPlanRedSingle(zgh, schoolCode);
    }


    @Override protected void initEvent() {

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(mAppContext, PlanAddAct.class);
                intent.putExtra("date", selectedDate);
                intent.putExtra("type", "insert");
                // onActivityResult uses request code 67 to recognize a return from PlanAddAct.
                PlanAct.this.startActivityForResult(intent, 67);
            }
        });

        mCostumlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                                              long id) {
                Intent intent = new Intent(mAppContext, PlanDetailAct.class);
                // The row position indexes the presenter's plans, the same list the adapter shows.
                Plan plan = getPresenter().plans.get(position);
                if (plan != null) {
                    // A plan with a jhbh is sent by id together with its row position, which comes
                    // back on result 69 to remove the row. A plan without one is sent as the whole
                    // Plan object.
                    if (!StringUtils.isEmpty(plan.getJhbh())) {
                        intent.putExtra("planId", plan.getJhbh());

                        Log.d(TAG, "------http-----" + plan.getJhbh());

                        intent.putExtra("position", position);
                        intent.putExtra("planType", plan.getJhlx());
                        intent.putExtra("date", selectedDate);
                    } else {
                        intent.putExtra("plan", plan);
                    }
                }
                PlanAct.this.startActivityForResult(intent, 65);
            }
        });

        mKCalendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            @Override public void onCalendarClick(int row, int col, String dateFormat) {
                // A tap on a day from the neighbouring month only flips the calendar. The
                // differences 1 and -11 cover the wrap between month 12 and month 1: showing 1 and
                // tapping a month-12 day gives 1 - 12 = -11, so the calendar moves back.
                int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,
                        dateFormat.lastIndexOf("-")));

                if (mKCalendar.getCalendarMonth() - month == 1//跨年跳转
                        || mKCalendar.getCalendarMonth() - month == -11) {
                    mKCalendar.lastMonth();
                } else if (month - mKCalendar.getCalendarMonth() == 1 //跨年跳转
                        || month - mKCalendar.getCalendarMonth() == -11) {
                    mKCalendar.nextMonth();
                } else {
                    // Only a day inside the shown month becomes the selection, and the add button
                    // is shown or hidden to match it.
                    mKCalendar.removeAllBgColor();
                    mKCalendar.setCalendarDayBgColor(dateFormat,
                            R.drawable.icon_selected_date);
                    selectedDate = dateFormat;
                    setCouldAdd(dateFormat);
                }
                // This runs on every tap, so after a month flip the list reloads for the day still
                // selected, not the day tapped.
                getPresenter().loadPlanList(zgh, schoolCode, selectedDate);
            }
        });

        mKCalendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override public void onCalendarDateChanged(int year, int month) {
                calendarMonth.setText(year + "年" + month + "月");
            }
        });

        calendarLastMonth.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mKCalendar.lastMonth();
            }
        });

        calendarNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mKCalendar.nextMonth();
            }
        });
    }

    /**
     * From the add screen, result 71 reloads the list. From the detail screen, 69 removes the
     * returned row and 72 reloads the list.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 67: {
                if (resultCode == 71) {
                    getPresenter().loadPlanList(zgh, schoolCode, selectedDate);
                    if (getPresenter().plans.size() == 0) {
                        mKCalendar.addMark(selectedDate, R.drawable.calendar_bg_tag);
                    }
                }
            }
            break;
            case 65: {
                if (resultCode == 69) {
                    // data must be non-null here, and position falls back to 0; editing the shared
                    // list and notifying the adapter updates the rows without a request.
                    int position = data.getIntExtra("position", 0);
                    getPresenter().plans.remove(position);
                    if (getPresenter().plans.size() == 0) {
                        mKCalendar.removeMark(selectedDate);
                    }
                    planAdapter.notifyDataSetChanged();
                } else if (resultCode == 72) {
                    getPresenter().loadPlanList(zgh, schoolCode, selectedDate);
                }
            }
            break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fills zgh, schoolCode and name, which initView and the click handlers read.
     */
    @Override public PlanListPresenter injectDependencies() {
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        name = getIntent().getStringExtra("name");
        return new PlanListPresenter(this, mAppContext);
    }

    /**
     * The adapter is created once over the presenter's plans; later calls only notify it, because
     * that list is refilled in place.
     */
    @Override public void refreshAdapter() {
        if (planAdapter == null) {
            planAdapter = new PersonPlanAdapter(mAppContext, getPresenter().plans);
            mCostumlistView.setAdapter(planAdapter);
        } else {
            planAdapter.notifyDataSetChanged();
        }
    }

    @Override public void showLoading(boolean show) {
        if (show) {
            LoadingDialog.show(this, false, getString(R.string.init_data_start));
        } else {
            LoadingDialog.dismiss();
        }
    }

    /**
     * After marking the returned dates, this is where the first list load happens.
     */
    @Override public void onLoadDataSuccess(List<String> list) {
        mKCalendar.addMarks(list, R.drawable.calendar_bg_tag);
        //刷新当前列表
        getPresenter().loadPlanList(zgh, schoolCode, selectedDate);
    }

    /**
     * The add button stays visible when compareDateTime of the day against today, both at "
     * 00:00:00", returns 0 or more.
     */
    private void setCouldAdd(String date) {
        if (DateUtils.compareDateTime(date + " 00:00:00",
                DateUtils.formatDate(new Date(), "yyyy-MM-dd") + " 00:00:00") >= 0) {
            headRight.setVisibility(View.VISIBLE);
        } else {
            headRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }

}
