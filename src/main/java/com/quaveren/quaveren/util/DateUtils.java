/*
 * Date helpers: differences between two Dates in a chosen unit, parsing and formatting with
 * SimpleDateFormat patterns, weekday names, a today-at-time Calendar, and formatting of timestamps
 * given in seconds. getDateDifference orders the two dates with compareDates and reads year,
 * month, day and clock fields of both from one Calendar. It then builds the chosen unit from those
 * fields, using isLeapYear to count leap days. The methods that build their own formatter per call
 * return null when parsing or formatting throws.
 */
package com.quaveren.quaveren.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * <code>DateUtils</code> 日期时间工具类
 * </p>
 * Project Name:quaveren.
 *
 */
public class DateUtils {
	/**
	 * Index 0 is Sunday and 6 is Saturday, so an entry is Calendar.DAY_OF_WEEK minus 1.
	 */
	public static final String[] WEEKDAYS_LONG = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", };
	public static final String[] WEEKDAYS_SHORT = { "周日", "周一", "周二", "周三", "周四", "周五", "周六", };
	// 全局日期格式对象
	public static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
			.getDefault());
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

	/**
	 * 获取两个时间之间的间隔
	 * 
	 * @param endDate
	 *            结束日期
	 * @param startDate
	 *            开始日期
	 * @param tag
	 *            需要得到的日期间隔，“Y”或“y”表示得到两个时间之间的年的间隔
	 *            “M”或"m"表示得到两个时间之间的月的间隔,"mi"表示两个时间相差的分钟数
	 *            “D”或"d"表示得到两个时间之间的天的间隔
	 *            “H”或"h"表示得到两个时间之间的小时的间隔,"s"或"S"表示两段时间之间的时间间隔，秒为单位
	 * @return 返回两个时间之间差的间隔
	 */
	public static int getDateDifference(Date endDate, Date startDate, String tag) {
		int result = 0;
		int days = 0;
		int hours = 0;
		int minutes = 0;
		int seconds = 0;
		// 定义标识 ，判断endDate是否大于startDate
		boolean boolTag = false;

		// If either date is null, the difference is 0 and no unit is computed.
		if ((endDate == null) || (startDate == null)) {
			return result;
		}
		// After this step endDate is always the later date, so every unit below comes out
		// non-negative; equal dates take the swap branch and keep a positive sign. Example with
		// tag "d" in one year: end on day-of-year 70 and start on day 61 compute 9 and are
		// returned as -9; with the arguments reversed, the result is 9.
		if (compareDates(endDate, startDate) > 0) {
			boolTag = true;
		} else {
			boolTag = false;
			Date swap = endDate;
			endDate = startDate;
			startDate = swap;
		}

		// One Calendar in the default time zone serves both dates, so the start fields must be
		// read before setTime(endDate) replaces them.
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		int syear = cal.get(Calendar.YEAR);
		int smonth = cal.get(Calendar.MONTH);
		int sdom = cal.get(Calendar.DAY_OF_MONTH);
		int sday = cal.get(Calendar.DAY_OF_YEAR);
		int smh = cal.get(Calendar.HOUR_OF_DAY);
		int sm = cal.get(Calendar.MINUTE);
		int ss = cal.get(Calendar.SECOND);

		cal.setTime(endDate);
		int eyear = cal.get(Calendar.YEAR);
		int emonth = cal.get(Calendar.MONTH);
		int edom = cal.get(Calendar.DAY_OF_MONTH);
		int eday = cal.get(Calendar.DAY_OF_YEAR);
		int emh = cal.get(Calendar.HOUR_OF_DAY);
		int em = cal.get(Calendar.MINUTE);
		int es = cal.get(Calendar.SECOND);
		int i;

		// Counts whole years and subtracts one when the end's month and day fall before the
		// start's. Example: month 5 day 10 to month 5 day 9 of the next year gives 1 - 1 = 0.
		if (trimOrEmpty(tag).equals("Y") || trimOrEmpty(tag).equals("y")) {
			result = eyear - syear;
			if (emonth < smonth || (emonth == smonth && edom < sdom)) {
				result -= 1;
			}

		} else if (trimOrEmpty(tag).equals("M") || trimOrEmpty(tag).equals("m")) {
			// Uses only year and month fields and ignores the day, so the last day of one month to
			// the first day of the next counts as 1.
			result = 12 * (eyear - syear) + (emonth - smonth);
		} else if (trimOrEmpty(tag).equals("D") || trimOrEmpty(tag).equals("d")) {
			// Days are 365 per year of gap plus the day-of-year difference, plus one for each leap
			// year from syear up to but not including eyear. Example: day 360 of a non-leap year
			// to day 5 of the next year gives 365 + (5 - 360) = 10.
			days += (eyear - syear) * 365 + (eday - sday);
			for (i = syear; i < eyear; i++) {
				if (isLeapYear(i)) {
					days++;
				}
			}
			result = days;
		} else if (trimOrEmpty(tag).equals("H") || trimOrEmpty(tag).equals("h")) {
			hours += (eyear - syear) * 365 + (eday - sday);
			for (i = syear; i < eyear; i++) {
				if (isLeapYear(i)) {
					hours++;
				}
			}
			// Hours, minutes and seconds extend the day count with plain field differences and no
			// rounding: 23:59 to 00:01 on the next day gives 1*24 + (0 - 23) = 1 hour.
			hours = hours * 24 + (emh - smh);
			result = hours;
		} else if (trimOrEmpty(tag).toLowerCase(Locale.getDefault()).equals("mi")) {
			minutes += (eyear - syear) * 365 + (eday - sday);
			for (i = syear; i < eyear; i++) {
				if (isLeapYear(i)) {
					minutes++;
				}
			}
			minutes = minutes * 24 + (emh - smh);
			minutes = minutes * 60 + (em - sm);
			result = minutes;
		} else if (trimOrEmpty(tag).equals("S") || trimOrEmpty(tag).equals("s")) {
			seconds += (eyear - syear) * 365 + (eday - sday);
			for (i = syear; i < eyear; i++) {
				if (isLeapYear(i)) {
					seconds++;
				}
			}
			seconds = seconds * 24 + (emh - smh);
			seconds = seconds * 60 + (em - sm);
			seconds = seconds * 60 + (es - ss);
			result = seconds;
		}
		// 如果给定的结束时间大于开始时间则结果取反
		if (boolTag) {
			result = -result;
		}
		return result;
	}

	/**
	 * 比较两个Date对象
	 * 
	 * @param date1
	 *            第一个时间对象
	 * @param date2
	 *            第二个时间对象
	 * @return 比较结果 -100表示有参数为null
	 *         <li>-1表示date1小于date2 1
	 *         表示date1大于date2 0表示date1等于date2
	 */
	private static int compareDates(Date date1, Date date2) {
		// -100 is returned only for a null argument. Otherwise Calendar.compareTo compares the
		// millisecond instants and gives -1, 0 or 1.
		int result = -100;
		if ((date1 != null) && (date2 != null)) {
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date1);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(date2);
			result = cal1.compareTo(cal2);
		}
		return result;
	}

	/**
	 * 判断字符串是否为空，如果为空返回空字符串，否则返回去掉首尾空白的字符串
	 * 
	 * @param str
	 *            判断字符串
	 * @return 返回值
	 */
	public static String trimOrEmpty(String str) {
		if (str != null) {
			return str.trim();
		} else {
			return "";
		}
	}

	/**
	 * 判断年是否为闰年
	 * 
	 * @param year
	 *            传入需要判断的年份
	 * @return 是闰年放回true 不是闰年返回false
	 */
	private static boolean isLeapYear(int year) {
		// Gregorian rule: divisible by 400, or divisible by 4 but not by 100; so 2000 is a leap
		// year and 1900 is not.
		return ((year % 400 == 0) || ((year % 4 == 0) && (year % 100 != 0)));
	}

	public static String formatDotDate(Date date) {
		return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE).format(date);
	}

	// 字符串转日期
	public static Date parseDate(String dateStr, String pattern) {
		// Any exception, such as a null or malformed pattern or text that doesn't match it, is
		// swallowed and gives null.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
			return sdf.parse(dateStr);
		} catch (Exception e1) {
		}
		return null;
	}

	// 日期转字符串
	public static String formatDate(Date date, String str_format) {
		// A null date or an invalid pattern throws inside the try and gives null.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(str_format, Locale.getDefault());
			return sdf.format(date);
		} catch (Exception e) {

		}
		return null;
	}

	// 按特殊格式输出时间
	@SuppressWarnings("unused")
	public static String formatDateString(String dateString, String pattern, String str_format) {
		// If parsing fails, the null Date goes on to formatDate, whose exception turns the whole
		// result into null.
		Date date = parseDate(dateString, pattern);
		return formatDate(date, str_format);
	}

	public static String getEnglishWeekday(Date date) {
		// A null date leaves the Calendar at the current time, so the current day's name is
		// returned.
		Calendar cal = Calendar.getInstance();
		if (date != null) {
			cal.setTime(date);
		}
		// Always the full English name, such as "Monday", whatever the default locale is.
		return cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
	}

	/**
	 * Returns a calendar instance of the current day with the given hour, minute and second set.
	 */
	public static Calendar getCalendarAtTime(int hourOfDay, int minute, int second) {
		// Only hour, minute and second are set; the date and the milliseconds keep their current
		// values.
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		return calendar;
	}

	/**
	 * 时间戳字符串转指定格式的日期字符串
	 * 
	 * @param timestamps
	 *            时间戳
	 * @param str_format
	 *            需要转换的时间格式
	 */
	public static String formatTimestamp(String timestamps, String str_format) {
		try {
			// The value is read as seconds and multiplied by 1000 for Date; a parsed value of zero
			// or less gives "" instead of a formatted date.
			long ts_long = NumberParser.parseLongOrMinusOne(timestamps);
			if (ts_long > 0) {
				Date d = new Date(ts_long * 1000);
				SimpleDateFormat sdf = new SimpleDateFormat(str_format, Locale.getDefault());
				return sdf.format(d);
			} else {
				return "";
			}
		} catch (Exception e) {

		}
		// null comes only from an exception, such as a bad pattern, so callers can tell it apart
		// from the "" returned for a non-positive timestamp.
		return null;
	}
}
