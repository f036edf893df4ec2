/*
 * Turns a timestamp in seconds into a label relative to the reference time parsed from
 * QuaverenApplication.appTag. The label is a date past one day, then hours, minutes or "just now".
 * Any exception gives an empty string.
 */
package com.quaveren.quaveren.util;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.lib.server.http.AppLogger;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeFormatter {
	/**
	 * 时间转化到多久之前
	 */
	public static String formatRelativeTime(String timesec) {
		String res = "";
		try {
			long time = Long.valueOf(timesec);
			long tmp = NumberParser.parseLongOrMinusOne(QuaverenApplication.appTag);
			long timeBetween = Math.abs(tmp - time);
			Calendar currCalendar = Calendar.getInstance();
			// The gap in milliseconds minus the zone offset lands on a local calendar whose hour
			// or minute reads the gap, so 7200 seconds reads as hour 2.
			currCalendar.setTimeInMillis(timeBetween*1000 - currCalendar.get(Calendar.ZONE_OFFSET));
			if (timeBetween > 24 * 3600) {
				res = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time*1000));
			}  else if (timeBetween > 3600) {
				res = KeyboardUtil.getAppContext().getString(R.string.time_desc_justhour, currCalendar.get(Calendar.HOUR_OF_DAY));
			}  else if (timeBetween > 60) {
				res = KeyboardUtil.getAppContext().getString(R.string.time_desc_justminite, currCalendar.get(Calendar.MINUTE));
			}  else {
				res = KeyboardUtil.getString(R.string.time_desc_justnow);
			}
		} catch (Exception e) {
			AppLogger.debugThrowable(e.getCause());
			res = "";
		}
		return res;
	}
}
