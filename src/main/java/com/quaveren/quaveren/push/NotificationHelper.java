/*
 * Shows and cancels the app's system notifications. showNotification assigns the id, merging
 * notifications of the same non-zero type under one id with a running count kept in
 * notificationCounts, and buildNotification wraps the target intent in broadcast PendingIntents
 * that OnNotificationClickReceiver handles on tap or dismissal. That receiver resets the count for
 * a type, so the count grows only while notifications of that type stay unopened.
 */
package com.quaveren.quaveren.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseIntArray;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.KeyboardUtil;

import java.util.Random;

public class NotificationHelper {

    /**
     * Extra keys shared with OnNotificationClickReceiver; CLIENTTYPE is read there but is not put
     * by buildNotification, so notification broadcasts arrive with the default client type 1.
     */
    public static final String INTENTTYPE_REALINTENT = "realIntent";
    public static final String INTENTTYPE_NOTIFICATIONTYPE = "intenttype_notificationtype";
    public static final String INTENTTYPE_NOTIFICATIONID = "intenttype_notificationid";
    public static final String INTENTTYPE_CLIENTTYPE = "type";
    public static final String INTENTTYPE_ISDELETE = "intenttype_isdelete";

    /**
     * Per notificationType, how many notifications have been merged since the last tap or
     * dismissal; static, so it lasts as long as the process.
     */
    public static SparseIntArray notificationCounts = new SparseIntArray();

    public static class NotificationInfo {
        public int notificationType;
        public int count;
        public int notificationId;
        public String title;
        public String content;
        public Intent realIntent;
    }

    /**
     * Uses notification type 0 and no realIntent, so each call gets a new random id, and on tap
     * the click receiver finds no target and returns early.
     */
    public static void showSimpleNotification(Context context, String contentText,  int notificationType) {
        NotificationHelper.NotificationInfo notificationInfo = new NotificationHelper.NotificationInfo();
        notificationInfo.content = contentText;
        notificationInfo.title = KeyboardUtil.getString(R.string.app_name);
        notificationInfo.notificationType = 0;
        NotificationHelper.showNotification(context, notificationInfo);
    }

    public static void showNotification(Context context, NotificationInfo notificationInfo) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // For a non-zero type the id equals the type, so a second praise notification (type 1)
        // replaces the first with count 2; type 0 gets a time-seeded random id and stands alone.
        if (notificationInfo.notificationType != 0) {
            notificationInfo.count = notificationCounts.get(notificationInfo.notificationType, 0) + 1;

            notificationCounts.put(notificationInfo.notificationType, notificationInfo.count);
            notificationInfo.notificationId = notificationInfo.notificationType;
        } else {
            notificationInfo.notificationId = new Random(System.currentTimeMillis()).nextInt();
        }

        // Once a type has merged more than one notification, types 1, 2 and 4 swap in a summary
        // string formatted with the count; other types keep the latest content.
        if (notificationInfo.count > 1) {
            if (notificationInfo.notificationType == 1)
                notificationInfo.content = KeyboardUtil.getString(R.string.noticecontent_praise, new Object[]{notificationInfo.count});
            else if (notificationInfo.notificationType == 2)
                notificationInfo.content = KeyboardUtil.getString(R.string.noticecontent_comment, new Object[]{notificationInfo.count});
            else if (notificationInfo.notificationType == 4)
                notificationInfo.content = KeyboardUtil.getString(R.string.noticecontent_attendme, new Object[]{notificationInfo.count});
            //其他的不换文案
        }

        Notification notification = buildNotification(context, notificationInfo);
        notificationManager.notify(notificationInfo.notificationId, notification);
    }

    public static Notification buildNotification(Context context, NotificationInfo notificationInfo) {
        Intent intent = new Intent();
        // Both PendingIntents broadcast the same action to this package only, carrying the real
        // target, the type and the id for the click receiver.
        intent.putExtra(NotificationHelper.INTENTTYPE_REALINTENT, notificationInfo.realIntent);
        intent.putExtra(NotificationHelper.INTENTTYPE_NOTIFICATIONTYPE, notificationInfo.notificationType);
        intent.putExtra(NotificationHelper.INTENTTYPE_NOTIFICATIONID, notificationInfo.notificationId);
        intent.setAction("com.quaveren.quaveren.push.receiver");
        intent.setPackage(context.getPackageName());
        // Request codes from the notification's id (twice it for the tap, one more for the delete
        // intent) keep each notification's PendingIntents, and its tap and delete, distinct; with
        // equal codes FLAG_UPDATE_CURRENT would let later extras overwrite earlier ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationInfo.notificationId * 2, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The delete intent is a copy that differs only by the ISDELETE flag, so the receiver can
        // reset the count without launching anything.
        Intent deleteIntent = (Intent)intent.clone();
        deleteIntent.putExtra(NotificationHelper.INTENTTYPE_ISDELETE, true);
        PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context, notificationInfo.notificationId * 2 + 1, deleteIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        // Vibration needs the first notice-method preference and sound the second, and both are
        // dropped once count exceeds 1; for a third merged comment only DEFAULT_LIGHTS remains.
        int notificationDefaults = Notification.DEFAULT_ALL;

        if (!AppPrefs.isNoticeMethodOne() || notificationInfo.count > 1)
            notificationDefaults &= (~Notification.DEFAULT_VIBRATE);

        if (!AppPrefs.isNoticeMethodTwo() || notificationInfo.count > 1)
            notificationDefaults &= (~Notification.DEFAULT_SOUND);


        // The logo drawable serves as both the large and the small icon.
        Bitmap bitmap = BitmapUtil.drawableToBitmap(KeyboardUtil.getDrawable(R.drawable.icon_logo));

        Notification notification = null;
        notification = new android.support.v4.app.NotificationCompat.Builder(context)
                .setContentTitle(notificationInfo.title)
                .setContentText(notificationInfo.content)
                .setLargeIcon(bitmap)
                .setSmallIcon(R.drawable.icon_logo)
                .setContentIntent(pendingIntent)
                .setDefaults(notificationDefaults)
                .setWhen(System.currentTimeMillis())
                .setTicker(notificationInfo.content)
                .setDeleteIntent(pendingDeleteIntent)
                // Automatically dismiss the notification when it is touched.
                .setAutoCancel(true)
                .build();

        return notification;
    }

    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Called by the click receiver with the id taken from the broadcast.
     */
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

}
