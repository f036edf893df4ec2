package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.CKFeedListActivity;
import com.quaveren.quaveren.activity.FeedCollectionListActivity;
import com.quaveren.quaveren.activity.FlightFeedListActivity;
import com.quaveren.quaveren.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** From the Me tab to my own feeds, my flight feeds and my collected feeds. */
public class MyContentTest extends FeedTest {

    static final String USER = "{\"uid\":\"10001\",\"token\":\"t\",\"nickname\":\"Lin\",\"score_rank\":7,"
            + "\"feed_count\":1,\"collect_info\":{\"feed\":1},\"create_time\":\"1451606400\","
            + "\"stats_info\":{\"flight\":{\"count\":1,\"distance\":1200},\"hotel\":{\"count\":0,\"hotels\":0}},"
            + "\"ext_info\":{\"gender\":\"1\",\"avatar\":\"\",\"living\":\"Beijing\",\"profession\":\"IT\"},"
            + "\"check_info\":{\"firstlogin\":false,\"nickname\":false,\"uncomplete\":false,\"bindphone\":false}}";

    @Test
    public void myFeedsFlightFeedsAndCollections() throws Exception {
        serve("/api/user", USER);
        serve("/api/user/10001/feeds", "[" + feed("901", "My trip to Chengdu", 0, 0).replace("20002", "10001") + "]");
        serve("/api/collection/list", "[" + feed("902", "Saved: hotel tips", 0, 0) + "]");
        MainActivity main = startMain();
        main.findViewById(R.id.tab_main_user).performClick();
        request("/api/user");
        idleFor(500);

        Activity mine = clickAndFollow(main.findViewById(R.id.layout_my_feed));
        assertTrue(mine instanceof CKFeedListActivity);
        waitForText(mine, "My trip to Chengdu");
        assertEquals("30", request("/api/user/10001/feeds").param("pagesize"));
        // Deleting my only feed empties the list.
        serve("/api/feed/delete/901", "\"true\"");
        ListView feeds = (ListView) mine.findViewById(R.id.listView_myfeed);
        rowWithText(feeds, "My trip to Chengdu").findViewById(R.id.img_delete).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_menu);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        request("/api/feed/delete/901");
        waitUntil(() -> !screenText(mine).contains("My trip to Chengdu"));

        backend.clearRequests();
        Activity flights = clickAndFollow(main.findViewById(R.id.layout_flight_info));
        assertTrue(flights instanceof FlightFeedListActivity);
        waitForText(flights, "My trip to Chengdu");
        assertEquals("1", request("/api/user/10001/feeds").param("type"));

        Activity saved = clickAndFollow(main.findViewById(R.id.layout_collection));
        assertTrue(saved instanceof FeedCollectionListActivity);
        waitForText(saved, "Saved: hotel tips");
        assertEquals("4", request("/api/collection/list").param("type"));
    }
}
