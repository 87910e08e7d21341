/*
 * Formats dates and millisecond values as strings, parses date strings, and turns a date string
 * into a relative Chinese label such as "3分钟前". The formatting methods fix the zone to GMT+08,
 * while the parsers use the device's default zone. getTimeAgo picks the date-time or date-only
 * parser, then sorts the elapsed milliseconds into buckets. Every call builds its own
 * SimpleDateFormat, so no formatter instance is shared between calls.
 */
package com.elbevik.android.common.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期工具类
 */
@SuppressLint("SimpleDateFormat")
public final class DateUtils {

	public static String formatNow(String formatter) {
		return formatDate(new Date(), formatter);
	}

	public static String formatDate(Date day, String formatter) {
		DateFormat formatterDf = new SimpleDateFormat(formatter);
		// The output does not depend on the device zone, so one Date gives the same text on every
		// device.
		formatterDf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		return formatterDf.format(day);
	}

	/**
	 * 字符串转Date，日期格式为yyyy-MM-dd HH:mm:ss.
	 *
	 * @param dateString
	 * @return Date类型
	 */
	private static Date parseDateTime(String dateString) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			return simpleDateFormat.parse(dateString);
		} catch (Exception e) {
			return null;
		}
	}

	private static Date parseDate(String dateString) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		try {
			return simpleDateFormat.parse(dateString);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 按指定格式字符串转Date
	 *
	 * @param dateString
	 * @param format
	 * @return Date类型
	 */
	public static Date parseWithFormat(String dateString, String format) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		try {
			return simpleDateFormat.parse(dateString);
		} catch (ParseException e) {
			return null;
		}
	}

    /**
     * 根据毫秒值格式化为时间字符串
     *
     * @param timeInMillis 毫秒值
     * @param format 日期数据格式
     * @return
     */
    public static String formatMillis(long timeInMillis, String format) {
        SimpleDateFormat formatterDf = new SimpleDateFormat(format);
        formatterDf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date date = new Date(timeInMillis);
        return formatterDf.format(date);
    }

    private static long toMinutes(long timeInMillis) {
		// Integer division truncates, so 119,999 ms gives 1 minute. The same holds up the chain,
		// and toMonths counts a month as 30 days.
		return timeInMillis / 60 / 1000;
	}
 	private static long toHours(long timeInMillis) {
		return toMinutes(timeInMillis) / 60;
	}
	private static long toDays(long timeInMillis) {
		return toHours(timeInMillis) / 24;
	}
	private static long toMonths(long timeInMillis) {
		return toDays(timeInMillis) / 30;
	}

	/**
	 * 时间差值方法
	 *
	 * @param dateString
	 * @return String类型
	 */
	public static String getTimeAgo(String dateString) {

		Date d = null;
		// A colon marks a time part, so such strings go to the "yyyy-MM-dd HH:mm:ss" parser.
		// Anything else, null included, goes to the date-only parser. When parsing fails, the
		// method returns "".
		if (dateString != null && dateString.contains(":")) {
			d = parseDateTime(dateString);
		} else {
			d = parseDate(dateString);
		}
		if (d == null) {
			return "";
		}

		// For a date in the future the difference is negative, so it lands in the seconds branch
		// and is clamped to "1秒前".
		long diff = (new Date().getTime()) - d.getTime();

		// The buckets are checked in order. Example: 50 minutes is 3,000,000 ms, which passes the
		// 45-minute limit, so it falls in the hours branch. toHours gives 0 there, which is
		// clamped to "1小时前".
		if (diff < 1000 * 60) {
			long second = diff / 1000;
			second = second <= 0 ? 1 : second;
			return "" + second + "秒前";
		} else if (diff < 1000 * 60 * 45) {
			long minute = toMinutes(diff);
			minute = minute > 0 ? minute : 1;
			return "" + minute + "分钟前";
		} else if (diff < 1000 * 60 * 60 * 24) {
			long hour = toHours(diff);
			hour = hour > 0 ? hour : 1;
			return "" + hour + "小时前";
		} else if (diff < 1000 * 60 * 60 * 48) {
			return "昨天";
		} else if (diff < 1000L * 60 * 60 * 24 * 30) {
			long day = toDays(diff);
			day = day > 0 ? day : 1;
			return "" + day + "天前";
		} else if (diff < 1000L * 60 * 60 * 24 * 336) {
			// Example: 40 days gives toMonths = 1, so the label is "1月前". 335 days gives 11.
			long month = toMonths(diff);
			month = month > 0 ? month : 1;
			return "" + month + "月前";
		} else {
			// Years are counted as whole 365-day spans. Example: 400 days gives 1.
			long year = toDays(diff) / 365;
			year = year > 0 ? year : 1;
			return "" + year + "年前";
		}
	}

	public static int compareDateTime(String dateStr1, String dateStr2) {
		// Both strings must match "yyyy-MM-dd HH:mm:ss". Otherwise parseDateTime returns null and
		// compareTo throws NullPointerException.
		Date d1 = parseDateTime(dateStr1);
		Date d2 = parseDateTime(dateStr2);
		return d1.compareTo(d2);
	}

	public static long nowInSeconds() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getTimeInMillis() / 1000;
	}

	public static String weekdayName(Date time) {

		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index minus one selects from the
		// Sunday-first array.
		int week_index = calendar.get(Calendar.DAY_OF_WEEK);
		if (week_index <= 0 || week_index > 7) {

			return null;
		}

		return weekDays[week_index - 1];
	}
}
