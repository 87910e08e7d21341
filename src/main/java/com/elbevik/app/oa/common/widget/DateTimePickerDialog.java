/*
 * Dialog with year, month and day wheels, plus optional hour and minute wheels, that builds a date
 * string from the chosen values. onCreate seeds every wheel from initDate, or from the current
 * time when initDate is null. After that, each wheel's change listener copies its value into the
 * matching static string field, and getSelectDate formats those strings. Whenever year or month
 * changes, calcDate or calcDayOfMonth recomputes the day wheel's range so it matches that month's
 * length. Button texts and listeners are read in onCreate, so they must be set before the dialog
 * is first shown.
 */
package com.elbevik.app.oa.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.widget.numberpicker.NumberPicker;
import com.elbevik.app.oa.common.widget.numberpicker.NumberPicker.OnValueChangeListener;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog extends Dialog {

	public DateTimePickerDialog(Context context) {
		super(context);
		this.context = context;
	}

	public DateTimePickerDialog(Context context, int style,
			boolean showTime, Date initDate) {
		super(context, style);
		this.showTime = showTime;
		this.initDate = initDate;
		this.context = context;
		this.style = style;
	}

	/**
	 * These fields are static, so every instance of this dialog shares one selection;
	 * getSelectDate returns whatever onCreate or a listener wrote last.
	 */
	private static String year = "";
	private static String month = "1";
	private static String day = "1";
	private static String hour = "1";
	private static String minute = "1";

	private Context context;
	private int style;
	private boolean showTime;
	private Date initDate;

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;
	private TextView tvHour;
	private TextView tvMinute;

	/**
	 * Year of initDate (or of now). The year wheel runs from 1970 to this year plus 100.
	 */
	private int currentYear = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_datetimepicker);

		tvHour = (TextView) findViewById(R.id.tv_hour);
		tvMinute = (TextView) findViewById(R.id.tv_minute);

		yearPicker = (NumberPicker) findViewById(R.id.np1);
		monthPicker = (NumberPicker) findViewById(R.id.np2);
		dayPicker = (NumberPicker) findViewById(R.id.np3);
		hourPicker = (NumberPicker) findViewById(R.id.np4);
		minutePicker = (NumberPicker) findViewById(R.id.np5);
		yearPicker
				.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		monthPicker
				.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		dayPicker
				.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		hourPicker
				.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		minutePicker
				.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		// 是否显示时间
		if (showTime) {
			tvHour.setVisibility(View.VISIBLE);
			tvMinute.setVisibility(View.VISIBLE);
			hourPicker.setVisibility(View.VISIBLE);
			minutePicker.setVisibility(View.VISIBLE);
		} else {
			tvHour.setVisibility(View.GONE);
			tvMinute.setVisibility(View.GONE);
			hourPicker.setVisibility(View.GONE);
			minutePicker.setVisibility(View.GONE);
		}

		Calendar calendar = Calendar.getInstance();
		if (initDate != null) {
			calendar.setTime(initDate);
		}
		currentYear = calendar.get(Calendar.YEAR);
		year = currentYear + "";
		yearPicker.setMaxValue(currentYear + 100);
		yearPicker.setMinValue(1970);
		yearPicker.setValue(currentYear);

		monthPicker.setMaxValue(12);
		monthPicker.setMinValue(1);
		monthPicker.setValue(calendar.get(Calendar.MONTH) + 1); // 月份从0开始

		hourPicker.setMaxValue(23);
		hourPicker.setMinValue(0);
		hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));

		minutePicker.setMaxValue(59);
		minutePicker.setMinValue(0);
		minutePicker.setValue(calendar.get(Calendar.MINUTE));

		// 计算天数前先取当前月份
		month = (calendar.get(Calendar.MONTH) + 1) + "";
		// The day range is set here, before the day value at the next step, so that the value
		// falls inside the range for the seeded month.
		calcDate();
		
		dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
		// The strings are re-read from the wheels so that they hold exactly what the wheels show.
		month = monthPicker.getValue() + "";
		day = dayPicker.getValue() + "";
		hour = hourPicker.getValue() + "";
		minute = minutePicker.getValue() + "";

		yearPicker.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				year = yearPicker.getValue() + "";
				// A year change matters only for February, but calcDate rebuilds the day range for
				// any month. The day is re-read afterwards because the range may have shrunk under
				// it.
				calcDate();
				day = dayPicker.getValue() + "";
			}
		});

		monthPicker.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				month = monthPicker.getValue() + "";
				// calcDayOfMonth yields the same ranges as calcDate, only testing the month before
				// the year.
				calcDayOfMonth();
				day = dayPicker.getValue() + "";
			}
		});

		dayPicker.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				day = dayPicker.getValue() + "";
			}
		});

		hourPicker.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				hour = hourPicker.getValue() + "";
			}
		});

		minutePicker.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				minute = minutePicker.getValue() + "";
			}
		});
		
		// A null text hides the button. A text with no listener shows a button that does nothing
		// and does not dismiss.
		if (backButtonText != null) {
			Button bt = (Button) findViewById(R.id.dialog_back);
			bt.setText(backButtonText);
			if (backButtonClickListener != null) {
				bt.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Both buttons report BUTTON2 as the "which" argument, so a shared
						// listener can't tell them apart by that value. The dialog is dismissed
						// after the listener returns.
						backButtonClickListener.onClick(
								DateTimePickerDialog.this,
								DialogInterface.BUTTON2);
						dismiss();
					}
				});
			}
		} else {
			findViewById(R.id.dialog_back).setVisibility(View.GONE);
		}

		// 设置button2
		if (confirmButtonText != null) {
			Button bt = (Button) findViewById(R.id.dialog_confirm);
			bt.setText(confirmButtonText);
			if (confirmButtonClickListener != null) {
				bt.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						confirmButtonClickListener.onClick(
								DateTimePickerDialog.this,
								DialogInterface.BUTTON2);
						dismiss();
					}
				});
			}
		} else {
			findViewById(R.id.dialog_confirm).setVisibility(View.GONE);
		}

	}

	private String backButtonText;
	private String confirmButtonText;
	private OnClickListener backButtonClickListener;
	private OnClickListener confirmButtonClickListener;

	/**
	 * setBackButton and setConfirmButton take effect only if called before onCreate runs.
	 */
	public void setBackButton(String text,
			OnClickListener listener) {
		backButtonText = text;
		backButtonClickListener = listener;
	}

	public void setConfirmButton(String text, OnClickListener listener) {
		confirmButtonText = text;
		confirmButtonClickListener = listener;
	}

	/**
	 * Leap year rule: divisible by 4 but not by 100, or divisible by 400; a year divisible by 100
	 * but not 400 therefore gives February 28 days. Months are compared as unpadded strings ("1"
	 * to "12"), matching how the listeners write them. Months 1, 3, 5, 7, 8, 10 and 12 get 31
	 * days, and 4, 6, 9 and 11 get 30.
	 */
	private void calcDate() {
		// 日期的获取
		if (((Integer.parseInt(year) % 4 == 0) && Integer.parseInt(year) % 100 != 0)
				|| Integer.parseInt(year) % 400 == 0) {
			if (month.equals("1") || month.equals("3") || month.equals("5")
					|| month.equals("7") || month.equals("8")
					|| month.equals("10") || month.equals("12")) {
				dayPicker.setMaxValue(31);
				dayPicker.setMinValue(1);
			} else if (month.equals("4") || month.equals("6")
					|| month.equals("9") || month.equals("11")) {
				dayPicker.setMaxValue(30);
				dayPicker.setMinValue(1);
			} else {
				dayPicker.setMaxValue(29);
				dayPicker.setMinValue(1);
			}
		} else {
			if (month.equals("1") || month.equals("3") || month.equals("5")
					|| month.equals("7") || month.equals("8")
					|| month.equals("10") || month.equals("12")) {
				dayPicker.setMaxValue(31);
				dayPicker.setMinValue(1);
			} else if (month.equals("4") || month.equals("6")
					|| month.equals("9") || month.equals("11")) {
				dayPicker.setMaxValue(30);
				dayPicker.setMinValue(1);
			} else {
				dayPicker.setMaxValue(28);
				dayPicker.setMinValue(1);
			}
		}
	}

	/**
	 * The year is parsed only when the month is February; any other month decides the range by
	 * itself.
	 */
	private void calcDayOfMonth() {
		if (month.equals("1") || month.equals("3") || month.equals("5")
				|| month.equals("7") || month.equals("8")
				|| month.equals("10") || month.equals("12")) {
			dayPicker.setMaxValue(31);
			dayPicker.setMinValue(1);
		} else if (month.equals("4") || month.equals("6") || month.equals("9")
				|| month.equals("11")) {
			dayPicker.setMaxValue(30);
			dayPicker.setMinValue(1);
		} else {
			if (((Integer.parseInt(year) % 4 == 0) && Integer.parseInt(year) % 100 != 0)
					|| Integer.parseInt(year) % 400 == 0) {
				dayPicker.setMaxValue(29);
				dayPicker.setMinValue(1);
			} else {
				dayPicker.setMaxValue(28);
				dayPicker.setMinValue(1);
			}
		}
	}

	/**
	 * 获取用户选中的时间
	 */
	public String getSelectDate() {
		int tempMonth = StringUtils.toInt(month, 0);
		int tempDay = StringUtils.toInt(day, 0);
		int tempHour = StringUtils.toInt(hour, 0);
		int tempMinute = StringUtils.toInt(minute, 0);
		String tempMonthStr = month;
		String tempDayStr = day;
		String tempHourStr = hour;
		String tempMinuteStr = minute;
		if (tempMonth < 10)
			tempMonthStr = "0" + month;
		if (tempDay < 10)
			tempDayStr = "0" + day;
		if (tempHour < 10)
			tempHourStr = "0" + hour;
		if (tempMinute < 10)
			tempMinuteStr = "0" + minute;
		String date;
		if (showTime) {
			date = year + "-" + tempMonthStr + "-" + tempDayStr + " " + tempHourStr + ":" + tempMinuteStr + ":00";
		} else {
			date = year + "-" + tempMonthStr + "-" + tempDayStr;
		}
		return date;
	}

	@Override
	public void show() {
		super.show();
	}

}
