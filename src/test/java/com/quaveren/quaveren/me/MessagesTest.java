package com.quaveren.quaveren.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.igexin.sdk.GetuiStandIn;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AtMeFeedActivity;
import com.quaveren.quaveren.activity.CommentMeFeedActivity;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.NotificationActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.activity.PraiseMeFeedActivity;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.model.PushNotReadModel;
import com.quaveren.quaveren.push.NotificationHelper;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * The message lists a push notification opens (mentions, comments, praise, notices) and the
 * unread counts the Me tab shows.
 */
public class MessagesTest extends MeTest {

    /** A feed of user 20002 "Ann"; child is the feed of mine it answers, or null. */
    static String feed(String id, String content, String child) {
        return "{\"id\":\"" + id + "\",\"uid\":\"20002\",\"type\":1,\"content\":\"" + content + "\","
                + "\"create_time\":1462000000,\"praise_count\":0,\"comment_count\":0,\"is_praise\":false,"
                + "\"praise_users\":[],\"userinfo\":{\"uid\":\"20002\",\"nickname\":\"Ann\",\"switches\":{\"share\":0,\"location\":0},\"ext_info\":{\"gender\":\"2\",\"avatar\":\"\"}}"
                + (child == null ? "" : ",\"weibo\":" + child) + "}";
    }

    static String mine(String id, String content) {
        return "{\"id\":\"" + id + "\",\"uid\":\"10001\",\"type\":1,\"content\":\"" + content + "\",\"create_time\":1461000000,"
                + "\"userinfo\":{\"uid\":\"10001\",\"nickname\":\"Lin\",\"switches\":{\"share\":0,\"location\":0},\"ext_info\":{\"gender\":\"1\",\"avatar\":\"\"}}}";
    }

    @Before
    public void noNotificationsYet() {
        NotificationHelper.notificationCounts.clear();
    }

