/*
 * Month calendar view: a header row of weekday names, then a fixed 6×7 grid of day cells starting
 * on Sunday. showCalendar fills each cell with a day number and a "yyyy-MM-dd" tag, and redraw
 * paints backgrounds and marks by matching those tags against two maps. Because the maps are keyed
 * by date, not by cell, decorations follow their dates across month changes. Clicks go through
 * onCellClick, which finds the cell's index and reports row, column and tag. The constructor
 * builds the grid before the first showCalendar call, because showCalendar and redraw write to
 * every cell.
 */
package com.elbevik.app.oa.common.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：一行星期名，六行日期（周日起，前后月的日期灰色显示也可点击）。日期以 "yyyy-MM-dd"
 * 为键，可设背景（如选中日）和下方的标记（如有计划的日子），翻月后仍保留。
 */
public class KCalendar extends LinearLayout {

    public interface OnCalendarClickListener {
        /** row 0-5, col 0-6 (Sunday first), dateFormat "yyyy-MM-dd", also for the neighbouring months' days. */
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        /** month 1-12 */
        void onCalendarDateChanged(int year, int month);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Six rows of seven, indexed row * 7 + column, which is always enough for any month starting
     * on any weekday.
     */
    private final TextView[] cells = new TextView[42];
    /**
     * Date key to drawable resource id for the cell background; applied wherever that date appears
     * in the grid.
     */
    private final Map<String, Integer> bgColors = new HashMap<>();
    /**
     * Date key to drawable resource id shown below the day number.
     */
    private final Map<String, Integer> marks = new HashMap<>();
    private int year;
    /**
     * 1-12, unlike Calendar's 0-based months.
     */
    private int month;
    private OnCalendarClickListener clickListener;
    private OnCalendarDateChangedListener dateChangedListener;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(row(WEEK, null));
        for (int r = 0; r < 6; r++) {
            TextView[] days = new TextView[7];
            // Each row fills its own seven cells, which are then copied into the flat array at
            // that row's offset.
            addView(row(new String[7], days));
            System.arraycopy(days, 0, cells, r * 7, 7);
        }
        String today = format(new Date());
        // Reads the year and month from the fixed positions of the "yyyy-MM-dd" text: characters
        // 0-3 and 5-6.
        showCalendar(Integer.parseInt(today.substring(0, 4)), Integer.parseInt(today.substring(5, 7)));
    }

    private LinearLayout row(String[] texts, TextView[] out) {
        LinearLayout row = new LinearLayout(getContext());
        // Every row is 40dp tall, and each cell gets an equal share of the width through weight 1
        // and width 0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        for (int c = 0; c < 7; c++) {
            final TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(texts[c]);
            row.addView(cell, new LayoutParams(0, height, 1));
            // Only date rows pass an array, so header cells get no click handler.
            if (out != null) {
                out[c] = cell;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCellClick(cell);
                    }
                });
            }
        }
        return row;
    }

    private void onCellClick(TextView cell) {
        // Finds the cell's index by scanning all 42 cells. Example: index 15 gives row 2, column
        // 1, the Monday of the third week.
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == cell && clickListener != null) {
                clickListener.onCalendarClick(i / 7, i % 7, (String) cell.getTag());
            }
        }
    }

    /** The day as "yyyy-MM-dd", in the app's zone (GMT+08, as DateUtils writes dates). */
    public String format(Date date) {
        return DateUtils.formatDate(date, "yyyy-MM-dd");
    }

    public int getCalendarYear() {
        return year;
    }

    public int getCalendarMonth() {
        return month;
    }

    /** Shows the month (1-12) of the year. */
    public void showCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar day = Calendar.getInstance();
        day.clear();
        // Cleared first so that the time fields are zero and no leftover hour or minute can push a
        // day over.
        day.set(year, month - 1, 1);
        // Steps back to the Sunday on or before the 1st; Sunday is 1 in Calendar. Example: a 1st
        // on a Wednesday (4) moves back 3 days, so the first 3 cells show the previous month.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        // US locale keeps the tag digits ASCII, so tags match the date keys the maps are given.
        SimpleDateFormat key = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (TextView cell : cells) {
            cell.setTag(key.format(day.getTime()));
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            // Days outside the shown month are greyed but keep their tags and stay clickable.
            cell.setTextColor(day.get(Calendar.MONTH) == month - 1 ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Tags have changed, so decorations are matched again for the new dates.
        redraw();
    }

    public void lastMonth() {
        changeMonth(-1);
    }

    public void nextMonth() {
        changeMonth(1);
    }

    private void changeMonth(int step) {
        // Counts months from year 0 so a step can cross a year boundary. Example: 2024-01 with
        // step -1 gives 24287, which is 2023 and remainder 11, so December 2023.
        int index = year * 12 + month - 1 + step;
        showCalendar(index / 12, index % 12 + 1);
        if (dateChangedListener != null) {
            // Called after the grid is redrawn, with the new year and month.
            dateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    /**
     * The value goes to setBackgroundResource, so it is a drawable resource id, not a color value;
     * a later call for the same date replaces it.
     */
    public void setCalendarDayBgColor(String date, int drawableRes) {
        bgColors.put(date, drawableRes);
        redraw();
    }

    public void removeAllBgColor() {
        bgColors.clear();
        redraw();
    }

    public void addMark(String date, int drawableRes) {
        marks.put(date, drawableRes);
        redraw();
    }

    /**
     * Redraws once after adding all dates instead of once per date.
     */
    public void addMarks(List<String> dates, int drawableRes) {
        for (String date : dates) {
            marks.put(date, drawableRes);
        }
        redraw();
    }

    public void removeMark(String date) {
        marks.remove(date);
        redraw();
    }

    private void redraw() {
        for (TextView cell : cells) {
            Integer bg = bgColors.get(cell.getTag());
            Integer mark = marks.get(cell.getTag());
            // A missing key becomes 0, which clears the background or bottom drawable left from
            // the date this cell showed before.
            cell.setBackgroundResource(bg == null ? 0 : bg);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, mark == null ? 0 : mark);
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.dateChangedListener = listener;
    }
}
