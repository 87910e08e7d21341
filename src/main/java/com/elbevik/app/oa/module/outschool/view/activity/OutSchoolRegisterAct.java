/*
 * Collects an out-of-school registration (students, a begin and end time, optional weekdays and a
 * reason) and hands it to OutSchoolEditPresenter to submit or save as a draft. initView and
 * processLogic read isCG, so injectDependencies, which sets it from the djbh intent extra, has to
 * run before them. With a djbh the screen edits an existing record that loadDetail fetches and
 * initDetail fills in; without one it starts a new record whose begin time is now. For new
 * records, each time or weekday choice rebuilds datePairs, one entry per matching day, which the
 * adapter lists. At submit, verifyAndSubmit turns these into the four date and time strings sent
 * to the presenter, and the presenter reports back through showLoading, refreshAdapter, initDetail
 * and onSubmitOrSaveSuccess.
 */
package com.elbevik.app.oa.module.outschool.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.callback.DialogCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Account;
import com.elbevik.app.oa.module.account.model.Student;
import com.elbevik.app.oa.module.common.model.WeekData;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectAct;
import com.elbevik.app.oa.module.common.view.activity.MultiSelectListAct;
import com.elbevik.app.oa.module.outschool.presenter.OutSchoolEditContract;
import com.elbevik.app.oa.module.outschool.presenter.OutSchoolEditPresenter;
import com.elbevik.app.oa.module.outschool.model.OutSchool;
import com.elbevik.app.oa.module.outschool.model.OutSchoolDatePair;
import com.elbevik.app.oa.module.outschool.view.adapter.OutSchoolWeekShowAdapter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the presenter's EditView so the presenter can drive loading dialogs, the day list,
 * detail filling and the finish of this screen.
 */
