package com.quaveren.quaveren.api;

import android.content.Context;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.push.NotificationHelper;
import com.quaveren.quaveren.push.PushMessage;

/**
 * Turns a received push message into the system notification NotificationHelper posts: the app
 * name as title, the message as text, and the screen of its type as the intent a tap opens.
 */
public class PushNotificationFactory {

    /**
     * @return null when the type opens no screen, so no notification is shown
     */
    public static NotificationHelper.NotificationInfo createNotificationInfo(Context context, int pushType, String message, String extra) {
        PushMessage.PushIntentHolder holder = NotificationIntents.buildIntentHolder(context, pushType, message, extra);
        if (holder == null) {
            return null;
        }
        NotificationHelper.NotificationInfo info = new NotificationHelper.NotificationInfo();
        info.notificationType = holder.notificationType;
        info.title = context.getString(R.string.app_name);
        info.content = message;
        info.realIntent = holder.intent;
        return info;
    }
}
