package com.quaveren.quaveren.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The names the newer screens use for {@link DateUtils}, plus the fixed Beijing time zone the
 * server's schedule times are shown in and a few short formats.
 */
public class DateUtil extends DateUtils {

    /** 服务端日程时间按北京时间显示 */
    public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    public static final TimeZone timeZone = TIME_ZONE;

    /** Month labels, indexed by Date.getMonth() (0 = January). */
    public static final String[] DATE_DAY = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月",
            "10月", "11月", "12月" };
    /** Weekday labels, indexed by Date.getDay() (0 = Sunday). */
    public static final String[] DATE_DAY2 = WEEKDAYS_SHORT;

    /** The "yyyy-MM-dd" day keys of the schedule list. */
    public static final SimpleDateFormat DAY_FORMAT = DATE_FORMAT;

    public static SimpleDateFormat getFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return getFormat(pattern);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static Date parse(String text, String pattern) {
        return parseDate(text, pattern);
    }

    /** Re-formats text from one pattern into another; null when it doesn't parse. */
    public static String convert(String text, String fromPattern, String toPattern) {
        return formatDateString(text, fromPattern, toPattern);
    }

    /** "yyyy-MM-dd" */
    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    /** "HH:mm" */
    public static String formatTime(Date date) {
        return formatDate(date, "HH:mm");
    }

    /** Time of day in the given zone: style 0 gives "HH:mm", any other "HH:mm:ss". */
    public static String formatTime(Date date, int style, TimeZone zone) {
        SimpleDateFormat format = getFormat(style == 0 ? "HH:mm" : "HH:mm:ss");
        format.setTimeZone(zone);
        return format.format(date);
    }

    /** -1, 0 or 1 as first is before, equal to or after second. */
    public static int compare(Date first, Date second) {
        return first.compareTo(second);
    }

    /**
     * Same as {@link #getDateDifference(Date, Date, String)}: the count of units from first to
     * second, e.g. diff(monday, wednesday, "d") is 2.
     */
    public static int diff(Date first, Date second, String tag) {
        return getDateDifference(first, second, tag);
    }

    public static int getInterval(Date first, Date second, String tag) {
        return getDateDifference(first, second, tag);
    }
}