    /** The main screen runs; Getui delivers a push of the type; the user taps its notification. */
    private Activity openFromPush(int type, String message) throws Exception {
        serve("/api/user", ME);
        storeAccount(ME);
        start(MainActivity.class);
        GetuiStandIn.deliverPayload(app, "{\"s\":\"\",\"message\":\"" + message + "\",\"t\":\"" + type + "\",\"e\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (message.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                notification = n;
            }
        }
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextStarted();
        while (intent != null && !intent.getBooleanExtra("KEY_FROM_NOTIFICATION", false)) {
            intent = nextStarted();
        }
        return follow(intent);
    }

    @Test
    public void aMentionPushOpensTheFeedsThatMentionMe() throws Exception {
        serve("/api/user/message/at", "[" + feed("300", "Gone soon", null) + "," + feed("301", "Flying with @Lin today", null) + "]");
        Activity atMe = openFromPush(5, "Ann @了你");
        assertEquals(AtMeFeedActivity.class, atMe.getClass());
        waitForText(atMe, "Flying with @Lin today");
        assertTrue(screenText(atMe), screenText(atMe).contains("Ann"));
        assertEquals("30", request("/api/user/message/at").param("pagesize"));
        assertNull(request("/api/user/message/at").param("lastid"));

        // A praise while a listed feed has turned invalid: the praise counts, the invalid feed goes.
        ListView list = (ListView) atMe.findViewById(R.id.listView_atme_feed);
        FeedItemInfo gone = (FeedItemInfo) list.getAdapter().getItem(1);
        FeedItemInfo praised = (FeedItemInfo) list.getAdapter().getItem(2);
        gone.setInvalidStatus(true);
        EventBus.getDefault().post(new Events.ShareImageEvent("301", 1));
        assertEquals(1, praised.getPraiseCount());
        waitUntil(() -> !screenText(atMe).contains("Gone soon"));
    }

    @Test
    public void aCommentPushOpensTheCommentsOnMyFeeds() throws Exception {
        serve("/api/user/message/comment", "[" + feed("302", "Nice lounge!", mine("201", "Lounge in PEK")) + "]");
        Activity comments = openFromPush(2, "Ann 评论了你的动态");
        assertEquals(CommentMeFeedActivity.class, comments.getClass());
        waitForText(comments, "Nice lounge!");
        assertTrue(screenText(comments), screenText(comments).contains("Lounge in PEK"));
        assertEquals("20", request("/api/user/message/comment").param("pagesize"));
    }

    @Test
    public void praiseListPagesOnAfterTheLastFeedAndShowsTheEmptyText() throws Exception {
        StringBuilder page = new StringBuilder("[");
        for (int i = 1; i <= 30; i++) {
            page.append(i > 1 ? "," : "").append(feed("" + (400 + i), "Praise " + i, mine("2" + i, "Mine " + i)));
        }
        serve("/api/user/message/praise", page.append("]").toString());
        final PraiseMeFeedActivity praise = (PraiseMeFeedActivity) openFromPush(1, "Ann 赞了你的动态");
        waitForText(praise, "赞了你的动态");
        final ListView list = (ListView) praise.findViewById(R.id.listView_praise_me);
        assertEquals(30, list.getAdapter().getCount() - list.getFooterViewsCount());

        serve("/api/user/message/praise", "[]");
        backend.clearRequests();
        list.setSelection(29);
        idleFor(100);
        assertEquals("430", request("/api/user/message/praise").param("lastid"));
        // The short page ends the paging: the footer goes and the end of the list asks no more.
        Callable<Long> pages = () -> backend.getRequests().stream().filter(r -> r.path.equals("/api/user/message/praise")).count();
        waitUntil(() -> list.getFooterViewsCount() == 0 || pages.call() > 1);
        list.setSelection(29);
        idleFor(100);
        assertEquals("pages asked for", 1, (long) pages.call());

        final Activity empty = openFromPush(1, "Bo 赞了你的动态");
        waitUntil(() -> empty.findViewById(R.id.tv_benefits_no_result).getVisibility() == View.VISIBLE);
        assertTrue(screenText(empty), screenText(empty).contains("还没有人赞你"));
    }

    @Test
    public void aNoticeOpensItsSenderAndItsFeed() throws Exception {
        serve("/api/user/message/sitenotice", "[{\"userinfo\":{\"uid\":\"20009\",\"nickname\":\"Quaveren\","
                + "\"ext_info\":{\"avatar\":\"\"}},\"create_time\":\"1462000000\",\"content\":\"Your feed is featured\",\"key\":\"501\"},"
                + "{\"create_time\":\"1461000000\",\"content\":\"Lounge hours changed\"}]");
        Activity notices = openFromPush(9, "你有一条新通知");
        assertEquals(NotificationActivity.class, notices.getClass());
        waitForText(notices, "Your feed is featured");
        assertTrue("a notice without a sender shows too", screenText(notices).contains("Lounge hours changed"));
        assertEquals("20", request("/api/user/message/sitenotice").param("pagesize"));

        ListView list = (ListView) notices.findViewById(R.id.pullableListView_notifation);
        View row = list.getChildAt(0);
        row.findViewById(R.id.iv_headimg_notification).performClick();
        Intent user = nextStarted();
        assertEquals(OtherUserPageAcivity.class.getName(), user.getComponent().getClassName());
        assertEquals("20009", user.getStringExtra("user_id"));
        row.findViewById(R.id.tv_notification_content).performClick();
        Intent feed = nextStarted();
        assertEquals(FeedDetailActivity.class.getName(), feed.getComponent().getClassName());
        // Opened by id, with no detail yet (none comes), its bottom bar does nothing.
        Activity detail = follow(feed);
        for (int id : new int[]{R.id.linear_praise, R.id.linear_comment, R.id.linear_recomment}) {
            click(detail.findViewById(id));
        }
        assertNull(nextStarted());
    }

    @Test
    public void unreadFansAndFeedbackShowOnTheMeTab() throws Exception {
        serve("/api/user", ME);
        MainActivity main = startMeTab();
        GetuiStandIn.deliverPayload(app, "{\"s\":\"0|0|0|0|0|0|0|4|0|2|0|0\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, PushNotReadModel.newFansCount);
        assertEquals("4", ((android.widget.TextView) main.findViewById(R.id.tv_fans_redpoint)).getText().toString());
        assertEquals("2", ((android.widget.TextView) main.findViewById(R.id.tv_setting_point)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_setting_point).getVisibility());

        GetuiStandIn.deliverPayload(app, "{\"s\":\"0|0|0|0|0|0|0|0|0|0|0|0\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.tv_fans_redpoint).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_setting_point).getVisibility());
    }
}
