package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.TopicDetailActivity;
import com.quaveren.quaveren.activity.TopicListActivity;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

import org.junit.Test;

/** From the discover tab to the topic list, then to one topic with its feeds. */
public class TopicsTest extends FeedTest {

    static final String TOPIC = "{\"id\":\"7\",\"title\":\"Lounges\",\"description\":\"Best airport lounges\","
            + "\"banner\":\"\",\"joiner_count\":\"12\"}";

    @Test
    public void topicListToTopicFeeds() throws Exception {
        serve("/api/topic/list", "[" + TOPIC + "]");
        serve("/api/topic/7/feedlist", "[" + feed("601", "Quiet lounge in T3", 0, 0) + "]");
        MainActivity main = startMain();
        main.findViewById(R.id.tab_main_discover).performClick();
        request("/api/topic/list");
        idleFor(500);

        Activity topics = clickAndFollow(main.findViewById(R.id.tv_topic_title));
        assertTrue(topics instanceof TopicListActivity);
        waitForText(topics, "Best airport lounges");
        waitForText(topics, "12 人参与");
        assertEquals("20", request("/api/topic/list").param("pagesize"));

        Activity detail = clickAndFollow(topics.findViewById(R.id.tv_topic_abstract));
        assertTrue(detail instanceof TopicDetailActivity);
        assertEquals("40", request("/api/topic/7/feedlist").param("pagesize"));
        final ListView feeds = (ListView) detail.findViewById(R.id.listview_topic_feed);
        waitUntil(() -> feeds.getAdapter().getCount() > feeds.getHeaderViewsCount());
        feeds.setSelection(1);
        waitForText(detail, "Quiet lounge in T3");
    }

    @Test
    public void anEmptyTopicListHidesTheStripAndAFailedRefreshEnds() throws Exception {
        serve("/api/topic/list", "[]");
        MainActivity main = startMain();
        main.findViewById(R.id.tab_main_discover).performClick();
        request("/api/topic/list");
        waitUntil(() -> main.findViewById(R.id.linear_topic_container).getVisibility() == View.GONE);

        serve("/api/topic/list", "[" + TOPIC + "]");
        TopicListActivity topics = (TopicListActivity) clickAndFollow(main.findViewById(R.id.tv_topic_title));
        waitForText(topics, "Best airport lounges");
        // The refresh fails: its header closes again.
        new java.io.File(data, "/api/topic/list.json").delete();
        refreshUntilDone((PullLayout) topics.findViewById(R.id.pulllayout), "/api/topic/list");
    }
}
