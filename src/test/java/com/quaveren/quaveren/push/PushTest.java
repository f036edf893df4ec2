package com.quaveren.quaveren.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.GetuiStandIn;
import com.quaveren.quaveren.AppTest;

import org.junit.Before;

/**
 * Base of the push tests: a stored account (uid 42, a normal user), a push handed to the app the
 * way Getui does it, and a tap on the notification it posts.
 */
public abstract class PushTest extends AppTest {

    static final String CHECK = "\"check_info\":{\"firstlogin\":false,\"nickname\":false,\"uncomplete\":false,\"bindphone\":false}";

    static final String MEI = "{\"uid\":\"42\",\"token\":\"t\",\"nickname\":\"Mei\",\"ext_info\":{\"gender\":\"2\",\"avatar\":\"\"},"
            + "\"authorities\":\"{\\\"_type\\\":\\\"normal\\\"}\"," + CHECK + "}";

    /** The per-type notification counts live as long as the process: each test starts at none. */
    @Before
    public void noNotificationsYet() {
        NotificationHelper.notificationCounts.clear();
    }

    /** Getui delivers the payload to the app's receiver. */
    protected void push(String payload) {
        GetuiStandIn.deliverPayload(app, payload);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    protected static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Taps the notification; returns the screen the app then asks to open, or null. */
    protected Intent tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }
}
