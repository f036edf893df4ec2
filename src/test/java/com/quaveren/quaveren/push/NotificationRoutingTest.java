package com.quaveren.quaveren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quaveren.quaveren.activity.AccountLockedActivity;
import com.quaveren.quaveren.activity.CommentMeFeedActivity;
import com.quaveren.quaveren.activity.FeedbackActivity;
import com.quaveren.quaveren.activity.PraiseMeFeedActivity;
import com.quaveren.quaveren.activity.SplashActivity;

import org.junit.Test;

import java.util.Collections;

/**
 * The rules a notification tap follows (OnNotificationClickReceiver) and how notifications of one
 * type stack (NotificationHelper).
 */
public class NotificationRoutingTest extends PushTest {

    static final String FEEDBACK_REPLY = "{\"s\":\"\",\"message\":\"客服回复了你\",\"t\":\"8\",\"e\":\"\"}";

    @Test
    public void aTapOpensSplashWhenLoggedOutAndTheLockScreenForABlockedAccount() throws Exception {
        push(FEEDBACK_REPLY);
        Intent opened = tap(notification(8));
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                opened.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

        // Logged out with the app in front: the screen on top stays.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, SplashActivity.class);
        task.topActivity = new ComponentName(app, CommentMeFeedActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        push(FEEDBACK_REPLY);
        assertEquals(CommentMeFeedActivity.class.getName(), tap(notification(8)).getComponent().getClassName());

        storeAccount(MEI.replace("normal", "black"));
        push(FEEDBACK_REPLY);
        assertEquals(AccountLockedActivity.class.getName(), tap(notification(8)).getComponent().getClassName());

        storeAccount(MEI);
        push(FEEDBACK_REPLY);
        assertEquals(FeedbackActivity.class.getName(), tap(notification(8)).getComponent().getClassName());
    }

    @Test
    public void repeatsOfATypeStackUntilDismissed() throws Exception {
        storeAccount(MEI);
        push("{\"s\":\"\",\"message\":\"Ann 评论了你\",\"t\":\"2\",\"e\":\"\"}");
        push("{\"s\":\"\",\"message\":\"Bo 评论了你\",\"t\":\"2\",\"e\":\"\"}");
        Notification stacked = notification(2);
        assertEquals("你收到 2 条新评论", text(stacked));

        // Swiping it away opens nothing; the next comment shows its own text again.
        stacked.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        push("{\"s\":\"\",\"message\":\"Cy 评论了你\",\"t\":\"2\",\"e\":\"\"}");
        assertEquals("Cy 评论了你", text(notification(2)));

        // A type without a screen, or a page outside the trusted sites, posts nothing.
        push("{\"s\":\"\",\"message\":\"?\",\"t\":\"99\",\"e\":\"\"}");
        push("{\"s\":\"\",\"message\":\"Sale\",\"t\":\"10\",\"e\":\"http://example.org/sale\"}");
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void eachNotificationOpensItsOwnScreen() throws Exception {
        storeAccount(MEI);
        push("{\"s\":\"\",\"message\":\"Ann 赞了你的动态\",\"t\":\"1\",\"e\":\"\"}");
        push(FEEDBACK_REPLY);
        assertEquals(PraiseMeFeedActivity.class.getName(), tap(notification(1)).getComponent().getClassName());
        assertEquals(0, NotificationHelper.notificationCounts.get(1));
        assertEquals(1, NotificationHelper.notificationCounts.get(8));
        assertEquals(FeedbackActivity.class.getName(), tap(notification(8)).getComponent().getClassName());
    }
}