public class OutSchoolRegisterAct extends BaseAppMVPActivity<OutSchoolEditPresenter> implements OutSchoolEditContract.EditView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.layout_out_school_student)
    LinearLayout layoutStudent;
    @BindView(R.id.tv_out_school_name)
    TextView tvName;
    @BindView(R.id.layout_out_school_begin_time)
    LinearLayout layoutBeginTime;
    @BindView(R.id.tv_out_school_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.layout_out_school_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.tv_out_school_end_time)
    TextView tvEndTime;
    @BindView(R.id.layout_out_school_week)
    LinearLayout layoutWeek;
    @BindView(R.id.tv_out_school_week)
    TextView tvWeek;
    @BindView(R.id.layout_out_school_date_list)
    LinearLayout layoutDateList;
    @BindView(R.id.lv_out_school_date_list)
    CustomListView lvDateShow;
    @BindView(R.id.et_out_school_reason)
    EditText etReason;
    @BindView(R.id.tv_out_school_auditor)
    TextView tvAuditor;
    @BindView(R.id.line_above_week_select)
    View lineAboveWeekSelect;
    @BindView(R.id.iv_out_school_add)
    ImageView ivAdd;

    /**
     * Sent to ContactsSelectAct and replaced in place by its result; the checked students inside
     * it produce selectedStudentCodes and selectedStudentNames.
     */
    private List<com.elbevik.app.oa.module.account.model.Class> classes = new ArrayList<>();
    /**
     * The full weekday list, sent to MultiSelectListAct and replaced by its result; judgeWeek
     * reads its isSelected flags.
     */
    private List<WeekData> weekDatas = new ArrayList<>();
    /**
     * getShowList only checks whether this is empty: an empty list means no weekday filter, so
     * every day in the range is kept.
     */
    private List<WeekData> selectedWeekDatas = new ArrayList<>();
    /**
     * The same list object is handed to OutSchoolWeekShowAdapter, so it is cleared and refilled,
     * never reassigned, to keep the list view in step.
     */
    private List<OutSchoolDatePair> datePairs = new ArrayList<>();
    /**
     * These four hold yyyy-MM-dd / HH:mm parts from getDate or comma-joined lists from getDatePairs;
     * whatever they hold at verifyAndSubmit is sent.
     */
    private String beginDateString;
    private String beginTimeString;
    private String endDateString;
    private String endTimeString;
    /**
     * The logged-in user; processLogic shows its getXm as the auditor.
     */
    private Account auditorInform;


    /**
     * Read from AccountLogic in injectDependencies and passed unchanged to every submit.
     */
    private String zgh;
    private String schoolCode;
    /**
     * True when the djbh extra is non-empty: the student and weekday pickers are locked or hidden,
     * loadDetail runs instead of setCurrentTime, and submits use operateType "update".
     */
    private boolean isCG;

    private OutSchoolWeekShowAdapter mAdapter;

    /**
     * Comma-joined getXh of the checked students, for example "a,b"; in edit mode initDetail sets
     * it from the record, and an empty value blocks submit.
     */
    private String selectedStudentCodes;
    /**
     * Only shown in tvWeek; the day filter itself uses the isSelected flags in weekDatas.
     */
    private String selectedWeeks;
    private String selectedStudentNames;

    /**
     * Both hold "yyyy-MM-dd HH:mm"; picker results arrive with seconds and lose their last three
     * characters before being stored here.
     */
    private String beginTime;
    private String endTime;
    private String reason;
    private String week;


    private String submitType;//提交类型，0草稿，1提交
    /**
     * Set in the action sheet handler just before verifyAndSubmit: "update" when isCG, otherwise
     * "insert".
     */
    private String operateType;//操作类型 insert/update
    private String djbh = "";//记录编号，新增时不填

    @Override
    protected int getLayoutResId() {
        return R.layout.act_out_school_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText("操作");
        headRight.setVisibility(View.VISIBLE);
        // In edit mode the students and the weekday filter of an existing record cannot be
        // changed, so the student row is disabled and the weekday row, its divider and ivAdd are
        // hidden.
        if (isCG) {
            headTitle.setText("出校登记修改");
            layoutStudent.setEnabled(false);
            layoutWeek.setVisibility(View.GONE);
            lineAboveWeekSelect.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
        } else {
            headTitle.setText("出校登记");
            layoutStudent.setEnabled(true);
            layoutWeek.setVisibility(View.VISIBLE);
            lineAboveWeekSelect.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.VISIBLE);
        }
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
                // The sheet offers two choices: index 0 submits the application and index 1 saves
                // a draft.
                ActionSheet.ActionSheetBuilder builder = ActionSheet.init(OutSchoolRegisterAct.this);
                builder.cancelButtonTitle = "取消";
                builder.otherButtonTitles = new String[]{"提交申请", "保存草稿"};
                builder.itemClickListener = new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int i) { // 选项从0开始
                        if (isCG) {
                            operateType = "update";
                        } else {
                            // A new record needs at least one date pair, meaning an end time was
                            // picked and at least one day matched the weekday filter. Edit mode
                            // skips this check because the pickers never rebuild datePairs there.
                            if (datePairs.size() == 0) {
                                showToast("请选择离校时间！");
                                return;
                            }
                            operateType = "insert";
                        }
                        // The request code (84 for submit, 105 for draft) travels through the
                        // presenter and comes back in showLoading and onSubmitOrSaveSuccess to
                        // pick the message and the result code.
                        if (i == 0) {
                            submitType = "1";
                            verifyAndSubmit(84);
                        } else if (i == 1) {
                            submitType = "0";
                            verifyAndSubmit(105);
                        }
                    }
                };
                builder.show();
            }
        });

        layoutBeginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current beginTime parsed as "yyyy-MM-dd HH:mm".
                AppUtil.showDateTimePickerDialog(new DialogCallback() {
                    @Override
                    public void onSure(String mData) {
                        // endTime is padded with ":00" so it compares in the same seconds format
                        // the picker returns. A begin after the end is rejected, and so is a span
                        // of more than 30 as counted by getDays: a begin on day 1 with an end on
                        // day 31 gives 30 and passes, while day 32 gives 31 and is refused.
                        if (!StringUtils.isEmpty(endTime) && DateUtils.compareDateTime(mData, endTime + ":00") > 0) {
                            showToast("开始时间不得晚于结束时间！");
                        } else if (!StringUtils.isEmpty(endTime) && getDays(DateUtils.parseWithFormat(mData, "yyyy-MM-dd HH:mm:SS"), DateUtils.parseWithFormat(endTime, "yyyy-MM-dd HH:mm")) > 30) {
                            showToast("登记时间段需在30天之内！");
                        } else {
                            // Dropping the last three characters (":ss") brings the picker value
                            // down to the "yyyy-MM-dd HH:mm" form that getDate and getShowList
                            // parse.
                            beginTime = mData.substring(0, mData.length() - 3);
                            tvBeginTime.setText(beginTime);
                            // getDate parses both ends, so the day list is rebuilt only once an
                            // end time exists.
                            if (!StringUtils.isEmpty(endTime)) {
                                getDate();
                                if (!isCG)
                                    getShowList();
                            }
                        }
                    }

                    @Override
                    public void onSure() {

                    }

                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public void onCancel() {

                    }
                }, OutSchoolRegisterAct.this, true, "选择时间", DateUtils.parseWithFormat(beginTime, "yyyy-MM-dd HH:mm"));
            }
        });

        layoutEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCallback dialogCallback = new DialogCallback() {
                    @Override
                    public void onSure(String mData) {
                        // Mirrors the begin-time check: beginTime is padded to seconds for
                        // compareDateTime, and the same 30-day limit from getDays applies.
                        if (DateUtils.compareDateTime(beginTime + ":00", mData) > 0) {
                            showToast("结束时间不得早于开始时间！");
                        } else if (getDays(DateUtils.parseWithFormat(beginTime, "yyyy-MM-dd HH:mm"), DateUtils.parseWithFormat(mData, "yyyy-MM-dd HH:mm:SS")) > 30) {
                            showToast("登记时间段需在30天之内！");
                        } else {
                            // The value is stored only after both checks pass, so a rejected pick
                            // leaves the previous end time in place.
                            endTime = mData.substring(0, mData.length() - 3);
                            tvEndTime.setText(endTime);
                            getDate();
                            if (!isCG)
                                if (!StringUtils.isEmpty(endTime))
                                    getShowList();
                        }
                    }

                    @Override
                    public void onSure() {

                    }

                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public void onCancel() {

                    }
                };

                // The picker reopens at the chosen end time, or at the current moment if none has
                // been picked yet.
                if (!StringUtils.isEmpty(endTime)) {
                    AppUtil.showDateTimePickerDialog(dialogCallback, OutSchoolRegisterAct.this, true, "选择时间", DateUtils.parseWithFormat(endTime, "yyyy-MM-dd HH:mm"));
                } else {
                    AppUtil.showDateTimePickerDialog(dialogCallback, OutSchoolRegisterAct.this, true, "选择时间", new Date());
                }
            }
        });

        layoutStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single selection over classes; the picker receives the current list with its
                // checked flags, and the result comes back as request code 49.
                Intent intent = new Intent(OutSchoolRegisterAct.this, ContactsSelectAct.class);
                intent.putExtra("type", "class");
                intent.putExtra("classes", (Serializable) classes);
                intent.putExtra("isMultiSelect", false);
                startActivityForResult(intent, 49);
            }
        });

        layoutWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OutSchoolRegisterAct.this, MultiSelectListAct.class);
                intent.putExtra("type", 2);
                intent.putExtra("weeks", (Serializable) weekDatas);
                // The result comes back as request code 80 with the updated weekday list.
                startActivityForResult(intent, 80);
            }
        });
    }

    @Override
    protected void processLogic() {
        // The auditor shown is always the logged-in user from injectDependencies.
        tvAuditor.setText(auditorInform.getXm());

        // A new record starts with the begin time set to now. An existing one is loaded by djbh,
        // and the presenter answers through initDetail.
        if (!isCG)
            setCurrentTime();
        else {
            getPresenter().loadDetail(djbh);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cases match the request codes used in initEvent: 49 for students and 80 for
        // weekdays.
        switch (requestCode) {
            case 49:
                if (data != null && resultCode == RESULT_OK) {
                    List<com.elbevik.app.oa.module.account.model.Class> tempClasses = (List<com.elbevik.app.oa.module.account.model.Class>) data.getSerializableExtra("classes");
                    // Clearing and then adding keeps the same list instance, which is sent to the
                    // picker again next time.
                    classes.clear();
                    classes.addAll(tempClasses);

                    // Both strings are rebuilt from scratch. Every checked student in every class
                    // is appended with a comma separator only after the first, so checked students
                    // "a" then "b" give "a,b".
                    selectedStudentCodes = "";
                    selectedStudentNames = "";
                    for (com.elbevik.app.oa.module.account.model.Class class1 : classes) {
                        for (Student student : class1.getStudents()) {
                            if (student.isChecked()) {
                                if (StringUtils.isEmpty(selectedStudentCodes)) {
                                    selectedStudentCodes = student.getXh();
                                } else {
                                    selectedStudentCodes = selectedStudentCodes + "," + student.getXh();
                                }

                                if (StringUtils.isEmpty(selectedStudentNames)) {
                                    selectedStudentNames = student.getXm();
                                } else {
                                    selectedStudentNames = selectedStudentNames + "," + student.getXm();
                                }
                            }
                        }
                    }
                    tvName.setText(selectedStudentNames);
                } else {
                    // A cancel or missing data leaves the earlier selection untouched.
                    showToast("取消选择");
                }
                break;
            case 80:
                if (data != null && resultCode == RESULT_OK) {
                    List<WeekData> weeks = (List<WeekData>) data.getSerializableExtra("week");
                    // selectedWeekDatas is rebuilt from the returned list, so unselected days drop
                    // out of the filter.
                    selectedWeekDatas.clear();

                    weekDatas.clear();
                    weekDatas.addAll(weeks);
                    selectedWeeks = "";
                    for (WeekData weekData : weekDatas) {
                        if (weekData.isSelected()) {
                            selectedWeekDatas.add(weekData);
                            if (StringUtils.isEmpty(selectedWeeks)) {
                                selectedWeeks = weekData.getWeek();
                            } else {
                                selectedWeeks = selectedWeeks + "," + weekData.getWeek();
                            }
                        }
                    }
                    tvWeek.setText(selectedWeeks);

                    // getDate runs first so getShowList pairs each day with the current
                    // beginTimeString and endTimeString; without an end time there is no range to
                    // list yet.
                    if (!StringUtils.isEmpty(endTime)) {
                        getDate();
                        getShowList();
                    }
                } else {
                    showToast("取消选择");
                }
                break;
        }
    }

    /**
     * Splits beginTime and endTime into a yyyy-MM-dd date and an HH:mm time. Both must be
     * non-empty and parse as "yyyy-MM-dd HH:mm".
     */
    @SuppressLint("SimpleDateFormat")
    private void getDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        Date beginDate = DateUtils.parseWithFormat(beginTime, "yyyy-MM-dd HH:mm");
        Date endDate = DateUtils.parseWithFormat(endTime, "yyyy-MM-dd HH:mm");

        // These overwrite any comma-joined lists left by getDatePairs; at submit getDatePairs runs
        // after this for new records, so the joined lists win there.
        beginDateString = dateFormat.format(beginDate);
        beginTimeString = timeFormat.format(beginDate);
        endDateString = dateFormat.format(endDate);
        endTimeString = timeFormat.format(endDate);
    }

    /**
     * Walks from the begin day over getDays+1 calendar days and adds one pair per kept day, each
     * with the same begin and end clock times. For example, begin Monday 08:00 and end Wednesday
     * 17:00 with no weekday filter give three pairs, each 08:00 to 17:00. It needs getDate to have
     * run and mAdapter to have been created by refreshAdapter.
     */
    private void getShowList() {
        layoutDateList.setVisibility(View.VISIBLE);
        Date beginDate = DateUtils.parseWithFormat(beginTime, "yyyy-MM-dd HH:mm");
        Date endDate = DateUtils.parseWithFormat(endTime, "yyyy-MM-dd HH:mm");

        int maxDays = getDays(beginDate, endDate);
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTime(beginDate);

        datePairs.clear();
        // Inclusive bound: a range of maxDays day boundaries spans maxDays+1 days, and both the
        // first and the last day are counted.
        for (int i = 0; i <= maxDays; i++) {
            Date temp = beginCalendar.getTime();
            boolean needAdd = selectedWeekDatas.size() == 0 ? true : judgeWeek(temp);
            if (needAdd) {
                String date = DateUtils.formatDate(temp, "yyyy-MM-dd");
                OutSchoolDatePair pair = new OutSchoolDatePair();
                pair.setBeginTime(date + " " + beginTimeString);
                pair.setEndTime(date + " " + endTimeString);

                datePairs.add(pair);
            }
            // Adding to DAY_OF_MONTH lets Calendar roll over month and year ends.
            beginCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // When the weekday filter matches no day in the range, the list is hidden; the adapter is
        // still told about the emptied data.
        if (datePairs.size() == 0) {
            showToast("所选星期不在时间段内！");
            layoutDateList.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Truncates both dates to midnight and integer-divides the millisecond difference by one day,
     * so it counts calendar-day boundaries rather than 24-hour spans: 23:00 to 01:00 the next day
     * gives 1, and an end before the start gives a negative count.
     */
    private int getDays(Date start, Date end) {
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTime(start);
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        beginCalendar.set(Calendar.MILLISECOND, 0);
        long beginTime = beginCalendar.getTime().getTime();

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(end);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        long endTime = endCalendar.getTime().getTime();

        // 1000*60*60*24 is 86,400,000, which fits in an int before it widens for the long
        // division.
        return (int) ((endTime - beginTime) / (1000 * 60 * 60 * 24));
    }

    /**
     * Matches by comparing the weekday string from DateUtils.weekdayName with each selected
     * entry's getWeek, so both must use the same naming.
     */
    private boolean judgeWeek(Date time) {
        // Loops over the full weekDatas but also requires isSelected, so it returns true when any
        // selected weekday has the same name as the date's weekday.
        boolean needAdd = false;
        for (WeekData weekData : weekDatas) {
            boolean isEqual = DateUtils.weekdayName(time).equals(weekData.getWeek()) && weekData.isSelected();
            if (isEqual) {
                needAdd = true;
            }
        }
        return needAdd;
    }

    // Joins the dates and times of all date pairs into comma-separated strings
    private void getDatePairs() {
        // Resetting to empty first lets the joined results fully replace the single values that
        // getDate left.
        beginTimeString = "";
        beginDateString = "";
        endDateString = "";
        endTimeString = "";
        // A single pair is split at its first space, so "D 08:00" gives the date "D" and the time
        // "08:00" with no commas.
        if (datePairs.size() == 1) {
            beginDateString = datePairs.get(0).getBeginTime().substring(0, datePairs.get(0).getBeginTime().indexOf(" ")).trim();
            beginTimeString = datePairs.get(0).getBeginTime().substring(datePairs.get(0).getBeginTime().indexOf(" "), datePairs.get(0).getBeginTime().length()).trim();
            endDateString = datePairs.get(0).getEndTime().substring(0, datePairs.get(0).getEndTime().indexOf(" ")).trim();
            endTimeString = datePairs.get(0).getEndTime().substring(datePairs.get(0).getEndTime().indexOf(" "), datePairs.get(0).getEndTime().length()).trim();
        } else if (datePairs.size() > 1) {
            // Every pair except the last gets a trailing comma, so three pairs give "d1,d2,d3".
            // The split position comes from the last pair, which lines up with the others because
            // getShowList builds every pair as date + " " + time in the same layout.
            for (int i = 0; i < datePairs.size(); i++) {
                if (i == datePairs.size() - 1) {
                    beginDateString = beginDateString + datePairs.get(datePairs.size() - 1).getBeginTime().substring(0, datePairs.get(datePairs.size() - 1).getBeginTime().indexOf(" ")).trim();
                    beginTimeString = beginTimeString + datePairs.get(datePairs.size() - 1).getBeginTime().substring(datePairs.get(datePairs.size() - 1).getBeginTime().indexOf(" "), datePairs.get(datePairs.size() - 1).getBeginTime().length()).trim();
                    endDateString = endDateString + datePairs.get(datePairs.size() - 1).getEndTime().substring(0, datePairs.get(datePairs.size() - 1).getEndTime().indexOf(" ")).trim();
                    endTimeString = endTimeString + datePairs.get(datePairs.size() - 1).getEndTime().substring(datePairs.get(datePairs.size() - 1).getEndTime().indexOf(" "), datePairs.get(datePairs.size() - 1).getEndTime().length()).trim();
                } else {
                    beginDateString = beginDateString + datePairs.get(i).getBeginTime().substring(0, datePairs.get(datePairs.size() - 1).getBeginTime().indexOf(" ")).trim() + ",";
                    beginTimeString = beginTimeString + datePairs.get(i).getBeginTime().substring(datePairs.get(datePairs.size() - 1).getBeginTime().indexOf(" "), datePairs.get(datePairs.size() - 1).getBeginTime().length()).trim() + ",";
                    endDateString = endDateString + datePairs.get(i).getEndTime().substring(0, datePairs.get(datePairs.size() - 1).getEndTime().indexOf(" ")).trim() + ",";
                    endTimeString = endTimeString + datePairs.get(i).getEndTime().substring(datePairs.get(datePairs.size() - 1).getEndTime().indexOf(" "), datePairs.get(datePairs.size() - 1).getEndTime().length()).trim() + ",";
                }
            }
        }
    }

    /**
     * Reads the values back from the widgets, so whatever the screen shows, including edit-mode
     * values from initDetail, is what gets sent. The checks run in order (students, begin, end,
     * reason) and only the first missing item is reported.
     */
    private void verifyAndSubmit(int requestCode) {
        beginTime = tvBeginTime.getText().toString();
        endTime = tvEndTime.getText().toString();
        week = tvWeek.getText().toString();
        reason = etReason.getText().toString();
        if (StringUtils.isEmpty(selectedStudentCodes))
            ToastUtil.show(this, "请选择学生");
        else if (StringUtils.isEmpty(beginTime))
            ToastUtil.show(this, "请选择开始时间");
        else if (StringUtils.isEmpty(endTime))
            ToastUtil.show(this, "请选择结束时间");
        else if (StringUtils.isEmpty(reason))
            ToastUtil.show(this, "请填写外出原因");
        else {
            getDate();
            // New records send the comma-joined per-day lists; edit mode sends the single values
            // that getDate just took from the begin and end fields.
            if (!isCG && datePairs.size() > 0)
                getDatePairs();
            getPresenter().submitOutSchool(zgh, schoolCode, selectedStudentCodes, beginDateString, beginTimeString, endDateString, endTimeString, reason, submitType, operateType, djbh, requestCode);
        }
    }

    private void setCurrentTime() {
        // Minute precision matches the "yyyy-MM-dd HH:mm" form the pickers and getDate expect.
        beginTime = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm");
        tvBeginTime.setText(beginTime);
    }

    @Override
    public void refreshAdapter() {
        // The first call binds a new adapter to datePairs, and later calls only refresh it;
        // getShowList depends on this having run first.
        if (mAdapter == null) {
            mAdapter = new OutSchoolWeekShowAdapter(this, datePairs);
            lvDateShow.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(boolean isLoading, int requestCode) {
        if (isLoading) {
            // 84 and 105 show the submitting message and 83 shows the loading message. Any other
            // code shows no dialog, but dismiss still runs when loading ends.
            switch (requestCode) {
                case 84://提交
                case 105:
                    LoadingDialog.show(this, false, getString(R.string.message_submit_ing));
                    break;
                case 83://加载数据
                    LoadingDialog.show(this, false, getString(R.string.init_data_start));
                    break;
            }
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onSubmitOrSaveSuccess(int requestCode) {
        // A submit (84) returns 71 and a draft (105) returns 70; any other code keeps 71 with no
        // toast. The screen then finishes, handing that result to its caller.
        int resultCode = 71;
        if (requestCode == 84) {
            ToastUtil.show(this, "提交成功");
        } else if (requestCode == 105) {
            resultCode = 70;
            ToastUtil.show(this, "保存成功");
        }
        setResult(resultCode, new Intent());
        finish();
    }

    @Override
    public void initDetail(OutSchool outSchool) {
        // Fills the form from the loaded record and clears the hints so they do not show behind
        // the values.
        tvName.setText(outSchool.getXsxm());
        tvName.setHint("");
        tvBeginTime.setText(outSchool.getKsrq() + " " + outSchool.getKssj());
        tvBeginTime.setHint("");
        tvEndTime.setText(outSchool.getJsrq() + " " + outSchool.getJssj());
        tvEndTime.setHint("");
        // Joining ksrq and kssj with a space assumes they form "yyyy-MM-dd HH:mm", because the
        // pickers and getDate parse beginTime and endTime in that format.
        beginTime = outSchool.getKsrq() + " " + outSchool.getKssj();
        endTime = outSchool.getJsrq() + " " + outSchool.getJssj();

        // verifyAndSubmit calls getDate again at submit, so these are re-derived from the begin
        // and end fields before sending.
        beginDateString = outSchool.getKsrq();
        beginTimeString = outSchool.getKssj();
        endDateString = outSchool.getJsrq();
        endTimeString = outSchool.getJssj();

        etReason.setText(outSchool.getCxyy());
        etReason.setHint("");

        // Taken from the record so the student check in verifyAndSubmit passes even though the
        // student picker is disabled in edit mode.
        selectedStudentCodes = outSchool.getCxxs();
    }

    @Override
    public OutSchoolEditPresenter injectDependencies() {
        // The account values are read here, before the presenter is created, because submits and
        // processLogic need them.
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        auditorInform = AccountLogic.getLoginUser(mAppContext);

        djbh = getIntent().getStringExtra("djbh");
        // The mode depends only on the djbh extra: empty or absent means a new record, and
        // anything else means editing that record.
        if (StringUtils.isEmpty(djbh) || djbh == null)
            isCG = false;
        else
            isCG = true;

        return new OutSchoolEditPresenter(this, mAppContext);
    }
}
