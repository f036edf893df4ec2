package com.quaveren.quaveren.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AddCalendarEntranceActivity;
import com.quaveren.quaveren.activity.AddCateringScheduleActivity;
import com.quaveren.quaveren.activity.AddMeetingScheduleActivity;
import com.quaveren.quaveren.activity.AddMemoNoteCalendarAcitivty;
import com.quaveren.quaveren.activity.CateringScheduleDetailActivity;
import com.quaveren.quaveren.activity.FeedShopSelectActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;

/**
 * Adding a meal, a meeting or a memo from the add entrance, and editing and deleting them.
 */
public class AddScheduleTest extends ScheduleTest {

    static String shop(String id, String name, String address, String rules) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"address\":\"" + address + "\""
                + (rules == null ? "" : ",\"rights\":{\"name\":\"Member dinner\",\"rules\":" + rules + "}") + "}";
    }

    @Test
    public void aMealAtANearbyRestaurantIsAddedFromTheEntrance() throws Exception {
        locateAt(31.2, 121.5);
        serve("/api/search/shops", "[" + shop("1", "Lakeside Grill", "1 Lake Rd", "[\"10% off\",\"Dinner only\"]") + ","
                + shop("2", "Noodle Bar", "2 Lake Rd", null) + "," + shop("3", "Tea House", "3 Lake Rd", null) + ","
                + shop("4", "Dumpling Hall", "4 Lake Rd", null) + "]");
        serve("/api/calendar/party/add", "\"ok\"");

        AddCalendarEntranceActivity.start(app);
        Activity entrance = next();
        GridView tiles = (GridView) entrance.findViewById(R.id.gv_add_schedule);
        assertEquals(5, tiles.getAdapter().getCount());
        tapRow(tiles, 0);
        Intent form = nextStarted();
        Activity meal = follow(form);
        assertEquals(AddCateringScheduleActivity.class, meal.getClass());

        // The nearby restaurants come three at a time; "换一批" pages on and wraps round.
        waitForText(meal, "Lakeside Grill");
        ListView nearby = (ListView) meal.findViewById(R.id.lv_neary_by_shop);
        assertEquals(3, nearby.getAdapter().getCount());
        click(meal.findViewById(R.id.tv_changeshops_next));
        assertEquals(1, nearby.getAdapter().getCount());
        click(meal.findViewById(R.id.tv_changeshops_next));
        assertEquals(3, nearby.getAdapter().getCount());

        tapRow(nearby, 0);
        assertEquals("Lakeside Grill", text(meal, R.id.tv_catering_name));
        assertEquals("1 Lake Rd", text(meal, R.id.tv_catering_address));
        assertEquals("10% off\nDinner only", text(meal, R.id.tv_shop_profitinfo));

        pickTime(meal.findViewById(R.id.layout_select_flightdate), at(2030, 1, 5, 18, 30));
        assertEquals("2030年01月05日 18时30分", text(meal, R.id.tv_catering_time));
        ((EditText) meal.findViewById(R.id.et_catering_extra)).setText("Table for 4");
        click(meal.findViewById(R.id.linear_right_menu_container));

        BackendStub.RecordedRequest add = request("/api/calendar/party/add");
        assertEquals("2030-01-05 18:30", add.param("plan_time"));
        assertEquals("Lakeside Grill", add.param("location_name"));
        assertEquals("1", add.param("location_id"));
        assertEquals("1 Lake Rd", add.param("address"));
        assertEquals("Table for 4", add.param("note"));
        waitUntil(meal::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(meal).getResultCode());
        assertEquals("添加成功", latestToast());

        // Whatever the form answers, the entrance closes.
        shadowOf(entrance).receiveResult(form, Activity.RESULT_OK, null);
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void aMemoNeedsATitleAndIsSentInEpochSeconds() throws Exception {
        serve("/api/calendar/memo/add", "\"ok\"");
        AddCalendarEntranceActivity.start(app);
        Activity entrance = next();
        tapRow((GridView) entrance.findViewById(R.id.gv_add_schedule), 4);
        Activity memo = next();
        assertEquals(AddMemoNoteCalendarAcitivty.class, memo.getClass());
        assertEquals("添加备忘笔记", text(memo, R.id.tv_title));

        click(memo.findViewById(R.id.linear_right_menu_container));
        assertEquals("标题不能为空", latestToast());

        ((EditText) memo.findViewById(R.id.et_memonote_title)).setText("Passport");
        ((EditText) memo.findViewById(R.id.et_memonote_content)).setText("Renew before March");
        pickTime(memo.findViewById(R.id.tv_memonote_time), at(2030, 1, 5, 9, 15));
        assertEquals("2030年01月05日 09:15", text(memo, R.id.tv_memonote_time));
        click(memo.findViewById(R.id.sv_memonote_notice));
        click(memo.findViewById(R.id.linear_right_menu_container));

        BackendStub.RecordedRequest add = request("/api/calendar/memo/add");
        assertEquals("Passport", add.param("title"));
        assertEquals("Renew before March", add.param("content"));
        assertEquals(String.valueOf(at(2030, 1, 5, 9, 15).getTime() / 1000), add.param("start_time"));
        assertEquals("0", add.param("is_push"));
        waitUntil(memo::isFinishing);
    }

    @Test
    public void aMeetingOfTheListIsEditedThenDeleted() throws Exception {
        serve("/api/calendar/memorandum/update", "\"ok\"");
        serve("/api/calendar/delete", "\"ok\"");
        ScheduleListModel.ScheduleItemInfo row = new ScheduleListModel.ScheduleItemInfo();
        row.setId("m1");
        row.setType(5);
        row.setName("Quarterly review");
        row.setAddress("Room 301");
        row.setContent("Bring the numbers");
        row.setTimestamp(String.valueOf(at(2030, 1, 5, 9, 0).getTime() / 1000));
        row.setPush(true);

        AddMeetingScheduleActivity.start(app, row);
        Activity meeting = next();
        assertEquals("2030年01月05日", text(meeting, R.id.tv_title));
        assertEquals("2030年01月05日 09:00", text(meeting, R.id.tv_meeting_time));
        assertEquals("Room 301", text(meeting, R.id.et_meeting_address));
        ((EditText) meeting.findViewById(R.id.et_meeting_address)).setText("Room 502");
        click(meeting.findViewById(R.id.linear_right_menu_container));

        BackendStub.RecordedRequest update = request("/api/calendar/memorandum/update");
        assertEquals("m1", update.param("id"));
        assertEquals("Quarterly review", update.param("title"));
        assertEquals("Room 502", update.param("address"));
        assertEquals(row.getTimestamp(), update.param("start_time"));
        assertEquals("1", update.param("is_push"));
        waitUntil(meeting::isFinishing);
        assertEquals("修改成功", latestToast());

        AddMeetingScheduleActivity.start(app, row);
        Activity again = next();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_delete_schedule).getVisibility());
        click(again.findViewById(R.id.tv_delete_schedule));
        assertEquals("m1", request("/api/calendar/delete").param("plan_id"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aMealIsMovedToAnotherRestaurantFromItsDetail() throws Exception {
        locateAt(31.2, 121.5);
        serve("/api/calendar/party/detail", "{\"id\":\"p1\",\"location_id\":\"1\",\"location_name\":\"Lakeside Grill\","
                + "\"address\":\"1 Lake Rd\",\"note\":\"Table for 4\",\"start_time\":1893839400,"
                + "\"location\":{\"poi\":\"31.2,121.5\",\"have_rights\":false}}");
        serve("/api/search/shops", "[" + shop("7", "Lake View", "9 Lake Rd", null) + "]");
        serve("/api/calendar/party/update", "\"ok\"");

        CateringScheduleDetailActivity.start(app, "p1");
        Activity detail = next();
        waitForText(detail, "Lakeside Grill");
        click(detail.findViewById(R.id.tv_edit_schedule));
        Activity meal = next();
        assertEquals(AddCateringScheduleActivity.class, meal.getClass());
        assertEquals("Lakeside Grill", text(meal, R.id.tv_catering_name));
        assertEquals("Table for 4", text(meal, R.id.et_catering_extra));

        // The restaurant picker: its first list asks for benefit shops, a search does not.
        click(meal.findViewById(R.id.tv_catering_name));
        Intent pick = nextStarted();
        backend.clearRequests();
        Activity picker = follow(pick);
        assertEquals(FeedShopSelectActivity.class, picker.getClass());
        assertEquals("1", request("/api/search/shops").param("show_rights_shop"));
        backend.clearRequests();
        ((EditText) picker.findViewById(R.id.et_shop_search)).setText("Lake");
        BackendStub.RecordedRequest search = request("/api/search/shops");
        assertEquals("Lake", search.param("keywords"));
        assertEquals("0", search.param("show_rights_shop"));
        waitForText(picker, "搜索结果");
        ListView shops = (ListView) picker.findViewById(R.id.lv_select_shop);
        assertEquals("搜索结果", ((TextView) shops.getAdapter().getView(0, null, shops)).getText().toString());
        tapRow(shops, 1);
        assertTrue(picker.isFinishing());
        shadowOf(meal).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Lake View", text(meal, R.id.tv_catering_name));
        assertEquals("9 Lake Rd", text(meal, R.id.tv_catering_address));

        click(meal.findViewById(R.id.linear_right_menu_container));
        BackendStub.RecordedRequest update = request("/api/calendar/party/update");
        assertEquals("p1", update.param("plan_id"));
        assertEquals("7", update.param("location_id"));
        assertEquals("Lake View", update.param("location_name"));
        assertEquals("9 Lake Rd", update.param("address"));
    }
}
