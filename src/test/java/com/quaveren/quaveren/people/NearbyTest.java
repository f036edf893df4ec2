package com.quaveren.quaveren.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.NearbyQuaverenActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

import java.lang.reflect.Field;

import org.junit.Test;

/** Frequent travellers nearby, reached from the greeting on the feed tab. */
public class NearbyTest extends PeopleTest {

    @Test
    public void theGreetingListsTravellersNearby() throws Exception {
        serve("/api/search/users/nearby", "[{\"id\":\"n1\",\"distance\":\"0.85\",\"time\":\"1460000000\","
                + "\"user\":" + user("801", "Hal", 0) + ",\"weibo\":" + feed("w1", "801", "Hal", "Coffee at gate 12") + "}]");
        MainActivity main = startMain();
        main.findViewById(R.id.tv_nearby_changers).performClick();
        Activity nearby = opened(NearbyQuaverenActivity.class);

        waitForText(nearby, "Hal");
        String text = screenText(nearby);
        assertTrue(text, text.contains("附近旅客"));
        assertTrue(text, text.contains("Coffee at gate 12"));
        assertEquals("0.0,0.0", request("/api/search/users/nearby").param("poi"));

        nearby.findViewById(R.id.listView_myrights).findViewById(R.id.img_user_avator).performClick();
        Activity page = opened(OtherUserPageAcivity.class);
        assertEquals("801", page.getIntent().getStringExtra("user_id"));
    }

    @Test
    public void pullingUpAFullListAsksForTheEntriesAfterTheLast() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            page.append(i > 1 ? "," : "[").append("{\"id\":\"n").append(i).append("\",\"distance\":\"1\",\"time\":\"1460000000\",")
                    .append("\"user\":").append(user("8" + i, "U" + i, 0)).append(",\"weibo\":")
                    .append(feed("w" + i, "8" + i, "U" + i, "Gate " + i)).append("}");
        }
        serve("/api/search/users/nearby", page + "]");
        Activity nearby = start(NearbyQuaverenActivity.class);
        ListView list = (ListView) nearby.findViewById(R.id.listView_myrights);
        waitUntil(() -> list.getAdapter().getCount() == 20);
        assertNull(request("/api/search/users/nearby").param("lastid"));

        Field pullUp = NearbyQuaverenActivity.class.getDeclaredField("pullUpListener");
        pullUp.setAccessible(true);
        backend.clearRequests();
        ((PullLayout.OnPullUpListener) pullUp.get(nearby)).onPullUp((PullLayout) nearby.findViewById(R.id.pulllayout_rights));
        assertEquals("n20", request("/api/search/users/nearby").param("lastid"));
    }
}
