package com.quaveren.quaveren.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BusyRankActivity;
import com.quaveren.quaveren.activity.EliteRecommendActivity;
import com.quaveren.quaveren.activity.HotFeedActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.view.EliteRecommendView;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

import org.junit.Test;

/** The busy-person ranking, recommended users and hot feeds. */
public class DiscoverPeopleTest extends PeopleTest {

    @Test
    public void rankingFromTheGreetingOpensAUserPage() throws Exception {
        serve("/api/user/ranking", "[{\"uid\":\"201\",\"nickname\":\"Ann\",\"score\":950,\"score_rank\":1},"
                + "{\"uid\":\"202\",\"nickname\":\"Bo\",\"score\":900,\"score_rank\":2}]");
        MainActivity main = startMain();
        main.findViewById(R.id.tv_home_busyrank).performClick();
        Activity rank = opened(BusyRankActivity.class);

        waitForText(rank, "Bo");
        String text = screenText(rank);
        assertTrue(text, text.contains("1\nAnn\n950\n2\nBo\n900"));
        assertTrue(text, text.contains("第7"));
        assertEquals("40", request("/api/user/ranking").param("pagesize"));
        assertNull(request("/api/user/ranking").param("lastid"));

        ListView list = (ListView) rank.findViewById(R.id.listview_busyrank);
        rowWithText(list, "Bo").findViewById(R.id.layout_busy_item).performClick();
        assertEquals("202", nextStarted().getStringExtra("user_id"));
    }

    @Test
    public void recommendedUsersFromTheFeedListCanBeFollowed() throws Exception {
        serve("/api/feed/list", "[" + feed("f1", "301", "Cleo", "Lounge") + "]");
        serve("/api/recommend/newusers", "[" + user("401", "Ann", 0) + "," + user("402", "Bo", 0) + ","
                + user("403", "Cy", 1) + "]");
        serve("/api/user/attend", "{\"ship\":\"1\"}");
        MainActivity main = startMain();

        ListView feeds = find(main.findViewById(R.id.fl_main_container), ListView.class);
        EliteRecommendView recommends = null;
        for (int i = 0; i < feeds.getAdapter().getCount() && recommends == null; i++) {
            View row = feeds.getAdapter().getView(i, null, feeds);
            recommends = row instanceof EliteRecommendView ? (EliteRecommendView) row : null;
        }
        recommends.findViewById(R.id.tv_see_more).performClick();
        Activity elite = opened(EliteRecommendActivity.class);

        waitForText(elite, "Cy");
        ListView list = (ListView) elite.findViewById(R.id.listView_eliterecommend);
        View ann = rowWithText(list, "Ann");
        assertTrue(PeopleTest.texts(ann), PeopleTest.texts(ann).contains("＋关注"));
        ann.findViewById(R.id.tv_attend_tag).performClick();
        assertEquals("401", request("/api/user/attend").param("uid"));
        waitUntil(() -> !PeopleTest.texts(rowWithText(list, "Ann")).contains("＋关注"));

        rowWithText(list, "Bo").findViewById(R.id.layout_eliterecomend_item).performClick();
        assertEquals(OtherUserPageAcivity.class.getName(), nextStarted().getComponent().getClassName());

        // A pull-down refresh loads the list again in place of the old one.
        serve("/api/recommend/newusers", "[" + user("404", "Dee", 0) + "]");
        ((PullLayout) elite.findViewById(R.id.pulllayout_eliterecommend)).refresh();
        waitUntil(() -> list.getAdapter().getCount() == 1 && rowWithText(list, "Dee") != null);
    }

    /** HotFeedActivity has no place in this program (its callers are unused); started by its own start method. */
    @Test
    public void hotBenefitFeedsPageByTheLastId() throws Exception {
        serve("/api/hot/feeds", "[" + feed("f7", "301", "Cleo", "Lounge") + "]");
        MainActivity main = startMain();
        HotFeedActivity.startHotProfit(main);
        Activity hot = opened(HotFeedActivity.class);

        waitForText(hot, "Lounge");
        assertTrue(screenText(hot).contains("热门优惠分享"));
        assertEquals("1", request("/api/hot/feeds").param("type"));
        assertEquals("40", request("/api/hot/feeds").param("pagesize"));
        // One short page is the last: a pull-up ends at once with no request.
        int sent = backend.getRequests().size();
        ((HotFeedActivity) hot).onPullUp(null);
        idleFor(100);
        assertEquals(sent, backend.getRequests().size());
    }
}
