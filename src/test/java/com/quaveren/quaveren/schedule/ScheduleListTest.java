package com.quaveren.quaveren.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AddCalendarEntranceActivity;
import com.quaveren.quaveren.activity.AddMemoNoteCalendarAcitivty;
import com.quaveren.quaveren.activity.FlightScheduleDetailActivity;
import com.quaveren.quaveren.fragment.ScheduleSearchListFragment;
import com.quaveren.quaveren.fragment.ScheduleTabFragment;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.quaveren.service.CalendarEventSynchronizationIntentService;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The schedule tab, its search and the phone calendar sync. The tab belongs to a main screen
 * that is not in the app (no host has a place for it), so the test gives it a bare host.
 */
public class ScheduleListTest extends ScheduleTest {

    static final String LIST = "{\"2030-01-06\":[{\"id\":\"n1\",\"type\":6,\"name\":\"Passport\",\"content\":\"Renew\","
            + "\"time\":\"09:00\",\"timestamp\":\"1893891600\"}],"
            + "\"2030-01-05\":[{\"id\":\"f1\",\"type\":1,\"name\":\"CA1501\",\"time\":\"08:30\",\"departure_airport\":\"首都T3\","
            + "\"departure_time\":\"08:30\",\"arrival_airport\":\"虹桥T2\",\"arrival_time\":\"10:40\",\"state\":\"计划\","
            + "\"friends\":[{\"avatar\":\"\"},{\"avatar\":\"\"}]}]}";

    private static BaseAdapter rows(ListView list) {
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void theListShowsDaysInOrderAndRowsOpenTheirScreens() throws Exception {
        serve("/api/user/calendar/list", LIST);
        FragmentHost host = host(ScheduleTabFragment.class);
        BackendStub.RecordedRequest list = request("/api/user/calendar/list");
        assertEquals("40", list.param("pagesize"));
        waitForText(host, "CA1501");
        String screen = screenText(host);
        assertTrue(screen, screen.contains("搜索行程\n2030年1月5日\n08:30\nCA1501\n首都T3 08:30\n虹桥T2 10:40\n计划\n"
                + "位旅客与你同航班\n2030年1月6日\n"));

        ListView listView = (ListView) host.findViewById(R.id.listview);
        BaseAdapter rows = rows(listView);
        assertEquals(4, rows.getCount());
        assertEquals("Passport", ((ScheduleListModel.ScheduleItemInfo) rows.getItem(3)).getName());
        click(rows.getView(1, null, listView).findViewById(R.id.linear_content_container));
        Intent flight = nextStarted();
        assertEquals(FlightScheduleDetailActivity.class.getName(), flight.getComponent().getClassName());
        assertEquals("f1", flight.getStringExtra("id"));
        // The travellers on the same flight that day.
        click(rows.getView(1, null, listView).findViewById(R.id.linear_same_schedule_user_container));
        Intent same = nextStarted();
        assertEquals("2030-01-05", same.getStringExtra("intentkey_date"));
        assertEquals("2030年1月5日\nCA1501\n2位旅客与你同航班\n", screenText(follow(same)));
        click(rows.getView(3, null, listView).findViewById(R.id.linear_content_container));
        assertEquals(AddMemoNoteCalendarAcitivty.class.getName(), nextStarted().getComponent().getClassName());

        click(host.findViewById(R.id.header_right_menu));
        assertEquals(AddCalendarEntranceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchingSchedulesByKeyword() throws Exception {
        serve("/api/user/calendar/list", LIST);
        serve("/api/calendar/search", "{\"2030-01-06\":[{\"id\":\"n1\",\"type\":6,\"name\":\"Passport photos\",\"content\":\"Renew\",\"time\":\"09:00\"}]}");
        FragmentHost host = host(ScheduleTabFragment.class);
        waitForText(host, "CA1501");
        ListView listView = (ListView) host.findViewById(R.id.listview);
        click(((HeaderViewListAdapter) listView.getAdapter()).getView(0, null, listView));
        ScheduleSearchListFragment search = (ScheduleSearchListFragment) host.getSupportFragmentManager().findFragmentById(R.id.view_to_transf_fragment);
        search.search("Pass");
        assertEquals("Pass", request("/api/calendar/search").param("keywords"));
        waitForText(host, "Passport photos");
        assertTrue(screenText(host), !screenText(host).contains("CA1501"));
    }

    /** The phone's calendar, with one event from now on. */
    public static class PhoneCalendar extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{5L, "Dentist", "Check-up", "Clinic", 1893891600000L});
            return cursor;
        }
    }

    @Test
    public void agreeingToSyncAddsThePhoneCalendarsEventsAsMemos() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        serve("/api/user/calendar/list", "{}");
        serve("/api/calendar/memo/add", "\"ok\"");
        FragmentHost host = host(ScheduleTabFragment.class);
        // No schedule on the server: the phone calendar's events are shown in its place.
        waitForText(host, "Dentist");
        assertEquals(View.GONE, host.findViewById(R.id.view_no_schedule_tip).getVisibility());

        confirmLatestDialog();
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(CalendarEventSynchronizationIntentService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildIntentService(CalendarEventSynchronizationIntentService.class, sync).create().handleIntent();
        BackendStub.RecordedRequest memo = request("/api/calendar/memo/add");
        assertEquals("Dentist", memo.param("title"));
        assertEquals("Check-up", memo.param("content"));
        assertEquals("1893891600", memo.param("start_time"));
    }
}
