package com.quaveren.quaveren.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.CollectionEntranceActivity;
import com.quaveren.quaveren.activity.CollectionListContainerActivity;

import org.junit.Test;

/**
 * The collections hub (nothing in the app starts it; the test starts it as its start method does)
 * counts each kind, and its entries open the list of that kind: collected flights and hotels.
 */
public class CollectionsTest extends MeTest {

    /** Taps the hub's row at the position and opens the list it asks for. */
    private Activity openEntry(Activity hub, int position) throws Exception {
        RecyclerView rows = (RecyclerView) hub.findViewById(R.id.recyclerview_collection_type);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent list = nextStarted();
        assertEquals(CollectionListContainerActivity.class.getName(), list.getComponent().getClassName());
        return follow(list);
    }

    @Test
    public void entriesOpenCollectedFlightsAndHotels() throws Exception {
        storeAccount(ME.replace("\"score_rank\":0,", "\"collect_info\":{\"flight\":1,\"hotel\":2,\"feed\":5,\"bussiness\":0},"));
        CollectionEntranceActivity.start(app);
        Activity hub = follow(nextStarted());
        idleFor(100);
        String text = screenText(hub);
        assertTrue(text, text.contains("我的收藏\n餐饮收藏\n0\n酒店收藏\n2\n航班收藏\n1\n动态收藏\n5\n"));

        serve("/api/collection/list", "{\"list\":[{\"id\":\"f1\",\"name\":\"CA1501\",\"departure_airport_name\":\"首都T3\","
                + "\"arrival_airport_name\":\"虹桥T2\",\"carrier\":{\"name\":\"Air China\",\"logo\":\"\",\"alliance\":{\"logo\":\"\"}},"
                + "\"schedule\":{\"departure_pub_time\":\"08:30\",\"arrival_pub_time\":\"10:40\"},\"collection_id\":\"c1\"}]}");
        Activity flights = openEntry(hub, 2);
        waitForText(flights, "Air China\nCA1501\n");
        assertTrue(screenText(flights).startsWith("航班收藏\n"));
        assertEquals("1", request("/api/collection/list").param("type"));

        backend.clearRequests();
        serve("/api/collection/list", "[{\"id\":\"h1\",\"name\":\"Hilton Beijing\",\"logo\":\"\",\"category\":{\"id\":\"5\",\"name\":\"五星级\"},"
                + "\"scores\":{\"score_average\":\"4.6\",\"share_count\":\"12\"},\"collection_id\":\"c2\"}]");
        Activity hotels = openEntry(hub, 1);
        waitForText(hotels, "Hilton Beijing\n五星级\n4.6\n12 位旅客评分\n");
        assertTrue(screenText(hotels).startsWith("酒店收藏\n"));
        assertEquals("2", request("/api/collection/list").param("type"));
    }
}
