package com.quaveren.quaveren.api;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.TextView;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.config.AppSettings;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.quaveren.model.UserHomeModel;
import com.quaveren.quaveren.util.DateUtil;
import com.quaveren.quaveren.util.WeatherUtil;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 日程的公共操作：删除日程、详情页标题的日期和天气、本地日程（手机日历里的事件，或未登录时的示例日程）。
 * Local schedules are grouped by "yyyy-MM-dd" day keys, like the server's schedule list.
 */
public class EventUploader {

    /** The marker the schedule list gives sample rows in place of their time. */
    static final String EXAMPLE_TIME = "示例";

    /**
     * Deletes a schedule on the server. The caller has already taken it off the screen, so only
     * a failure is answered: the lists are told to load again.
     */
    public static void deleteSchedule(Context context, String scheduleId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("plan_id", scheduleId);
        ServerRequest request = new ServerRequest(context, ApiUrls.buildUrl("/api/calendar/delete"),
                new BaseModel(), params);
        request.setCallback(new ApiCallback() {
            @Override
            public void onDownload(IModel data) {
            }

            @Override
            public void onError(int code, String error) {
                EventBus.getDefault().post(new ApiEvents.ScheduleRefreshEvent());
            }
        });
        request.execute();
    }

    /**
     * A detail screen's title: the day in Beijing time, e.g. "5月20日 周五", then the temperature
     * with the weather icon on the right when the weather is known.
     */
    public static void showDateAndWeather(TextView titleView, Date date, UserHomeModel.Weather weather) {
        SimpleDateFormat format = DateUtil.getFormat("M月d日");
        format.setTimeZone(DateUtil.TIME_ZONE);
        Calendar day = Calendar.getInstance(DateUtil.TIME_ZONE);
        day.setTime(date);
        StringBuilder title = new StringBuilder(format.format(date)).append(' ')
                .append(DateUtil.WEEKDAYS_SHORT[day.get(Calendar.DAY_OF_WEEK) - 1]);
        Drawable icon = null;
        if (weather != null && !TextUtils.isEmpty(weather.getWeather())) {
            title.append("  ").append(String.format(Locale.getDefault(), "%.1f", weather.getTemp())).append("℃");
            Integer iconRes = WeatherUtil.getWeatherIcon(weather.getWeather());
            if (iconRes != null) {
                icon = titleView.getResources().getDrawable(iconRes);
            }
        }
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    public static void showDateWithWeather(TextView titleView, Date date, UserHomeModel.Weather weather) {
        showDateAndWeather(titleView, date, weather);
    }

    public static void bindTitleWeather(TextView titleView, Date date, UserHomeModel.Weather weather) {
        showDateAndWeather(titleView, date, weather);
    }

    /**
     * Schedules that live on the phone: for a logged-in user the phone calendar's events from
     * today on (when the user let the app read the calendar), otherwise the sample schedules still
     * kept in AppSettings. Null when there are none.
     */
    public static HashMap<String, List<ScheduleListModel.ScheduleItemInfo>> getLocalSchedules(boolean loggedIn) {
        LinkedHashMap<String, List<ScheduleListModel.ScheduleItemInfo>> groups = loggedIn
                ? readCalendarEvents(QuaverenApplication.getAppContext()) : buildExamples();
        return groups == null || groups.isEmpty() ? null : groups;
    }

    /** Phone calendar events as memo rows (type 6), oldest first. */
    private static LinkedHashMap<String, List<ScheduleListModel.ScheduleItemInfo>> readCalendarEvents(Context context) {
        if (!AppSettings.isLocalCalendarEnabled()) {
            return null;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        LinkedHashMap<String, List<ScheduleListModel.ScheduleItemInfo>> groups =
                new LinkedHashMap<String, List<ScheduleListModel.ScheduleItemInfo>>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                            CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION,
                            CalendarContract.Events.DTSTART},
                    CalendarContract.Events.DTSTART + " >= ? AND " + CalendarContract.Events.DELETED + " = 0",
                    new String[]{String.valueOf(today.getTimeInMillis())},
                    CalendarContract.Events.DTSTART + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                long start = cursor.getLong(4);
                String description = cursor.getString(2);
                ScheduleListModel.ScheduleItemInfo info = new ScheduleListModel.ScheduleItemInfo();
                info.setId("local_" + cursor.getLong(0));
                info.setType(6);
                info.setName(cursor.getString(1));
                info.setContent(TextUtils.isEmpty(description) ? cursor.getString(3) : description);
                info.setTime(DateUtil.format(new Date(start), "HH:mm"));
                info.setTimestamp(String.valueOf(start / 1000));
                add(groups, DateUtil.format(new Date(start), "yyyy-MM-dd"), info);
            }
        } catch (SecurityException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groups;
    }

    /** One sample row, dated today, for each type in AppSettings.getExampleTypes(). */
    private static LinkedHashMap<String, List<ScheduleListModel.ScheduleItemInfo>> buildExamples() {
        String types = AppSettings.getExampleTypes();
        Date now = new Date();
        String key = DateUtil.format(now, "yyyy-MM-dd");
        String timestamp = String.valueOf(now.getTime() / 1000);
        LinkedHashMap<String, List<ScheduleListModel.ScheduleItemInfo>> groups =
                new LinkedHashMap<String, List<ScheduleListModel.ScheduleItemInfo>>();
        for (int i = 0; i < types.length(); i++) {
            int type = types.charAt(i) - '0';
            ScheduleListModel.ScheduleItemInfo info = new ScheduleListModel.ScheduleItemInfo();
            info.setId("example_" + type);
            info.setType(type);
            info.setTime(EXAMPLE_TIME);
            info.setTimestamp(timestamp);
            switch (type) {
                case 1:
                    info.setName("CA1501 北京-上海");
                    info.setDepartureAirport("首都国际机场T3");
                    info.setDepartureTime("08:30");
                    info.setArrivalAirport("虹桥国际机场T2");
                    info.setArrivalTime("10:40");
                    info.setState("计划");
                    break;
                case 2:
                    info.setName("上海外滩酒店");
                    info.setCheckinTime(DateUtil.format(now, "MM-dd"));
                    info.setCheckoutTime(DateUtil.format(new Date(now.getTime() + 24L * 60 * 60 * 1000), "MM-dd"));
                    break;
                case 3:
                    info.setName("和客户约饭");
                    info.setAddress("上海市黄浦区中山东一路");
                    break;
                case 5:
                    info.setName("季度总结会");
                    info.setAddress("公司三楼会议室");
                    break;
                case 6:
                    info.setName("备忘");
                    info.setContent("出发前确认护照和登机牌");
                    break;
                default:
                    continue;
            }
            add(groups, key, info);
        }
        return groups;
    }

    private static void add(LinkedHashMap<String, List<ScheduleListModel.ScheduleItemInfo>> groups, String key,
                            ScheduleListModel.ScheduleItemInfo info) {
        List<ScheduleListModel.ScheduleItemInfo> day = groups.get(key);
        if (day == null) {
            day = new ArrayList<ScheduleListModel.ScheduleItemInfo>();
            groups.put(key, day);
        }
        day.add(info);
    }
}
