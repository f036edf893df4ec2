/*
 * Receives GeTui push broadcasts, decodes the payload JSON, updates unread state in
 * PushNotReadModel, posts a RouteEvent on the EventBus and, when the message carries text, shows a
 * system notification through NotificationHelper. Only the action value 10001 is handled.
 * Exceptions while handling the payload are caught and logged.
 */
package com.quaveren.quaveren.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.PushNotificationFactory;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.quaveren.model.PushNotReadModel;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.lib.server.http.AppLogger;

import de.greenrobot.event.EventBus;

public class GeTuiPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        AppLogger.debug("onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {

        case 10001:
            byte[] payload = bundle.getByteArray("payload");

            if (payload != null) {
                // The bytes are decoded with the platform default charset.
                String MSG_DATA = new String(payload);
                try {
                    AppLogger.debug("MSG_DATA = " + MSG_DATA);
                    AppLogger.writePushLog(MSG_DATA);

                    JSONObject jsonObject = JSON.parseObject(MSG_DATA);
                    // The s field updates unread data and the RouteEvent is posted for every
                    // parsed payload, whether or not a notification follows.
                    PushNotReadModel.updateDataByPushMsg(jsonObject.getString("s"));
                    EventBus.getDefault().post(new Events.RouteEvent());

                    String message = jsonObject.getString("message");
                    // A notification is considered only when message is non-empty; t is the push
                    // type, and e is handed to both PushNotReadModel.parse and the notification
                    // factory.
                    if (!TextUtils.isEmpty(message)) {
                        String t = jsonObject.getString("t");
                        String e = jsonObject.getString("e");
                        PushNotReadModel.parse(t, e);
                        // A t that does not parse gives -1, so no notification is shown, although
                        // PushNotReadModel.parse has already received it.
                        int pushtype = NumberParser.parseIntOrMinusOne(t);
                        if (pushtype >= 0) {
                            NotificationHelper.NotificationInfo notificationInfo = PushNotificationFactory.createNotificationInfo(QuaverenApplication.getAppContext(), pushtype, message, e);
                            // Display needs both a non-null info from the factory and the user's
                            // receive-notice preference switched on.
                            if (notificationInfo != null && AppPrefs.isReceiveNoticeSwitch()) {
                                NotificationHelper.showNotification(QuaverenApplication.getAppContext(), notificationInfo);
                            }

                        }
                    }

                } catch (Exception e) {
                    AppLogger.debugThrowable(e.getCause());
                }
            }
            break;

        default:
            break;
        }
    }

}
