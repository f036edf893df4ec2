package com.quaveren.quaveren.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AttendsListActivity;
import com.quaveren.quaveren.activity.BlackListActivity;
import com.quaveren.quaveren.activity.FansListActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.activity.PrivateSettingActivity;

import org.junit.Test;

/** The people I follow, my fans and my blacklist. */
public class FollowListsTest extends PeopleTest {

    @Test
    public void followsAndFansFromTheUserTab() throws Exception {
        serve("/api/user/10001/attends", "[{\"id\":\"a1\",\"ship\":1,\"user\":" + user("501", "Ann", 1) + "}]");
        serve("/api/user/10001/fans", "[{\"id\":\"n1\",\"ship\":4,\"user\":" + user("502", "Bo", 4) + "},"
                + "{\"id\":\"n2\",\"ship\":2,\"user\":" + user("503", "Cy", 2) + "}]");
        serve("/api/user/attend", "{\"ship\":\"2\"}");
        MainActivity main = startMain();
        main.findViewById(R.id.tab_main_user).performClick();
        idleFor(500);

        main.findViewById(R.id.layout_attention).performClick();
        Activity attends = opened(AttendsListActivity.class);
        waitForText(attends, "Ann");
        assertTrue(screenText(attends).contains("Ann\nShanghai Pilot"));
        assertEquals("40", request("/api/user/10001/attends").param("pagesize"));
        clickItem((ListView) attends.findViewById(R.id.listView_attends), 0);
        assertEquals("501", nextStarted().getStringExtra("user_id"));

        main.findViewById(R.id.layout_fans).performClick();
        Activity fans = opened(FansListActivity.class);
        waitForText(fans, "Cy");
        ListView list = (ListView) fans.findViewById(R.id.listView_fans);
        // A fan I don't follow back can be followed from the row; a mutual one shows no "follow".
        assertTrue(texts(rowWithText(list, "Bo")).contains("＋关注"));
        assertFalse(texts(rowWithText(list, "Cy")).contains("＋关注"));
        rowWithText(list, "Bo").findViewById(R.id.btn_relationship).performClick();
        assertEquals("502", request("/api/user/attend").param("uid"));
        waitUntil(() -> !texts(rowWithText(list, "Bo")).contains("＋关注"));
        clickItem(list, 1);
        Activity page = opened(OtherUserPageAcivity.class);
        assertEquals("503", page.getIntent().getStringExtra("user_id"));
    }

    @Test
    public void aBlockedUserLeavesTheBlacklist() throws Exception {
        storeAccount(ME);
        serve("/api/user/blacklist", "[{\"create_time\":\"1\",\"user\":" + user("601", "Dan", -1) + "},"
                + "{\"create_time\":\"2\",\"user\":" + user("602", "Eve", -1) + "}]");
        serve("/api/user/blacklist/delete", "[]");
        Activity privacy = start(PrivateSettingActivity.class);
        privacy.findViewById(R.id.layout_blacklist_entrance).performClick();
        Activity blacklist = opened(BlackListActivity.class);

        waitForText(blacklist, "Eve");
        ListView list = (ListView) blacklist.findViewById(R.id.listView_blacklist);
        rowWithText(list, "Dan").findViewById(R.id.tv_blacklist_tag).performClick();
        assertEquals("601", request("/api/user/blacklist/delete").param("uid"));
        waitUntil(() -> !screenText(blacklist).contains("Dan"));
        assertTrue(screenText(blacklist).contains("Eve"));
    }
}
