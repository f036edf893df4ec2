package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;

import org.junit.Test;

/** The home feed tab shows the feeds of /api/feed/list under the greeting header of /api/home/greet. */
public class FeedTabTest extends FeedTest {

    @Test
    public void feedTabShowsFeeds() throws Exception {
        serve("/api/feed/list", "[" + feed("501", "Hello from Beijing", 2, 1) + "]");
        MainActivity main = startMainAtFeeds();
        waitForText(main, "Hello from Beijing");
        assertEquals("40", request("/api/feed/list").param("pagesize"));
    }

    @Test
    public void htmlContentWithACommentShowsAsText() throws Exception {
        serve("/api/feed/list", "[" + feed("501", "<p>Hello from Beijing</p><!-- c -->", 2, 1) + "]");
        MainActivity main = startMainAtFeeds();
        waitForText(main, "Hello from Beijing");
        assertFalse(screenText(main), screenText(main).contains("<p>"));
    }

    @Test
    public void greetingHeaderTextsShow() throws Exception {
        serve("/api/home/greet", "{\"city\":\"上海\",\"weather\":{\"weather\":\"sun\",\"temp\":21.5},\"airport\":{\"name\":\"虹桥机场\"},\"nearby_users\":\"6\"}");
        MainActivity main = startMain();
        waitForText(main, "虹桥机场");
        idleFor(100);
        for (int id : new int[]{R.id.tv_cityname, R.id.tv_temp_weather, R.id.tv_home_busyrank, R.id.tv_nearby_changers, R.id.tv_location}) {
            View text = main.findViewById(id);
            assertTrue(main.getResources().getResourceEntryName(id) + " has no height", text.getHeight() > 0);
        }
    }
}
