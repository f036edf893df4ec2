package com.quaveren.quaveren.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BusyRankActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;

import org.junit.Test;

/** J20: the busy-person ranking, recommended users and hot feeds. */
public class DiscoverPeopleTest extends PeopleTest {

    @Test
    public void rankingFromTheGreetingOpensAUserPage() throws Exception {
        serve("/api/user/ranking", "[{\"uid\":\"201\",\"nickname\":\"Ann\",\"score\":950,\"score_rank\":1},"
                + "{\"uid\":\"202\",\"nickname\":\"Bo\",\"score\":900,\"score_rank\":2}]");
        MainActivity main = startMain();
        main.findViewById(R.id.tv_home_busyrank).performClick();
        Intent intent = nextStarted();
        assertEquals(BusyRankActivity.class.getName(), intent.getComponent().getClassName());

        Activity rank = follow(intent);
        waitForText(rank, "Bo");
        String text = screenText(rank);
        assertTrue(text, text.contains("Ann\n950"));
        assertTrue(text, text.contains("88"));
        assertEquals("40", request("/api/user/ranking").param("pagesize"));

        ListView list = (ListView) rank.findViewById(R.id.listview_busyrank);
        rowWithText(list, "Bo").findViewById(R.id.layout_busy_item).performClick();
        Intent page = nextStarted();
        assertEquals(OtherUserPageAcivity.class.getName(), page.getComponent().getClassName());
        assertEquals("202", page.getStringExtra("user_id"));
    }
}
