package com.quaveren.quaveren.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.quaveren.quaveren.adapter.ToDoListAdapter;
import com.quaveren.quaveren.api.EventUploader;
import com.quaveren.quaveren.config.AppSettings;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.quaveren.model.UserHomeModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * The date and time rules the schedule list and details rest on: day keys and their paging
 * cursor, the order of days, sample rows, and the Beijing day in a detail's title.
 */
public class ScheduleDateRulesTest extends ScheduleTest {

    private static ScheduleListModel.ScheduleItemInfo row(String id, int type, String time) {
        ScheduleListModel.ScheduleItemInfo info = new ScheduleListModel.ScheduleItemInfo();
        info.setId(id);
        info.setType(type);
        info.setTime(time);
        return info;
    }

    private static HashMap<String, List<ScheduleListModel.ScheduleItemInfo>> days(Object... keysAndRows) {
        HashMap<String, List<ScheduleListModel.ScheduleItemInfo>> days = new HashMap<String, List<ScheduleListModel.ScheduleItemInfo>>();
        for (int i = 0; i < keysAndRows.length; i += 2) {
            days.put((String) keysAndRows[i], new ArrayList<ScheduleListModel.ScheduleItemInfo>(
                    Arrays.asList((ScheduleListModel.ScheduleItemInfo[]) keysAndRows[i + 1])));
        }
        return days;
    }

    @Test
    public void daysComeInDateOrderWithATitleRowEach() {
        ToDoListAdapter adapter = new ToDoListAdapter(app);
        adapter.setData(days("2030-01-06", new ScheduleListModel.ScheduleItemInfo[]{row("b", 6, "09:00")},
                "2030-01-05", new ScheduleListModel.ScheduleItemInfo[]{row("a1", 1, "08:30"), row("a2", 3, "12:00")}));
        assertEquals(5, adapter.getCount());
        assertEquals("2030-01-05", adapter.getItem(0));
        assertEquals("a2", ((ScheduleListModel.ScheduleItemInfo) adapter.getItem(2)).getId());
        assertEquals("2030-01-06", adapter.getItem(3));
        // View types: title 0, flight 1, meal 3, memo 4.
        assertEquals(Arrays.asList(0, 1, 3, 0, 4), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3), adapter.getItemViewType(4)));
    }

    @Test
    public void theNextPageStartsTheDayAfterTheLastDayEvenAcrossAMonth() {
        ToDoListAdapter adapter = new ToDoListAdapter(app);
        assertNull(adapter.getNextDayTimestamp());
        adapter.setData(days("2030-01-31", new ScheduleListModel.ScheduleItemInfo[]{row("a", 6, "09:00")}));
        Calendar february = Calendar.getInstance();
        february.clear();
        february.set(2030, Calendar.FEBRUARY, 1);
        assertEquals(String.valueOf(february.getTimeInMillis() / 1000), adapter.getNextDayTimestamp());

        adapter.clear();
        adapter.setData(days("soon", new ScheduleListModel.ScheduleItemInfo[]{row("a", 6, "09:00")}));
        assertEquals("0", adapter.getNextDayTimestamp());
    }

    @Test
    public void removingASampleRowStopsShowingThatSample() {
        ToDoListAdapter adapter = new ToDoListAdapter(app);
        adapter.setData(days("2030-01-05", new ScheduleListModel.ScheduleItemInfo[]{row("example_3", 3, "示例"), row("x", 5, "10:00")}));
        assertEquals("12356", AppSettings.getExampleTypes());
        adapter.removeSchedule(row("example_3", 3, "示例"));
        assertEquals("1256", AppSettings.getExampleTypes());
        assertEquals(2, adapter.getCount());
        adapter.removeSchedule(row("x", 5, "10:00"));
        // A day left without schedules loses its title row too.
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void aDetailsTitleIsTheBeijingDayWhateverTheDevicesZone() {
        TimeZone device = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
            TextView title = new TextView(app);
            UserHomeModel.Weather weather = new UserHomeModel.Weather();
            weather.setWeather("晴");
            weather.setTemp(21.5);
            // 2030-01-05 20:00 UTC: still the 5th in Los Angeles, already Sunday the 6th in Beijing.
            EventUploader.showDateAndWeather(title, new java.util.Date(1893873600000L), weather);
            assertEquals("1月6日 周日  21.5℃", title.getText().toString());
            EventUploader.showDateAndWeather(title, new java.util.Date(1893873600000L), null);
            assertEquals("1月6日 周日", title.getText().toString());
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
