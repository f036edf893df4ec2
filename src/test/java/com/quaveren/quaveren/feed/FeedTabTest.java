package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;

import com.quaveren.quaveren.activity.MainActivity;

import org.junit.Test;

/** The home feed tab shows the feeds of /api/feed/list. */
public class FeedTabTest extends FeedTest {

    @Test
    public void feedTabShowsFeeds() throws Exception {
        serve("/api/feed/list", "[" + feed("501", "Hello from Beijing", 2, 1) + "]");
        MainActivity main = startMainAtFeeds();
        waitForText(main, "Hello from Beijing");
        assertEquals("40", request("/api/feed/list").param("pagesize"));
    }
}
