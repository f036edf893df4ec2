package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FlightSearchActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.PhotoPickerActivity;
import com.quaveren.quaveren.activity.PublishFeedActivity;
import com.quaveren.quaveren.activity.TopicDetailActivity;

import org.junit.Test;

/**
 * J15: from a topic, post about a flight: search the flight, skip the photos, write and rate,
 * publish; the post goes out from the feed tab and shows there.
 */
public class PublishTest extends FeedTest {

    static final String FLIGHT = "{\"id\":\"88\",\"name\":\"CA1234\",\"departure_airport_name\":\"PEK\","
            + "\"arrival_airport_name\":\"SHA\",\"carrier\":{\"name\":\"Air China\",\"logo\":\"\"},"
            + "\"schedule\":{\"departure_pub_time\":\"08:00\",\"arrival_pub_time\":\"10:10\","
            + "\"aircraft\":{\"groupTypeCode\":\"330\",\"firstClassLying\":true,\"businessClassLying\":true}}}";

    @Test
    public void publishFlightPostFromTopic() throws Exception {
        serve("/api/topic/list", "[" + TopicsTest.TOPIC + "]");
        serve("/api/topic/7/feedlist", "[]");
        serve("/api/search/flights", "{\"list\":[" + FLIGHT + "]}");
        serve("/api/feed/publish/flight", "{\"feed\":" + feed("777", "Smooth flight", 0, 0) + "}");
        MainActivity main = startMain();
        main.findViewById(R.id.tab_main_discover).performClick();
        request("/api/topic/list");
        idleFor(500);

        Activity topic = clickAndFollow(main.findViewById(R.id.img_topic_1));
        assertTrue(topic instanceof TopicDetailActivity);
        topic.findViewById(R.id.header_right_menu).performClick();
        Activity search = clickAndFollow(topic.findViewById(R.id.layout_talkflight));
        assertTrue(search instanceof FlightSearchActivity);
        ((EditText) search.findViewById(R.id.et_flight_search)).setText("CA1234");
        search.findViewById(R.id.iv_sure).performClick();
        assertEquals("CA1234", request("/api/search/flights").param("keywords"));
        waitForText(search, "CA1234");
        final ListView flights = (ListView) search.findViewById(R.id.lv_flight_list);
        waitUntil(() -> flights.getChildCount() > 0);

        flights.performItemClick(flights.getChildAt(0), 0, 0);
        Activity picker = follow(lastStarted = nextStarted());
        assertTrue(picker instanceof PhotoPickerActivity);
        picker.findViewById(R.id.layout_next).performClick();
        returnResult(picker, search, lastStarted);

        Activity publish = follow(lastStarted = nextStarted());
        assertTrue(publish instanceof PublishFeedActivity);
        waitForText(publish, "CA1234");
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText("Smooth flight");
        ((CheckBox) publish.findViewById(R.id.rbtn_good)).setChecked(true);
        publish.findViewById(R.id.header_right_menu).performClick();

        backToMain(nextStarted());
        assertEquals("Smooth flight", request("/api/feed/publish/flight").param("content"));
        assertEquals("88", request("/api/feed/publish/flight").param("flight"));
        assertEquals("1", request("/api/feed/publish/flight").param("review"));
        assertEquals("7", request("/api/feed/publish/flight").param("topicid"));
        final ListView feeds = (ListView) main.findViewById(R.id.listview_my_feed);
        waitUntil(() -> feeds.getAdapter().getCount() > feeds.getHeaderViewsCount() + feeds.getFooterViewsCount());
        feeds.setSelection(feeds.getHeaderViewsCount());
        waitForText(main, "Smooth flight");
    }
}
