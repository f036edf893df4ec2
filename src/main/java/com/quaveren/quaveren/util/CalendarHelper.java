/*
 * Adds one event with one reminder to the device calendar through the calendar content provider.
 * insertEvent takes the last row of the calendars table as the target calendar and inserts an
 * event row built from a CalendarEvent. It reads the new event's id from the returned Uri and then
 * inserts a reminder row tied to that id. When the event is null or no calendar exists, it only
 * shows a toast.
 */
package com.quaveren.quaveren.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.widget.Toast;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;

public class CalendarHelper {

    /**
     * Content Uris for the provider's calendars, events and reminders tables, assigned once in the
     * static block below.
     */
    private static String calendarsUri;
    private static String eventsUri;
    private static String remindersUri;

    static {
        calendarsUri = "content://com.android.calendar/calendars";
        eventsUri = "content://com.android.calendar/events";
        remindersUri = "content://com.android.calendar/reminders";
    }

    public static void insertEvent(Context mContext, CalendarEvent mCalendarEvent) {

        if (mCalendarEvent == null) {
            ToastUtil.show(R.string.calendar_event_can_not_be_null);
            return;
        }
        // The query asks for all columns and rows of the calendars table, but only the _ID of the
        // last row is used.
        Cursor cursor = mContext.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);

        if (cursor.getCount() > 0) {

            // 使用最后一个日历账户
            cursor.moveToLast();

            String calId = cursor.getString(cursor.getColumnIndex(Calendars._ID));
            ContentValues event = new ContentValues();

            event.put(Events.TITLE, mCalendarEvent.getTitle());
            event.put(Events.DESCRIPTION, mCalendarEvent.getDescription());
            event.put(Events.CALENDAR_ID, calId);
            AppLogger.info("calId: " + calId);
            event.put(Events.EVENT_LOCATION, mCalendarEvent.getLocation());
            event.put(Events.DTSTART, mCalendarEvent.getDtStart());
            event.put(Events.DTEND, mCalendarEvent.getDtEnd());
            event.put(Events.HAS_ALARM, mCalendarEvent.getHasAlarm());
            event.put(Events.EVENT_TIMEZONE, mCalendarEvent.getTimeZone());
            Uri newEvent = mContext.getContentResolver().insert(Uri.parse(eventsUri), event);

            // insert returns a Uri whose last segment is the new row id, for example
            // ".../events/42" gives 42, which becomes the reminder's event_id.
            long id = Long.parseLong(newEvent.getLastPathSegment());
            ContentValues values = new ContentValues();
            values.put("event_id", id);
            // The reminder fires this many minutes before the event's DTSTART.
            values.put(Reminders.MINUTES, mCalendarEvent.getMinutes());
            mContext.getContentResolver().insert(Uri.parse(remindersUri), values);
            Toast.makeText(mContext, "插入事件成功!!!", Toast.LENGTH_LONG).show();
        } else {
            ToastUtil.show(R.string.calendar_account_need_create);
        }

    }


    /**
     * Holds the values insertEvent copies into the event and reminder rows, one getter per column
     * it fills.
     */
    public static class CalendarEvent {
        private String title;
        private String description;
        /**
         * Start and end go into DTSTART and DTEND, which the calendar provider reads as
         * milliseconds since the epoch in UTC.
         */
        private long dtStart;
        private long dtEnd;
        private boolean hasAlarm;
        private String location;
        /**
         * A time zone ID string, such as the one in the trailing note, stored in EVENT_TIMEZONE.
         */
        private String timeZone;//"Asia/Shanghai"
        private int minutes;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public long getDtStart() {
            return dtStart;
        }

        public long getDtEnd() {
            return dtEnd;
        }

        public boolean getHasAlarm() {
            return hasAlarm;
        }

        public String getLocation() {
            return location;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public int getMinutes() {
            return minutes;
        }


    }


}
