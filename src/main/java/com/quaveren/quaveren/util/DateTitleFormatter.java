package com.quaveren.quaveren.util;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期标题：把一个日期（"yyyy-MM-dd" 或秒级时间戳）显示成 今天/昨天/明天，今年的显示 "M月d日 周X"，其他年份 "yyyy年M月d日"。
 */
public class DateTitleFormatter {

    public static String format(String dateText) {
        if (TextUtils.isEmpty(dateText)) {
            return "";
        }
        Date date;
        if (TextUtils.isDigitsOnly(dateText)) {
            date = new Date(NumberParser.parseLong(dateText) * 1000L);
        } else {
            date = DateUtils.parseDate(dateText, "yyyy-MM-dd");
        }
        if (date == null) {
            return dateText;
        }
        return format(date, Calendar.getInstance());
    }

    static String format(Date date, Calendar now) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Whole days from today to the date, counted on the calendar (not 24-hour spans).
        int days = DateUtils.getDateDifference(now.getTime(), date, "d");
        if (days == 0) {
            return "今天";
        } else if (days == -1) {
            return "昨天";
        } else if (days == 1) {
            return "明天";
        } else if (day.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return DateUtils.formatDate(date, "M月d日") + " "
                    + DateUtils.WEEKDAYS_SHORT[day.get(Calendar.DAY_OF_WEEK) - 1];
        }
        return DateUtils.formatDate(date, "yyyy年M月d日");
    }
}
