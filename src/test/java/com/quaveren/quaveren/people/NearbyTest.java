package com.quaveren.quaveren.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.NearbyQuaverenActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;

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
}
