package com.quaveren.quaveren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.PraiseMeFeedActivity;
import com.quaveren.quaveren.model.PushNotReadModel;

import org.junit.Test;

/**
 * A Getui push updates the unread counters (badges on the main screen) and posts a system
 * notification; tapping it opens the message's screen.
 */
public class PushNotificationTest extends PushTest {

    @Test
    public void aPushUpdatesTheBadgesAndItsNotificationOpensTheScreen() throws Exception {
        storeAccount(MEI);
        serve("/api/user/message/count", "{\"count\":\"[0,0,0,0,0,0,0,1,0,0,0,0]\"}");
        final MainActivity main = start(MainActivity.class);
        waitUntil(() -> "1".equals(badge(main, R.id.tab_main_user)));

        push("{\"s\":\"0|1|0|0|2|0|0|3|0|0|0|0\",\"message\":\"Ann 赞了你的动态\",\"t\":\"1\",\"e\":\"\"}");

        assertEquals(2, PushNotReadModel.praiseMeInfeed);
        assertEquals(3, PushNotReadModel.newFansCount);
        // mentions + praise on the feed tab, fans on the me tab
        assertEquals("3", badge(main, R.id.tab_main_feed));
        assertEquals("3", badge(main, R.id.tab_main_user));
        assertEquals("Ann 赞了你的动态", text(notification(1)));

        Intent opened = tap(notification(1));
        assertEquals(PraiseMeFeedActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("KEY_FROM_NOTIFICATION", false));
        follow(opened);
        assertEquals("30", request("/api/user/message/praise").param("pagesize"));
    }

    private static String badge(MainActivity main, int tab) {
        return ((TextView) main.findViewById(tab).findViewById(R.id.tv_badge)).getText().toString();
    }
}
